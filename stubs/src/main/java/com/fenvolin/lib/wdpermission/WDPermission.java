// Stand-in for the permission library: asks Android for runtime permissions from an activity
// through a headless fragment and reports the outcome to a PermissionListener. Permissions that
// are already granted are answered at once.
package com.fenvolin.lib.wdpermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class WDPermission {

    private static final String FRAGMENT_TAG = "wd_permission_fragment";
    private static final int REQUEST_CODE = 0x5D;

    private final Activity mActivity;

    public WDPermission(Activity activity) {
        mActivity = activity;
    }

    public void request(PermissionListener listener, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        if (!(mActivity instanceof FragmentActivity)) {
            // No way to receive the result: report the missing permissions as denied.
            deliver(listener, missing, new int[missing.size()], true);
            return;
        }
        FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.start(this, listener, missing.toArray(new String[0]));
    }

    void deliver(PermissionListener listener, List<String> names, int[] results, boolean unknown) {
        if (listener == null) {
            return;
        }
        List<Permission> rationale = new ArrayList<>();
        List<Permission> neverAsk = new ArrayList<>();
        List<Permission> denied = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            boolean granted = !unknown && i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                continue;
            }
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name);
            Permission permission = new Permission(name, false, showRationale);
            denied.add(permission);
            if (showRationale) {
                rationale.add(permission);
            } else if (!unknown) {
                neverAsk.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else if (!rationale.isEmpty()) {
            listener.onShowRationale(this, rationale);
        } else if (!neverAsk.isEmpty() && neverAsk.size() == denied.size()) {
            listener.onNeverAskAgain(this, neverAsk);
        } else {
            listener.onPermissionDenied(this, denied);
        }
    }

    /** Headless fragment that owns the system permission request. */
    public static class RequestFragment extends Fragment {
        private WDPermission mOwner;
        private PermissionListener mListener;
        private String[] mPermissions;

        void start(WDPermission owner, PermissionListener listener, String[] permissions) {
            mOwner = owner;
            mListener = listener;
            mPermissions = permissions;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || mOwner == null) {
                return;
            }
            List<String> names = new ArrayList<>();
            for (String p : (permissions.length > 0 ? permissions : mPermissions)) {
                names.add(p);
            }
            WDPermission owner = mOwner;
            PermissionListener listener = mListener;
            mOwner = null;
            mListener = null;
            owner.deliver(listener, names, grantResults, grantResults.length == 0);
        }
    }
}
