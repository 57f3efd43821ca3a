// Stand-in for the permission library's callback: all granted, or the denied permissions split
// by whether the system would show a rationale or the user chose "never ask again".
package com.fenvolin.lib.wdpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(WDPermission wdPermission, List<Permission> list);

    void onShowRationale(WDPermission wdPermission, List<Permission> list);

    void onNeverAskAgain(WDPermission wdPermission, List<Permission> list);
}
