package com.jalnelix.android.lib.wdaccount.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.jalnelix.android.lib.wdaccount.ACConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the library: context, logging, password digests, device state.
 */
public class AccountUtils {

    private static final String TAG = "WDAccount";
    /**
     * Raised when the layout of the kept data changes; data of another version is cleared at init.
     */
    private static final int DATA_VERSION = 1;

    public static Context getContext() {
        return ContextUtils.getContext();
    }

    /**
     * Logcat logger; silent when ACConfig was built with setLogEnabled(false).
     */
    public static class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        /**
         * The config is read on every call, so turning logging on or off affects loggers that
         * already exist.
         */
        private boolean on() {
            return ACConfig.getInstance().isLogEnabled();
        }

        /**
         * String.valueOf passes a null message on as the text "null", because Log rejects null
         * text.
         */
        public void d(String msg) { if (on()) Log.d(tag, String.valueOf(msg)); }
        public void i(String msg) { if (on()) Log.i(tag, String.valueOf(msg)); }
        public void w(String msg) { if (on()) Log.w(tag, String.valueOf(msg)); }
        public void e(String msg) { if (on()) Log.e(tag, String.valueOf(msg)); }
    }

    public static Logger getLogger() {
        // A new logger is made per call; it holds only its tag.
        return new Logger(TAG);
    }

    public static Logger getTaggedLogger(String tag) {
        return new Logger(TAG + "-" + tag);
    }

    /**
     * The password as the client sends it (buyerPassword): hex SHA-256 of the UTF-8 text, so the
     * plain password never leaves the device.
     */
    public static String encryptString(String pwd) {
        return digestHex("SHA-256", pwd);
    }

    /**
     * Hex MD5 of the UTF-8 text (the salted sellerPassword).
     */
    public static String md5Hex(String text) {
        return digestHex("MD5", text);
    }

    private static String digestHex(String algorithm, String text) {
        // Null input gives the empty string, not the digest of any text.
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // With b & 0xff and %02x each byte becomes two lowercase hex digits, so SHA-256
                // gives 64 characters and MD5 gives 32.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide both SHA-256 and MD5, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True once when the kept data was written by another data version (then the version is
     * recorded), so stale data is cleared at init.
     */
    public static boolean shouldClearData() {
        Context context = getContext();
        if (context == null) {
            // Without a context nothing is cleared and no version is recorded, so the check runs
            // again next time.
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("ac_account_meta", Context.MODE_PRIVATE);
        int version = sp.getInt("data_version", -1);
        if (version == DATA_VERSION) {
            return false;
        }
        // commit() writes synchronously, so the version is stored before init clears data. A
        // stored -1 means no version was ever recorded, as on a fresh install: the version is
        // recorded and nothing is cleared. A stored 0 returns true once, and after that the stored
        // 1 returns false.
        sp.edit().putInt("data_version", DATA_VERSION).commit();
        return version != -1;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isActivityInvalid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // isDestroyed() exists only from API 17; on older versions an activity that is not
        // finishing counts as valid.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * Whether the library runs inside the maker's own shop app.
     */
    public static boolean isFenvolinApp() {
        Context context = getContext();
        // Only the package-name prefix is checked.
        return context != null && context.getPackageName().startsWith("com.fenvolin");
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network gives false, and so does a network that is still connecting.
        return info != null && info.isConnected();
    }
}
