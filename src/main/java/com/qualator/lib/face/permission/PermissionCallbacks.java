package com.qualator.lib.face.permission;

public interface PermissionCallbacks {
    interface Callback {
        /**
         * Called once per request, true only when every permission was granted.
         */
        void onResult(boolean granted);
    }

    /** The name the face check and the ID-card plugin use for the same callback. */
    interface Callback2 extends Callback {
    }
}
