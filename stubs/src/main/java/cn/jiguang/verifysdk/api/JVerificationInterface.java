// Stand-in for the one-click-login SDK (not served). The real SDK asks the mobile operator for a
// token that proves the SIM's number; the stand-in reads the number of the device's SIM
// (TelephonyManager line-1 number, needs the phone-number permission), shows its own confirm page
// (LoginAuthActivity) and answers loginAuth with code 6000 and the token "jv1.<base64url(number)>"
// that the account-server stand-in turns back into the number; 6002 when the user leaves the page,
// 2016 when there is no readable SIM number or no network, 6001 before init.
// Codes: init 8000, preLogin 7000 (7001 when no number).
package cn.jiguang.verifysdk.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.verifysdk.standin.LoginAuthActivity;

import java.nio.charset.Charset;

public class JVerificationInterface {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile boolean debugMode;
    private static volatile boolean initialized;
    private static JVerifyUIConfig uiConfig;
    private static VerifyListener pendingListener;
    private static String pendingNumber;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, final RequestCallback<String> callback) {
        initialized = true;
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(8000, "init success");
                }
            });
        }
    }

    /**
     * True when one-click login can run here: a readable SIM number and a network.
     */
    public static boolean checkVerifyEnable(Context context) {
        return context != null && isNetworkConnected(context) && !TextUtils.isEmpty(readNumber(context));
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final boolean ok = initialized && checkVerifyEnable(context);
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        listener.onResult(7000, "preLogin success");
                    } else {
                        listener.onResult(7001, "preLogin failed");
                    }
                }
            });
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, final VerifyListener listener) {
        if (!initialized) {
            answer(listener, 6001, null, "not init");
            return;
        }
        String number = checkVerifyEnable(context) ? readNumber(context) : null;
        if (TextUtils.isEmpty(number)) {
            answer(listener, 2016, null, "当前网络环境不支持认证");
            return;
        }
        synchronized (JVerificationInterface.class) {
            if (pendingListener != null) {
                answer(listener, 6001, null, "auth page is showing");
                return;
            }
            pendingListener = listener;
            pendingNumber = number;
        }
        Intent intent = new Intent(context, LoginAuthActivity.class);
        intent.putExtra(LoginAuthActivity.EXTRA_MASKED_NUMBER, mask(number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The page's config (set by setCustomUIWithConfig), or null.
     */
    public static JVerifyUIConfig getUIConfig() {
        return uiConfig;
    }

    /**
     * Called by the confirm page once: the user confirmed (token) or left (6002).
     */
    public static void finishAuth(boolean confirmed) {
        VerifyListener listener;
        String number;
        synchronized (JVerificationInterface.class) {
            listener = pendingListener;
            number = pendingNumber;
            pendingListener = null;
            pendingNumber = null;
        }
        if (listener == null) return;
        if (confirmed) {
            String token = "jv1." + Base64.encodeToString(number.getBytes(Charset.forName("UTF-8")),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            answer(listener, 6000, token, "获取token成功");
        } else {
            answer(listener, 6002, null, "用户取消获取token");
        }
    }

    private static void answer(final VerifyListener listener, final int code, final String token, final String msg) {
        if (listener == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, token, msg);
            }
        });
    }

    private static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The SIM's number as plain digits (a leading +86 removed), or null when not readable.
     */
    private static String readNumber(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return null;
            }
            String raw = tm.getLine1Number();
            if (TextUtils.isEmpty(raw)) return null;
            String digits = raw.replaceAll("[^0-9]", "");
            if (raw.trim().startsWith("+86") && digits.startsWith("86")) {
                digits = digits.substring(2);
            }
            return digits.isEmpty() ? null : digits;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String mask(String number) {
        if (number.length() < 7) return number;
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }
}
