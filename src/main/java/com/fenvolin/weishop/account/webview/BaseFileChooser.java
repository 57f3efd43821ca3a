/*
 * Turns a web page's file-input request into a camera capture and hands the result back to the web
 * view. onShowFileChooser stores the page's callback and, when capture is enabled, builds an image
 * or video capture intent that writes to a fresh timestamped file. That intent goes to the
 * subclass's launchIntent with request code 9999. The subclass must forward results to
 * handleActivityResult, which turns the captured file into a file URI, or null on cancel or a
 * missing file. deliverResult then passes that value to each pending callback and clears it.
 */
package com.fenvolin.weishop.account.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.qualator.lib.webview.external.listener.IFileChooser;
import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply only launchIntent, which decides how the intent is started. The context comes
 * from construction and is used to build the intents.
 */
public abstract class BaseFileChooser implements IFileChooser {

    private Context context;

    /**
     * Single-URI callback. deliverResult hands it the same result as the array callback and then
     * clears it.
     */
    private ValueCallback<Uri> uploadMessage;

    private ValueCallback<Uri[]> uploadMessageArray;

    /**
     * Target file of the latest capture intent. Each prepareCaptureIntent call that finds a camera
     * app replaces it, and the result handler reads it, so only the most recent capture is
     * tracked.
     */
    private File captureFile;

    BaseFileChooser(Context context) {
        this.context = context;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback) {

    }

    public boolean onShowFileChooser(WebView webView , ValueCallback<Uri[]> filePathCallback , WebChromeClient.FileChooserParams fileChooserParams) {
        // Returns false when there are no params. The callback is stored before the capture check,
        // yet the method still returns false when capture is not enabled.
        if (fileChooserParams == null) {
            return false;
        }

        uploadMessageArray = filePathCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        boolean captureEnabled = fileChooserParams.isCaptureEnabled();
        boolean result = false;
        if (captureEnabled) {
            result = startCapture(context , acceptTypes);
        }

        return result;
    }

    private boolean startCapture(Context context , String[] acceptTypes) {
        if (acceptTypes == null || acceptTypes.length == 0) {
            return false;
        }
        CaptureMode captureMode = CaptureMode.IMAGE;
        if (acceptTypes[0].contains("video")) {
            captureMode = CaptureMode.VIDEO;
        }
        Intent captureIntent = createCaptureIntent(context , captureMode);
        // Request code 9999 must match the check in handleActivityResult.
        launchIntent(captureIntent, 9999);
        return true;
    }

    /**
     * Returns true only for request code 9999 with OK or CANCELED. Other result codes for that
     * request, and all other request codes, return false and leave the callbacks untouched.
     */
    protected boolean handleActivityResult(int requestCode , int resultCode , Intent data) {
        if (requestCode == 9999) {
            if (resultCode == Activity.RESULT_OK) {
                // With no pending callback, deliverResult(null) does nothing.
                if (uploadMessage == null && uploadMessageArray == null) {
                    deliverResult(null);
                    return true;
                }
                if (captureFile == null) {
                    deliverResult(null);
                    return true;
                }
                File captFile = new File(captureFile.getPath());
                // If no file exists at the capture path, the page receives null instead of a URI
                // to a missing file.
                if(!captFile.exists()) {
                    deliverResult(null);
                    return true;
                }
                Uri capturedUri = Uri.fromFile(captFile);
                deliverResult(capturedUri);
                return true;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                deliverResult(null);
                return true;
            }
        }
        return false;
    }

    /**
     * Each callback is invoked at most once and then cleared, so a later result cannot reach an
     * old callback. The array callback receives null rather than an empty array when there is no
     * URI.
     */
    private void deliverResult(Uri uri) {

        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }

        if (uploadMessageArray != null) {
            if (uri == null) {
                uploadMessageArray.onReceiveValue(null);
            } else {
                Uri[] uriArray = { uri };
                uploadMessageArray.onReceiveValue(uriArray);
            }
            uploadMessageArray = null;
        }
    }

    public abstract void launchIntent(Intent intent, int reqCode);

    public Intent createCaptureIntent(Context context , CaptureMode mode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (mode == CaptureMode.VIDEO) {
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // prepareCaptureIntent sets captureFile and EXTRA_OUTPUT as side effects.
        prepareCaptureIntent(context , intent , mode);
        return intent;
    }

    public Intent prepareCaptureIntent(Context context , Intent intent , CaptureMode mode) {
        // If no activity can handle the intent, captureFile and the output extra are left as they
        // were and the intent is returned unchanged.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (isExternalStorageMounted()) {
                // Uses a "camera" directory under DCIM in the app's external files dir, or under
                // internal files when external storage is not mounted.
                captureFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "camera");
            } else {
                captureFile = new File(context.getFilesDir(), "camera");
            }
            if (mode == CaptureMode.VIDEO) {
                captureFile = createCaptureFile(captureFile, "VIDEO_", ".mp4");
            } else {
                captureFile = createCaptureFile(captureFile, "IMG_", ".jpg");
            }
            // From API 24 (greater than M), a content URI from the provider authority packageName
            // + ".webview.provider" is used. Each activity matching the intent is granted read and
            // write access to it, and if this throws, a plain file URI is used instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                try {
                    Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".webview.provider", captureFile);
                    List<ResolveInfo> resInfoList = PrivacyProxyCall.Proxy.queryIntentActivities(context.getPackageManager() , intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                } catch (Exception e) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                }
            }else{
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            }
        }
        return intent;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Creates the directory if needed. The file name is the prefix, a yyyyMMdd_HHmmss timestamp,
     * then the suffix, so two captures in the same second get the same name.
     */
    public static File createCaptureFile(File captureDir, String prefix, String suffix) {
        if (!captureDir.exists() || !captureDir.isDirectory()) {
            captureDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        String imageFileName = prefix + timeStamp + suffix;
        return new File(captureDir, imageFileName);
    }

    public enum CaptureMode {
        IMAGE,
        VIDEO,
        AUDIO
    }
}
