/*
 * Serves the UNISDKMegIDCardQualityService bridge call. It scans one side of an ID card with
 * IDCardDetectActivity, uploads the captured image privately and answers the page with the upload
 * URL. handle stores the callback and options, writes scan settings to Configuration and asks for
 * the camera permission. startGetLicense then uses a cached license, or fetches one on a worker
 * thread, before launching the scan for a result. onActivityResult writes the returned bytes to a
 * cache file for UploadAgent, and outcomes are replied through handleResult.
 */
package com.qualator.lib.face;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;
import com.megvii.a.b;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.ocr.activity.IDCardDetectActivity;
import com.megvii.ocr.utils.Configuration;
import com.qualator.lib.face.permission.PermissionCallbacks;
import com.qualator.lib.face.permission.PermissionRequester;
import com.qualator.lib.wdjsbridge.annotation.JSBridgeInject;
import com.qualator.lib.wdjsbridge.interfaces.IActivityPlugin;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.plugin.AbsPlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @apiDefine UNISDKMegIDCardQualityService
 * @apiName UNISDKMegIDCardQualityService
 * @apiGroup Service
 * @apiSchema {json} request:
 * {
 *    "id":"0000000000000000",
 *    "scope":"calicenter",
 *    "scene":"vis_card",
 *    "idCardSide":"face"
 * }
 * @apiSchema {json} response:
 * {
 *   "code": 0,
 *   "message": "",
 *   "result": {"imgPrivacyUrl": "https://img.example/xxx.png"}
 * }
 */
@JSBridgeInject
public class OCRPlugin extends AbsPlugin implements IActivityPlugin {

    private static final String KEY_SERVICE = "service";
    private static final String KEY_MEG_OCR = "UNISDKMegIDCardQualityService";

    private String id;
    private String scope;
    private String scene;
    private String idCardSide;

    /**
     * Holds the callback of the latest handle call, and every reply goes to it. A second request
     * made before the first ends therefore receives the first one's answer.
     */
    private ICallback callback;
    private FragmentActivity activity;
    private IDCardQualityLicenseManager mIdCardLicenseManager;
    /**
     * This request code ties startActivityForResult to onActivityResult, and results with any
     * other code are ignored.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    private static Logger logger = LoggerFactory.getDefaultLogger();
    /**
     * Overwritten only when a request carries vimgScope, so a value from an earlier request on
     * this instance stays in use.
     */
    private String vimgScope;

    public OCRPlugin(Context context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public List<String> identifiers() {
        // Only one service identifier is listed, and handle does nothing for any other.
        List<String> list = new ArrayList<>();
        list.add(KEY_MEG_OCR);
        return list;
    }

    @Override
    public void handle(String identifier, JSONObject param, ICallback callback) {
        logger.d("identifier:" + identifier + " param:" + param);
        this.callback = callback;
        if (KEY_MEG_OCR.equals(identifier)) {
            id = param.optString("id");
            scope = param.optString("scope");
            scene = param.optString("scene");
            idCardSide = param.optString("idCardSide");

            // Any side other than "back", including a missing one, is scanned as card type 1.
            if ("back".equals(idCardSide)) {
                Configuration.setCardType(activity,2);
            } else {
                Configuration.setCardType(activity, 1);
            }
            if(param.has("vimgScope")){
                vimgScope = param.optString("vimgScope");
            }

            // Each threshold or flag is written only when its key is present. An absent key leaves
            // whatever Configuration already holds.
            if (param.has("inIDCard")) {
                double temp = param.optDouble("inIDCard");
                Configuration.setInIDCard(activity, (float) temp);
            }
            if (param.has("inBound")) {
                double temp = param.optDouble("inBound");
                Configuration.setInBound(activity, (float) temp);
            }
            if (param.has("inClear")) {
                double temp = param.optDouble("inClear");
                Configuration.setInClear(activity, (float) temp);
            }
            if (param.has("isIgnoreHighlight")) {
                boolean ignoreHighlight = param.optBoolean("isIgnoreHighlight");
                Configuration.setIsIgnoreHighlight(activity, ignoreHighlight);
            }
            if (param.has("isIgnoreShadow")) {
                boolean ignoreShadow = param.optBoolean("isIgnoreShadow");
                Configuration.setIsIgnoreShadow(activity, ignoreShadow);
            }

            String[] permissions = new String[]{ Manifest.permission.CAMERA };
            PermissionRequester.of(activity).requestPermissions(permissions, new PermissionCallbacks.Callback() {
                @Override
                public void onResult(boolean result) {
                    // A denial answers with 5003 directly, the same code FaceErrorInfo gives for a
                    // missing camera permission.
                    if (result) startGetLicense(); else handleResult(5003, "APP没有获取相机权限，请开启权限后重试", null);
                }
            });
        }
    }

    /**
     * A positive cached license id starts the scan at once. If the lookup throws, the error is
     * swallowed and id stays 0, so the code falls through to fetching a license.
     */
    public void startGetLicense() {
        mIdCardLicenseManager = new IDCardQualityLicenseManager(activity);
        long id = 0;
        try {
            id = mIdCardLicenseManager.checkCachedLicense();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (id > 0) {
            //licence可用，跳转到检测页面
            Intent intent = new Intent(activity, IDCardDetectActivity.class);
            activity.startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
        } else {
            //licence不可用,在当前线程内获取授权，在授权完成前会阻塞当前线程，请不要在ui线程（主线程）中运行
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getLicense();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Any throw while fetching is reported as 5000 instead of escaping the
                        // worker thread.
                        handleResult(5000, "系统错误", null);
                    }
                }
            }).start();
        }
    }

    /**
     * Runs on the worker thread. It calls the b client's a with the manager and c with context
     * data built from the stored UUID, then checks the cache again. Only a positive id launches
     * the scan; otherwise 5000 is reported.
     */
    private void getLicense() {
        b licenseClient = new b(activity, true);
        licenseClient.a(mIdCardLicenseManager);
        String contextData = mIdCardLicenseManager.getContext(Configuration.getUUID(activity));
        licenseClient.c(contextData);
        long id = mIdCardLicenseManager.checkCachedLicense();
        if (id > 0) {
            //licence可用，跳转到检测页面
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, IDCardDetectActivity.class);
                    activity.startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
                }
            });
        } else {
            handleResult(5000, "系统错误", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.i("onActivityResult " + resultCode + " " + data);
        if (requestCode == INTO_IDCARDSCAN_PAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing intent or extra gives null bytes. writeBytesToFile then throws from
                // the ByteArrayInputStream constructor, and the catch below reports 5000.
                byte[] bytes = data == null ? null : data.getByteArrayExtra("idcardimg_bitmap");
                try {
                    File file = writeBytesToFile(bytes);
                    // A null or empty vimgScope uploads under "calicenter".
                    String uploadScope = TextUtils.isEmpty(vimgScope) ? "calicenter" : vimgScope;
                    UploadAgent.uploadImagePrivately(activity, uploadScope, file, new UploadAgent.Callback<String>() {
                        @Override
                        public void onSuccess(String url, Map<String, String> extra) {
                            handleResult(0, "成功", url);
                        }

                        @Override
                        public void onError(int code, String message) {
                            logger.e("upload error code:" + code + " message:" + message);
                            // Upload errors pass through with the uploader's own code and message,
                            // not mapped to this module's codes.
                            handleResult(code, message, null);
                        }
                    }, new UploadAgent.Progress() {
                        @Override
                        public void onProgress(long bytesDone, long bytesTotal, float percent) {
                            logger.i("upload percent:" + percent);
                        }
                    });
                } catch (Exception e) {
                    logger.e("写入照片文件失败");
                    handleResult(5000, "系统错误", null);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    // A cancelled scan reports the code and message that the scan activity put in
                    // the intent. A missing code extra reads as 0.
                    handleResult(data.getIntExtra("code", 0), data.getStringExtra("message"), null);
                } else {
                    handleResult(5000, "系统错误", null);
                }
            }
        }
    }

    /**
     * Copies the bytes into a cache-dir file named after the current time in milliseconds with a
     * .jpg suffix, then returns it. An IOException from opening or writing propagates to the
     * caller.
     */
    public File writeBytesToFile(byte[] content) throws IOException {
        String scanFilePath = activity.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        InputStream in = new ByteArrayInputStream(content);
        OutputStream outStream = new FileOutputStream(scanFilePath);
        int len = 0;
        byte[] buf = new byte[1024];
        try {
            while ((len = in.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
        } finally {
            in.close();
            outStream.close();
        }
        return new File(scanFilePath);
    }

    /**
     * Posting to the main looper means the bridge callback always runs on the main thread, whether
     * the caller was the permission result, the license thread or an upload callback. The reply
     * has the shape {code, message, result:{imgPrivacyUrl}}. JSONObject.put with a null value
     * removes the key, so failures send result as an empty object.
     */
    private void handleResult(final int code, final String message, final String imgPrivacyUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", code);
                    result.put("message", message);
                    JSONObject innerObject = new JSONObject();
                    innerObject.put("imgPrivacyUrl", imgPrivacyUrl);
                    result.put("result", innerObject);
                    logger.i("face++ detect handle " + result.toString());
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onFail("系统错误");
                }
            }
        });
    }

    @Override
    public String module() {
        return KEY_SERVICE;
    }
}
