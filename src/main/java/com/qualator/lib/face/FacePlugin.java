/*
 * Bridges a web page's face-check request to Face.startDetect and sends the detection result back
 * to the page as JSON. The bridge learns the request names this plugin takes from identifiers and
 * its module from module. handle rejects any other name, then passes the page's fields and the
 * held activity to the detector. The detection callback builds the answer and delivers it on the
 * main thread, whatever thread the detector finishes on.
 */
package com.qualator.lib.face;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.qualator.lib.wdjsbridge.annotation.JSBridgeInject;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.plugin.AbsPlugin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Face check for a web page: runs Face.startDetect with the page's biz token and answers
 * <pre>
 * request:  {"bizToken":"...", "orderNumber":"...", "deviceId":"...", "version":"...", "language":"en", "host":""}
 * response: {"code":0, "message":"成功", "result":{"token":"...", "data":"..."}}
 * </pre>
 * where code and message are the ones FaceErrorInfo maps (0 is success).
 */
@JSBridgeInject
public class FacePlugin extends AbsPlugin {

    private static final String KEY_SERVICE = "service";
    private static final String KEY_MEG_LIVE = "UNISDKMegLiveService";

    /**
     * The activity Face.startDetect runs on; it is fixed when the bridge creates the plugin.
     */
    private final FragmentActivity activity;

    public FacePlugin(Context context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public List<String> identifiers() {
        // A new one-element list on each call, so callers may change it without affecting the
        // plugin.
        List<String> list = new ArrayList<>();
        list.add(KEY_MEG_LIVE);
        return list;
    }

    @Override
    public void handle(String identifier, JSONObject param, final ICallback callback) {
        // An unknown identifier or a missing param object fails at once, and no detection starts.
        // A param that lacks single keys is not rejected here, because optString gives an empty
        // string for each absent key.
        if (!KEY_MEG_LIVE.equals(identifier) || param == null) {
            callback.onFail("参数错误");
            return;
        }
        Face.startDetect(activity,
                param.optString("bizToken"),
                param.optString("orderNumber"),
                param.optString("deviceId"),
                param.optString("version"),
                param.optString("language"),
                param.optString("host"),
                new Face.FaceCallback() {
                    @Override
                    public void onDetectFinish(final String token, final int errorCode, final String errorMessage, final String data) {
                        // A Handler on the main looper moves the answer to the main thread before
                        // the page's callback runs.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject result = new JSONObject();
                                    // A nonzero error code still goes out through onSuccess, so
                                    // the page tells success from failure by code, not by which
                                    // callback fires.
                                    result.put("code", errorCode);
                                    result.put("message", errorMessage);
                                    JSONObject inner = new JSONObject();
                                    inner.put("token", token);
                                    inner.put("data", data);
                                    result.put("result", inner);
                                    callback.onSuccess(result);
                                } catch (Exception e) {
                                    // Any exception while building the answer is turned into
                                    // onFail with the generic message, so the page is still
                                    // answered.
                                    callback.onFail("系统错误");
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public String module() {
        return KEY_SERVICE;
    }
}
