// Stand-in for the host framework's plug-in activity presenter. In the real host it swaps in the
// plug-in's resources and theme; here the plug-in runs inside the host's own apk, so the context,
// theme and intents pass through unchanged and the lifecycle calls are only logged.
package com.qualator.framework.bundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PluginPresenter {

    private static final String TAG = "PluginPresenter";
    private final Activity mActivity;

    public PluginPresenter(Activity activity) {
        mActivity = activity;
    }

    public Context createContext(Context base) {
        return base;
    }

    public void onCreate() {
        Log.d(TAG, "onCreate " + mActivity.getClass().getSimpleName());
    }

    public void onPause() {
        Log.d(TAG, "onPause " + mActivity.getClass().getSimpleName());
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy " + mActivity.getClass().getSimpleName());
    }

    /** 0 means: no substitute theme, keep the one asked for. */
    public int getTheme(int resId) {
        return 0;
    }

    public void startActivityForResult(Intent intent) {
        // Activities of the plug-in and of the host share one package here: nothing to rewrite.
    }
}
