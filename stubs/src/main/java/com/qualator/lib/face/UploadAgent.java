// Stand-in for the maker's image-upload agent (not served; the ID-card plugin calls it in this
// package): keeps a copy of the file in the app's private upload store (files/uploads/<scope>/) on a
// worker thread, reports progress, and answers the stored file's URL on the main thread.
package com.qualator.lib.face;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadAgent {

    public interface Callback<T> {
        void onSuccess(T result, Map<String, String> extra);

        void onError(int code, String message);
    }

    public interface Progress {
        void onProgress(long bytesDone, long bytesTotal, float percent);
    }

    /**
     * Uploads an image that only the owner may read; answers its URL.
     */
    public static void uploadImagePrivately(Context context, final String scope, final File file,
                                            final Callback<String> callback, final Progress progress) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (file == null || !file.isFile()) {
                    post(main, callback, 4001, "文件不存在", null, null);
                    return;
                }
                String dirName = TextUtils.isEmpty(scope) ? "default" : scope.replaceAll("[^A-Za-z0-9_-]", "_");
                File dir = new File(new File(appContext.getFilesDir(), "uploads"), dirName);
                if (!dir.exists() && !dir.mkdirs()) {
                    post(main, callback, 5000, "存储失败", null, null);
                    return;
                }
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                File stored = new File(dir, UUID.randomUUID().toString() + (dot >= 0 ? name.substring(dot) : ""));
                long total = file.length();
                long done = 0;
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(file);
                    out = new FileOutputStream(stored);
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        if (progress != null) {
                            progress.onProgress(done, total, total == 0 ? 1f : (float) done / total);
                        }
                    }
                } catch (Exception e) {
                    stored.delete();
                    post(main, callback, 5000, "上传失败", null, null);
                    return;
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (Exception ignored) {
                    }
                }
                Map<String, String> extra = new HashMap<>();
                extra.put("scope", dirName);
                extra.put("size", String.valueOf(done));
                post(main, callback, 0, null, Uri.fromFile(stored).toString(), extra);
            }
        }).start();
    }

    private static void post(Handler main, final Callback<String> callback, final int code, final String message,
                             final String url, final Map<String, String> extra) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (url != null) {
                    callback.onSuccess(url, extra);
                } else {
                    callback.onError(code, message);
                }
            }
        });
    }
}
