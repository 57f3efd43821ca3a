// Stand-in for the maker's log library: a named logger printing to android.util.Log. The real
// library also uploads (eu/du) or files (df) structured events; here they are printed as
// "module/event key=value ...".
package com.fenvolin.lib.log;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class Logger {

    private final String mTag;

    Logger(String tag) {
        mTag = tag;
    }

    public void d(String msg) {
        Log.d(mTag, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(mTag, String.valueOf(msg));
    }

    public void w(String msg) {
        Log.w(mTag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(mTag, String.valueOf(msg));
    }

    public void e(Throwable t) {
        Log.e(mTag, String.valueOf(t), t);
    }

    public void e(String msg, Throwable t) {
        Log.e(mTag, String.valueOf(msg), t);
    }

    /** Error event for upload: key/value pairs after module and event. */
    public void eu(String module, String event, Object... keyValues) {
        Log.e(mTag, format("upload", module, event, keyValues));
    }

    public void eu(String module, String event, Map<?, ?> params) {
        Log.e(mTag, format("upload", module, event, params));
    }

    /** Debug event for upload. */
    public void du(String module, String event, Object... keyValues) {
        Log.d(mTag, format("upload", module, event, keyValues));
    }

    public void du(String module, String event, Map<?, ?> params) {
        Log.d(mTag, format("upload", module, event, params));
    }

    /** Debug event for the log file. */
    public void df(String module, String event, Object... keyValues) {
        Log.d(mTag, format("file", module, event, keyValues));
    }

    public void df(String module, String event, Map<?, ?> params) {
        Log.d(mTag, format("file", module, event, params));
    }

    private static String format(String channel, String module, String event, Object... keyValues) {
        StringBuilder sb = new StringBuilder("[").append(channel).append("] ")
                .append(module).append('/').append(event);
        if (keyValues != null) {
            for (int i = 0; i < keyValues.length; i += 2) {
                sb.append(' ').append(text(keyValues[i]));
                if (i + 1 < keyValues.length) {
                    sb.append('=').append(text(keyValues[i + 1]));
                }
            }
        }
        return sb.toString();
    }

    private static String format(String channel, String module, String event, Map<?, ?> params) {
        StringBuilder sb = new StringBuilder("[").append(channel).append("] ")
                .append(module).append('/').append(event);
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                sb.append(' ').append(entry.getKey()).append('=').append(text(entry.getValue()));
            }
        }
        return sb.toString();
    }

    private static String text(Object value) {
        if (value instanceof Object[]) {
            return Arrays.toString((Object[]) value);
        }
        return String.valueOf(value);
    }
}
