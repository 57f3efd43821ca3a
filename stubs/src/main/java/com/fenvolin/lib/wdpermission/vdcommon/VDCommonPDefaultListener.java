// Stand-in for the permission library's default listener: every callback does nothing unless
// overridden.
package com.fenvolin.lib.wdpermission.vdcommon;

import com.fenvolin.lib.wdpermission.Permission;
import com.fenvolin.lib.wdpermission.PermissionListener;
import com.fenvolin.lib.wdpermission.WDPermission;

import java.util.List;

public abstract class VDCommonPDefaultListener implements PermissionListener {
    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onPermissionDenied(WDPermission wdPermission, List<Permission> list) {
    }

    @Override
    public void onShowRationale(WDPermission wdPermission, List<Permission> list) {
    }

    @Override
    public void onNeverAskAgain(WDPermission wdPermission, List<Permission> list) {
    }
}
