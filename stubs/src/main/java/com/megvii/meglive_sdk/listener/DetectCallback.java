// Stand-in for the liveness SDK (not served): result of MegLiveManager.startDetect.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    /**
     * errorCode 1000 with data (the liveness result the server verifies), or an error code and the
     * SDK's error name.
     */
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
