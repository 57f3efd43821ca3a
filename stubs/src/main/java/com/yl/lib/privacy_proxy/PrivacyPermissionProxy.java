// Stand-in for the privacy-proxy library's permission proxy (library not served on Maven
// Central): the permission request is made directly.
package com.yl.lib.privacy_proxy;

import androidx.fragment.app.Fragment;

public class PrivacyPermissionProxy {

    public static class Proxy {

        @SuppressWarnings("deprecation")
        public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
