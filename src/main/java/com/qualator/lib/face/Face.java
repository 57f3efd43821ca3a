/*
 * Runs a face liveness check through the MegLiveManager SDK and reports its outcome to a
 * FaceCallback. startDetect fills in a default language and host, asks for permissions, and moves
 * on to preStartDetect only when they are granted. preStartDetect copies the model file out of the
 * assets and runs the SDK pre-detection. Only a pre-detection result of 1000 starts the detection
 * itself. Every result handed to the callback first passes through FaceErrorInfo.fromErrorCode, so
 * callers see the mapped codes and messages, not the SDK's own.
 */
package com.qualator.lib.face;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.qualator.lib.face.permission.PermissionCallbacks;
import com.qualator.lib.face.permission.PermissionRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Face {

  /**
   * Called once per flow with errorCode 0 on success. data comes only from the final detection
   * step and is null when an earlier step fails.
   */
  public interface FaceCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
  }

  public static void startDetect(FragmentActivity activity,
                                 String bizToken,
                                 String orderNumber,
                                 String deviceId,
                                 String version,
                                 String language,
                                 String host,
                                 FaceCallback callback) {
    // A null or empty language or host falls back to a default before anything reaches the SDK.
    if (TextUtils.isEmpty(language)) {
      language = "en";
    }
    if (TextUtils.isEmpty(host)) {
      host = "https://api.megvii.com";
    }
    // storage only where the manifest still asks for it (maxSdkVersion 28): later systems never
    // grant it, and the model file goes to app storage, which needs no permission
    String[] permissions = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? new String[]{Manifest.permission.CAMERA} : new String[]{
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    // These copies are needed because language and host are reassigned above, and the anonymous
    // callback can only capture effectively final locals.
    final String finalLanguage = language;
    final String finalHost = host;
    requestPermission(activity, permissions, new PermissionCallbacks.Callback() {
      @Override
      public void onResult(boolean granted) {
        if (granted) {
          preStartDetect(activity, bizToken, orderNumber, finalLanguage, finalHost, callback);
        } else {
          // A refusal is reported as the pair 6000 and NO_CAMERA_PERMISSION, which fromErrorCode
          // turns into 5003, with null data, and detection never starts.
          FaceErrorInfo info = FaceErrorInfo.fromErrorCode(6000, "NO_CAMERA_PERMISSION");
          callback.onDetectFinish(bizToken, info.code, info.message, null);
        }
      }
    });
  }

  private static void preStartDetect(final FragmentActivity activity, final String bizToken, final String orderNo, String language, String host, final FaceCallback callback) {
    Log.e("face++tag", "preStartDetect bizToken=" + bizToken + " orderNumber=" + orderNo);
    // The result is null if the directory can't be made or the copy fails, and that null is passed
    // on to preDetect unchanged.
    String assetsModelPath = saveAssets(activity, "faceidmodel.bin", "model");
    MegLiveManager.getInstance().preDetect(activity, bizToken, language, host, assetsModelPath, new PreCallback() {
      @Override
      public void onPreStart() {
      }

      @Override
      public void onPreFinish(final String token, int errorCode, String errorMessage) {
        Log.e("face++tag", "face++tag onPreFinish token=" + token + " errorCode=" + errorCode + " errorMessage=" + errorMessage);
        // Only 1000 lets detection go ahead. Any other code is mapped and reported with the token
        // the SDK returned rather than bizToken.
        if (errorCode == 1000) {
          final DetectCallback listener = new DetectCallback() {
            @Override
            public void onDetectFinish(String token, int errorCode, String errorMessage, String data) {
              Log.e("face++tag", "face++tag onDetectFinish token=" + token + " errorCode=" + errorCode + " errorMessage=" + errorMessage + " data=" + data);
              FaceErrorInfo info = FaceErrorInfo.fromErrorCode(errorCode, errorMessage);
              callback.onDetectFinish(token, info.code, info.message, data);
            }
          };
          MegLiveManager.getInstance().setVerticalDetectionType(0);
          Log.e("face++tag", "face++tag startDetect");
          MegLiveManager.getInstance().startDetect(listener);
        } else {
          FaceErrorInfo errorInfo = FaceErrorInfo.fromErrorCode(errorCode, errorMessage);
          callback.onDetectFinish(token, errorInfo.code, errorInfo.message, null);
        }
      }
    });
  }

  private static void requestPermission(FragmentActivity activity, String[] permissions, PermissionCallbacks.Callback callback) {
    PermissionRequester.of(activity).requestPermissions(permissions, callback);
  }

  /**
   * Copies an asset to <external files dir>/megvii/<subDir>/<name>, overwriting any earlier copy,
   * and returns its absolute path. The path is set only after the whole stream has been written,
   * so a directory failure or any exception during the copy returns null.
   */
  private static String saveAssets(Context context, String assetsFileName, String subDir) {
    String assetsModelPath = null;
    File destFile = new File(context.getExternalFilesDir("megvii"), subDir);
    if (!destFile.exists() && !destFile.mkdirs()) {
      return null;
    }
    destFile = new File(destFile, assetsFileName);
    FileOutputStream fileOutputStream = null;
    InputStream inputStream = null;
    try {
      byte[] buffer = new byte[1024];
      fileOutputStream = new FileOutputStream(destFile);
      inputStream = context.getAssets().open(assetsFileName);
      int count;
      while ((count = inputStream.read(buffer)) != -1) {
        // Only count bytes are written, because the last read usually fills less than the
        // 1024-byte buffer.
        fileOutputStream.write(buffer, 0, count);
      }
      assetsModelPath = destFile.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return assetsModelPath;
  }
}
