/*
 * Gives callers a one-call entry point for permission requests from an activity. It looks up the
 * PermissionFragment by tag, adds one if absent, and hands it the permissions and callback. Every
 * request from that activity therefore shares one fragment and its pending-callback map.
 */
package com.qualator.lib.face.permission;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class PermissionRequester {
    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequester of(FragmentActivity activity) {
        return new PermissionRequester(activity);
    }

    public void requestPermissions(String[] permissions, PermissionCallbacks.Callback callback) {
        PermissionFragment fragment = getOrCreateFragment(activity);
        fragment.askPermissions(permissions, callback);
    }

    private PermissionFragment getOrCreateFragment(FragmentActivity activity) {
        PermissionFragment fragment = findFragment(activity);
        if (fragment == null) {
            fragment =  PermissionFragment.newInstance();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction().add(fragment, "TAG_PERMISSION").commitAllowingStateLoss();
            // Running the add immediately attaches the fragment now. A later findFragment call
            // then sees it instead of adding a second instance.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    private PermissionFragment findFragment(FragmentActivity activity) {
        return (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_PERMISSION");
    }
}
