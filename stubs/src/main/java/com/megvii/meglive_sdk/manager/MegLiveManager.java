// Stand-in for the liveness SDK (not served). preDetect checks what the real SDK checks on the
// device (a biz token, a camera, the camera permission, no other detection running) and answers with
// the SDK's codes: 1000 ready, 4200 BIZ_TOKEN_DENIED, 6000 DEVICE_NOT_SUPPORT / NO_CAMERA_PERMISSION,
// 4300 REQUEST_FREQUENTLY. startDetect opens the stand-in liveness page (LivenessActivity), which
// answers 1000 with the result data {"biz_token":...,"liveness":"PASS" or "FAIL","time":...} or
// 6000 USER_CANCEL.
package com.megvii.meglive_sdk.manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.standin.LivenessActivity;

import org.json.JSONObject;

public class MegLiveManager {

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String bizToken;
    private int verticalDetectionType;
    private DetectCallback detectCallback;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void preDetect(Context context, final String bizToken, String language, String host,
                          String modelPath, final PreCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        callback.onPreStart();
        final int code;
        final String message;
        PackageManager pm = context.getPackageManager();
        if (detectCallback != null) {
            code = 4300;
            message = "REQUEST_FREQUENTLY";
        } else if (TextUtils.isEmpty(bizToken)) {
            code = 4200;
            message = "BIZ_TOKEN_DENIED";
        } else if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            code = 6000;
            message = "DEVICE_NOT_SUPPORT";
        } else if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            code = 6000;
            message = "NO_CAMERA_PERMISSION";
        } else {
            code = 1000;
            message = "SUCCESS";
            this.bizToken = bizToken;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreFinish(bizToken, code, message);
            }
        });
    }

    public void setVerticalDetectionType(int type) {
        this.verticalDetectionType = type;
    }

    public void startDetect(DetectCallback callback) {
        if (context == null || TextUtils.isEmpty(bizToken)) {
            callback.onDetectFinish(bizToken, 6000, "FACE_INIT_FAIL", null);
            return;
        }
        detectCallback = callback;
        Intent intent = new Intent(context, LivenessActivity.class);
        intent.putExtra(LivenessActivity.EXTRA_VERTICAL, verticalDetectionType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called by the stand-in liveness page when the detection ends (liveness PASS or FAIL) or the
     * user leaves it (null).
     */
    public void finishDetect(String liveness) {
        DetectCallback callback = detectCallback;
        String token = bizToken;
        detectCallback = null;
        bizToken = null;
        if (callback == null) return;
        if (liveness != null) {
            String data;
            try {
                JSONObject result = new JSONObject();
                result.put("biz_token", token);
                result.put("liveness", liveness);
                result.put("time", System.currentTimeMillis());
                data = result.toString();
            } catch (Exception e) {
                callback.onDetectFinish(token, 6000, "FACE_INIT_FAIL", null);
                return;
            }
            callback.onDetectFinish(token, 1000, "SUCCESS", data);
        } else {
            callback.onDetectFinish(token, 6000, "USER_CANCEL", null);
        }
    }
}
