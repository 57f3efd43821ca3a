// Stand-in for the liveness SDK (not served): result of MegLiveManager.preDetect.
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    /**
     * errorCode 1000 means ready; other codes come with the SDK's error name as message.
     */
    void onPreFinish(String token, int errorCode, String errorMessage);
}
