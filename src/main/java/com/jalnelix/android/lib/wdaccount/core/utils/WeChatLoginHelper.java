/*
 * Drives WeChat authorization through the opensdk. initWxApi registers the app under the core app
 * key, and loginWithWeChat and startBindWeChat(LoginListener) send an auth request tagged with a
 * state string. handleIntent passes the answer to onWxResponse and then onAuthResult. The state
 * picks the route: the bind state sends the code in ACPhoneBindWxRequest and tells the one-shot
 * bind listener, and any other state hands the code to the login page held by a weak reference.
 * All of this state is static and shared by every page.
 */
package com.jalnelix.android.lib.wdaccount.core.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.R;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACPhoneBindWxRequest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * WeChat authorization: sends the auth request, takes the answer the host's WeChat entry activity
 * passes on, and either hands the code to the resumed login page (login) or binds WeChat to the
 * logged-in account (bind).
 */
public class WeChatLoginHelper {

    /** Code given when WeChat is not installed or not set up. */
    public static final int CODE_WX_NOT_INSTALLED = -2000000;
    /**
     * WeChat echoes these values back in its response, and they are the only way to tell a login
     * answer from a bind answer.
     */
    private static final String STATE_LOGIN = "wdaccount_login";
    private static final String STATE_BIND = "wdaccount_bind";

    /** Bind even when the WeChat account is bound to another account; the next bind clears it. */
    public static boolean forceBind;

    /**
     * Null until initWxApi finds both a context and an app key; isWxInstalled and handleIntent
     * check it before use.
     */
    private static IWXAPI sApi;
    /**
     * Weak, so a finished login page can be collected; callback() then returns null and its
     * answers are dropped.
     */
    private static WeakReference<WxAuthCallback> sCallback;
    /**
     * Held strongly and cleared before it is called, so each bind result reaches the listener
     * once.
     */
    private static LoginListener sBindListener;

    public interface WxAuthCallback {
        void onWxAuthSuccess(String vCode);

        void onWxAuthFail(ACException e);
    }

    public interface LoginListener {
        void onSuccess();

        void onFailure(ACException e);
    }

    public static void initWxApi() {
        Context context = ContextUtils.getContext();
        String appId = ACCoreConfig.getInstance().getAppKey();
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        // The third argument asks the SDK to check the app signature.
        sApi = WXAPIFactory.createWXAPI(context, appId, true);
        sApi.registerApp(appId);
    }

    public static boolean isWxInstalled() {
        try {
            // Any exception from the SDK counts as not installed.
            return sApi != null && sApi.isWXAppInstalled();
        } catch (Exception e) {
            return false;
        }
    }

    /** The page that gets the login code; set when a login page resumes. */
    public static void bindActivity(WxAuthCallback callback) {
        // Replaces any earlier page, so the last page to call wins.
        sCallback = new WeakReference<>(callback);
    }

    public static void onActivityResumed(WxAuthCallback callback) {
        bindActivity(callback);
    }

    public static void startBindWeChat(WxAuthCallback callback) {
        bindActivity(callback);
    }

    public static void clearCallback() {
        sCallback = null;
    }

    private static WxAuthCallback callback() {
        return sCallback == null ? null : sCallback.get();
    }

    /**
     * False when WeChat is missing or sendReq refuses; callers report both cases as
     * CODE_WX_NOT_INSTALLED.
     */
    private static boolean sendAuth(String state) {
        if (!isWxInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        return sApi.sendReq(req);
    }

    private static ACException notInstalled() {
        return new ACException(CODE_WX_NOT_INSTALLED, "wx not installed",
                ContextUtils.getContext().getString(R.string.wdaccount_wx_not_install));
    }

    public static void loginWithWeChat() {
        if (!sendAuth(STATE_LOGIN)) {
            WxAuthCallback callback = callback();
            if (callback != null) {
                callback.onWxAuthFail(notInstalled());
            }
        }
    }

    /** Binds WeChat to the logged-in account; the listener hears the result. */
    public static void startBindWeChat(LoginListener listener) {
        sBindListener = listener;
        if (!sendAuth(STATE_BIND)) {
            // Cleared at once, so a later bind answer cannot reach a listener that was already
            // failed.
            sBindListener = null;
            if (listener != null) {
                listener.onFailure(notInstalled());
            }
        }
    }

    public static void handleIntent(Intent intent, Context context) {
        // Lets handleIntent work even when initWxApi was not called earlier in this process.
        if (sApi == null) {
            initWxApi();
        }
        if (sApi == null) {
            return;
        }
        sApi.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                onWxResponse(baseResp);
            }
        });
    }

    public static void onWxResponse(BaseResp baseResp) {
        // Only auth answers are handled; other response types are ignored.
        if (!(baseResp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            onAuthResult(resp.code, resp.state);
            return;
        }
        // Any code other than ERR_OK keeps WeChat's own code and text.
        ACException e = new ACException(resp.errCode, resp.errStr);
        // Failures are routed by state just as successes are: bind failures go to the bind
        // listener, and all others go to the login page if it still exists.
        if (STATE_BIND.equals(resp.state)) {
            LoginListener listener = sBindListener;
            sBindListener = null;
            if (listener != null) {
                listener.onFailure(e);
            }
        } else if (callback() != null) {
            callback().onWxAuthFail(e);
        }
    }

    public static void onAuthResult(String code, String state) {
        if (STATE_BIND.equals(state)) {
            // The listener is taken and cleared before the request, so a second answer with the
            // bind state finds none.
            final LoginListener listener = sBindListener;
            sBindListener = null;
            ACPhoneBindWxRequest request = new ACPhoneBindWxRequest();
            request.code = code;
            request.force = forceBind;
            // forceBind applies to this one request only and is reset right away.
            forceBind = false;
            ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
                @Override
                public void openUrl(String result) {
                    // openUrl is the success path here, and its argument is not read.
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void handleError(ACException exception) {
                    // The base handler runs first, then the listener hears the same exception.
                    super.handleError(exception);
                    if (listener != null) {
                        listener.onFailure(exception);
                    }
                }
            });
        } else {
            // Any state other than the bind state, null included, is treated as login.
            WxAuthCallback callback = callback();
            if (callback != null) {
                callback.onWxAuthSuccess(code);
            }
        }
    }
}
