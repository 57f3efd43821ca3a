/*
 * Declares the one-method callback that receives a single granted/denied outcome.
 */
package com.qualator.lib.face.permission;

public interface PermissionCallbacks {
    interface Callback {
        void onResult(boolean granted);
    }
}
