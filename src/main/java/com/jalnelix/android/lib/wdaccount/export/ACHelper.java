/*
 * Static entry points for the account library. They answer login-state questions from the login
 * record stored in ACDataManager, send account requests (logout, token refresh, WeChat bind and
 * unbind, user-info edits, QR login, device info, shop switch) through ACThorClient, and open
 * account screens through ACRouter or ACWebViewActivity. Most methods that take a Context hand it
 * to ACCoreConfig when the config isn't initialized yet, so they work before explicit setup. Each
 * async request passes an anonymous RiskErrorHandler: this code treats its openUrl override as the
 * success path, and its handleError override runs the base handler first, then passes the
 * ACException on to the caller. Local login data is cleared whether a logout succeeds at the
 * server, fails there, or is skipped.
 */
package com.jalnelix.android.lib.wdaccount.export;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.model.ACLoginInfo;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACDeviceInfoUploadRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACDeviceOnlineInfoRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACDeviceRecordInfoRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACLoginSwitchRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACLogoutRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACModifyUserInfoRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACQrCodeLoginRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACRefreshTokenRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACStatusQueryRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACWxBindInfoRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACWxUnbindRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACUserInfoResponse;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.CookieUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.JsonUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.RefreshTokenHelper;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.WeChatLoginHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestDefault;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestInterface;
import com.jalnelix.android.lib.wdaccount.export.route.ACRouter;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWebViewActivity;
import com.jalnelix.android.lib.wdaccount.utils.ErrorMessageHelper;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;
import com.jalnelix.android.lib.wdaccount.utils.UrlConfig;

import java.util.HashMap;

public class ACHelper {

    /**
     * 判断是否已登录
     *
     * @return true：当前已登录，false：当前未登录
     */
    public static boolean isLogin() {
        // Uses the context already held by ACCoreConfig; if that context is null, the lookup
        // returns a fresh ACLoginInfo instead of reading storage.
        return isLogin(ACCoreConfig.getInstance().getContext());
    }

    /**
     * 判断是否已登录
     *
     * @return true：当前已登录，false：当前未登录
     */
    public static boolean isLogin(Context context) {
        // Seeds ACCoreConfig with the caller's context so the storage reads below have one; a
        // config that is already initialized is left as it is.
        if (!ACCoreConfig.isInitialized()) {
            ACCoreConfig.getInstance().setContext(context);
        }

        // Counts as logged in only when a stored record exists and its uid, sid, login token and
        // cookie are all non-null; empty strings still pass, since only null is checked. Example:
        // uid "1", sid "2", token "t" and a null cookie gives false.
        return !(ACHelper.loadLoginInfo(context) == null
                || ACHelper.loadLoginInfo(context).getUid() == null
                || ACHelper.loadLoginInfo(context).getSid() == null
                || ACHelper.loadLoginInfo(context).getLoginToken() == null
                || ACHelper.loadLoginInfo(context).getCookie() == null);
    }

    /**
     * 退出登录，异步模式
     */
    public static void logout(Context context){
        // The one-argument form tags the event with source "thor" and passes no callback, so
        // completion goes to the global logout callback if one is registered.
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("logout", "thor");
        logout(context,null);
    }

    /**
     * Records the caller-given source in the tracking event, then runs the same flow as
     * logout(context, callback).
     */
    public static void logoutWithSource(Context context,String source, final ACRequestInterface callback) {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("logout", source);
        logout(context, callback);
    }

    /**
     * 退出登录，可传入回调，异步模式
     *
     * @param callback 退出登录后的回调
     */
    public static void logout(Context context, final ACRequestInterface callback) {
        if (!ACCoreConfig.isInitialized()) {
            ACCoreConfig.getInstance().setContext(context);
        }
        // A server call is made only for a logged-in session; otherwise local data is cleared at
        // once and the callback, if given, receives a failure.
        if (isLogin(context)) {
            ACLogoutRequest logoutRequest = new ACLogoutRequest();
            ACThorClient.INSTANCE.execute(logoutRequest, new RiskErrorHandler() {
                @Override
                public void openUrl(String s) {
                    // Clears stored login data, then notifies the caller's callback, or the global
                    // logout callback when the caller gave none; only one of the two is told.
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("logout", "logoutSuccess");
                    ACDataManager.INSTANCE.clearLoginInfo();
                    if (callback != null) {
                        callback.onRequestSuccess();
                    } else if (ACConfig.getInstance().getGlobalLogoutCallback() != null) {
                        ACConfig.getInstance().getGlobalLogoutCallback().onLogoutSuccess();
                    }
                }

                @Override
                public void handleError(ACException e) {
                    // The error code goes into the tracking event. Local login data is still
                    // cleared and the callbacks still get success, so the device ends logged out
                    // whatever the server answered.
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("logout", "logoutFailed",String.valueOf(e.getCode()));
                    super.handleError(e);
                    ACDataManager.INSTANCE.clearLoginInfo();
                    if (callback != null) {
                        callback.onRequestSuccess();
                    } else if (ACConfig.getInstance().getGlobalLogoutCallback() != null) {
                        ACConfig.getInstance().getGlobalLogoutCallback().onLogoutSuccess();
                    }
                }
            });
        } else {
            // Clearing here removes a partial record that isLogin rejected, such as one with a uid
            // but no cookie. The callback gets code -1000001 with message "not login", and the
            // global logout callback isn't called on this path.
            ACDataManager.INSTANCE.clearLoginInfo();
            if (callback != null) {
                ACException exception = new ACException();
                exception.setCode(-1000001);
                exception.setMessage("not login");
                exception.setDescription("登录态已失效，请重新登录");
                callback.onRequestFail(exception);
            }
        }
    }

    /**
     * 退出登录，同步模式
     * 注意：退出登录，会清空本地的登录信息，退出登录的过程不可逆
     */
    public static boolean logoutSync(Context context) {
        // Uses "app" as the tracking source.
        return logoutSync(context, "app");
    }

    public static boolean logoutSync(Context context, String source) {
        // The logout event is tracked before anything else, even when no session exists.
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("logout", source);
        if (!ACCoreConfig.isInitialized()) {
            ACCoreConfig.getInstance().setContext(context);
        }
        if (isLogin(context)) {
            ACLogoutRequest logoutRequest = new ACLogoutRequest();
            String executeResult = null;
            try {
                // The returned string decides the result below; request failures arrive as a
                // thrown ACException instead.
                executeResult = ACThorClient.INSTANCE.executeSync(logoutRequest);
                // Local login data is cleared as soon as the call returns, before the result is
                // checked, so an empty result or a server error still logs the device out while
                // returning false.
                ACDataManager.INSTANCE.clearLoginInfo();
                if (TextUtils.isEmpty(executeResult)) {//如果为空说明，logout异常
                    return false;
                }
            } catch (ACException e) {
                // On an ACException the local data is still cleared, the message is reported to
                // the monitor, and false is returned.
                ACDataManager.INSTANCE.clearLoginInfo();
                e.printStackTrace();
                ACMonitorManager.INSTANCE.getMonitor().reportError("logoutSync", e.getMessage());
                return false;
            }
        } else {
            ACDataManager.INSTANCE.clearLoginInfo();
        }
        // Reached after a non-empty server result or when no session existed. Both cases return
        // true, so true means the local data is gone, not that the server was contacted.
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("logout", "logoutSuccess");
        return true;
    }

    /**
     * 刷新token,异步刷新token
     */
    public static void refreshTokenAsync(final ACRequestInterface callback) {
        // Nothing here stores the response; success only notifies the callback, which may be null.
        ACRefreshTokenRequest refreshTokenRequest = new ACRefreshTokenRequest();
        ACThorClient.INSTANCE.execute(refreshTokenRequest, new RiskErrorHandler() {
            @Override
            public void openUrl(String s) {
                if (callback != null) {
                    callback.onRequestSuccess();
                }
            }

            @Override
            public void handleError(ACException e) {
                super.handleError(e);
                if (callback != null) {
                    callback.onRequestFail(e);
                }
            }
        });
    }

    /**
     * 刷新token，同步刷新token
     */
    public synchronized static boolean refreshTokenSync(final Context context) throws RuntimeException {
        // Declared synchronized on ACHelper, so concurrent callers run one refresh at a time
        // instead of overlapping; the refresh itself is done by RefreshTokenHelper.
        return RefreshTokenHelper.refreshToken(context);
    }

    /**
     * Returns "" when no record is stored, but passes on a stored record's null uid as null.
     * Example: no record gives "", while a record without a uid gives null.
     */
    public static String getUid(Context context) {
        if (!ACCoreConfig.isInitialized()) {
            ACCoreConfig.getInstance().setContext(context);
        }
        ACLoginInfo accountLoginInfo = ACDataManager.INSTANCE.loadLoginInfo(context);
        if (accountLoginInfo != null) {
            return accountLoginInfo.getUid();
        }
        return "";
    }

    /**
     * Same lookup pattern as getUid: "" when no record is stored, otherwise the stored value as it
     * is.
     */
    public static String getSid(Context context) {
        if (!ACCoreConfig.isInitialized()) {
            ACCoreConfig.getInstance().setContext(context);
        }
        ACLoginInfo accountLoginInfo = ACDataManager.INSTANCE.loadLoginInfo(context);
        if (accountLoginInfo != null) {
            return accountLoginInfo.getSid();
        }
        return "";
    }

    public static String getShopId(Context context) {
        if (!ACCoreConfig.isInitialized()) {
            ACCoreConfig.getInstance().setContext(context);
        }
        ACLoginInfo accountLoginInfo = ACDataManager.INSTANCE.loadLoginInfo(context);
        if (accountLoginInfo != null) {
            return accountLoginInfo.getSid();
        }
        return "";
    }

    public static String getLoginToken(Context context) {
        if (!ACCoreConfig.isInitialized()) {
            ACCoreConfig.getInstance().setContext(context);
        }
        ACLoginInfo accountLoginInfo = ACDataManager.INSTANCE.loadLoginInfo(context);
        if (accountLoginInfo != null) {
            return accountLoginInfo.getLoginToken();
        }
        return "";
    }

    /**
     * Same lookup pattern: returns "" only when the whole record is missing, not when the refresh
     * token field is empty.
     */
    public static String getRefreshToken(Context context) {
        if (!ACCoreConfig.isInitialized()) {
            ACCoreConfig.getInstance().setContext(context);
        }
        ACLoginInfo accountLoginInfo = ACDataManager.INSTANCE.loadLoginInfo(context);
        if (accountLoginInfo != null) {
            return accountLoginInfo.getRefreshToken();
        }
        return "";
    }

    public static String getUss(Context context) {
        if (!ACCoreConfig.isInitialized()) {
            ACCoreConfig.getInstance().setContext(context);
        }
        ACLoginInfo accountLoginInfo = ACDataManager.INSTANCE.loadLoginInfo(context);
        if (accountLoginInfo != null) {
            return accountLoginInfo.getLoginToken();
        }
        return "";
    }

    public static String getDUid(Context context) {
        if (!ACCoreConfig.isInitialized()) {
            ACCoreConfig.getInstance().setContext(context);
        }
        ACLoginInfo accountLoginInfo = ACDataManager.INSTANCE.loadLoginInfo(context);
        if (accountLoginInfo != null) {
            // Falls back to the uid when duid is null or empty; for example, duid "" and uid "42"
            // gives "42".
            return TextUtils.isEmpty(accountLoginInfo.getDuid()) ? accountLoginInfo.getUid() : accountLoginInfo.getDuid();
        }
        return "";
    }

    /**
     * 解绑微信，直接发送接口请求
     *
     * @param callback 解绑完成回调
     */
    public static void unbindWx(final ACRequestInterface callback) {
        ACWxUnbindRequest wxUnbindRequest = new ACWxUnbindRequest();
        // The error toast sits inside the callback null check, so a call without a callback fails
        // silently.
        ACThorClient.INSTANCE.execute(wxUnbindRequest, new RiskErrorHandler() {
            @Override
            public void openUrl(String s) {
                if (callback != null) {
                    callback.onRequestSuccess();
                }
            }

            @Override
            public void handleError(ACException e) {
                super.handleError(e);
                if (callback != null) {
                    callback.onRequestFail(e);
                    ToastUtils.showToast(AccountUtils.getContext(), ErrorMessageHelper.getErrorMessage(AccountUtils.getContext(), e));
                }
            }
        });
    }

    public static void phoneBindWx(final ACRequestInterface callback) {
        // WeChatLoginHelper runs the WeChat bind flow; its listener results are passed one-to-one
        // to the callback, with no toast or local storage here.
        WeChatLoginHelper.startBindWeChat(new WeChatLoginHelper.LoginListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onRequestSuccess();
                }
            }

            @Override
            public void onFailure(ACException e) {
                if (callback != null) {
                    callback.onRequestFail(e);
                }
            }
        });
    }

    public static void wxBindPhone(Context context) {
        // The context isn't used by getACRouter; every route goes through the single ACRouter
        // instance.
        getACRouter(context).routeToWxBindPhone();
    }

    /**
     * 修改用户信息
     *
     * @param callback 修改用户信息回调
     */
    public static void modifyUserInfo(final ACUserInfoResponse response, final ACRequestInterface callback) {
        // Builds the request by converting the response object with JsonUtils. A non-empty info
        // map is then copied into extraMap as a new HashMap, so later edits to the response's map
        // don't change the request. A null or empty map leaves extraMap as the conversion set it.
        ACModifyUserInfoRequest modifyUserInfoRequest = JsonUtils.convertObject(response, ACModifyUserInfoRequest.class);
        if (response.getInfoMap() != null && response.getInfoMap().size() > 0) {
            modifyUserInfoRequest.extraMap = new HashMap<>(response.getInfoMap());
        }
        ACThorClient.INSTANCE.execute(modifyUserInfoRequest, new RiskErrorHandler() {
            @Override
            public void openUrl(String s) {
                // Local account info is saved only after the server accepts the change, and it is
                // the same response object that was sent.
                ACDataManager.INSTANCE.saveAccountInfo(response);
                if (callback != null) {
                    callback.onRequestSuccess();
                }
            }

            @Override
            public void handleError(ACException e) {
                super.handleError(e);
                if (callback != null) {
                    callback.onRequestFail(e);
                }
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @return ACUserInfoResponse 用户信息
     */
    public static ACUserInfoResponse loadUserInfo() {
        // Storage can't be read without a context, so a fresh ACUserInfoResponse is returned
        // instead.
        if (ACCoreConfig.getInstance().getContext() == null) {
            return new ACUserInfoResponse();
        } else {
            return ACDataManager.INSTANCE.loadUserInfo();
        }
    }

    public static ACLoginInfo loadLoginInfo() {
        return loadLoginInfo(ACCoreConfig.getInstance().getContext());
    }

    public static ACLoginInfo loadLoginInfo(Context context) {
        if (context == null) {
            // A null context yields a new ACLoginInfo rather than null, so isLogin checks that
            // object's fields. On the storage path, callers in this class still check for null.
            return new ACLoginInfo();
        } else {
            return ACDataManager.INSTANCE.loadLoginInfo(context);
        }
    }

    public static boolean setCookies() {
        // Returns false without touching cookies when the config isn't initialized or no non-empty
        // cookie is stored. True means the stored cookie string was handed to CookieUtils.
        if (!ACCoreConfig.isInitialized()) {
            return false;
        }
        if (ACDataManager.INSTANCE.loadLoginInfo() == null || TextUtils.isEmpty(ACDataManager.INSTANCE.loadLoginInfo().getCookie())) {
            return false;
        }
        String strCookie = ACDataManager.INSTANCE.loadLoginInfo().getCookie();
        CookieUtils.setCookies(strCookie);
        InputUtils.getLogger("ACHelper").d("setCookies");
        return true;
    }

    /**
     * 同步cookies,入参为BFTCookies 返回的cookie
     */
    public static void setBftCookies(String strCookie) {
        // An empty argument changes nothing except the log line. Otherwise the existing app
        // cookies are cleared before the new string is set, so stale cookies don't stay alongside
        // the new ones.
        if (!TextUtils.isEmpty(strCookie)) {
            CookieUtils.clearAppCookies();
            CookieUtils.setCookies(strCookie);
            // The new cookie string is also saved into the stored record, so a later setCookies
            // replays it; with no stored record, the cookies are applied but not saved.
            if (ACDataManager.INSTANCE.loadLoginInfo() != null) {
                ACLoginInfo loginInfo = ACDataManager.INSTANCE.loadLoginInfo();
                loginInfo.setCookie(strCookie);
                ACDataManager.INSTANCE.saveLoginInfo(loginInfo);
            }
        }
        InputUtils.getLogger("ACHelper").d("setBftCookies");
    }

    public static void clearCookies() {
        CookieUtils.clearAppCookies();
    }

    public static void loadWxBindStatus(final ACRequestDefault callback) {
        ACWxBindInfoRequest accountWxBindInfoRequest = new ACWxBindInfoRequest();
        ACThorClient.INSTANCE.execute(accountWxBindInfoRequest, new RiskErrorHandler() {
            @Override
            public void openUrl(String s) {
                if (callback != null) {
                    // The raw result string goes to the caller unparsed; as in unbindWx, the error
                    // toast appears only when a callback was given.
                    callback.onRequestSuccess(s);
                }
            }

            @Override
            public void handleError(ACException e) {
                super.handleError(e);
                if (callback != null) {
                    callback.onRequestFail(e);
                    ToastUtils.showToast(AccountUtils.getContext(), ErrorMessageHelper.getErrorMessage(AccountUtils.getContext(), e));
                }
            }
        });
    }

    public static void saveLoginInfo(ACLoginInfo accountLoginInfo) {
        ACDataManager.INSTANCE.saveLoginInfo(accountLoginInfo);
    }

    public static void saveUserInfo(ACUserInfoResponse userInfo) {
        ACDataManager.INSTANCE.saveAccountInfo(userInfo);
    }

    public static void modifyPwd(final Activity activity) {
        // The click is tracked before the null check, so it is recorded even when the activity is
        // null.
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw");
        if (activity == null) {
            return;
        }
        ACLoginInfo accountLoginInfo = ACHelper.loadLoginInfo();
        String countryCode  = "";
        String phoneNum = "";
        if (accountLoginInfo != null) {
            countryCode = accountLoginInfo.getCountryCode();
            phoneNum = accountLoginInfo.getPhone();
        }
        // The confirm dialog needs both a country code and a phone number; if either is empty,
        // nothing is shown. The message is the prompt text, a line break, then "+", the country
        // code, a space and the phone number.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNum)) {
            String content = activity.getString(R.string.ac_apply_msgcode) + "\n+" + countryCode + " " + phoneNum;
            Dialog dialog = new TextAlertDialog.Builder(activity).setTitle(activity.getString(R.string.ac_login_modify_pwd)).setMessage(content).setPositiveButton(activity.getString(R.string.ac_com_confirm), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-confirmPhoneNum-confirm");
                            ACHelper.getACRouter(activity).routeToModifyPwd();
                        }
                    }).setNegativeButton(activity.getString(R.string.ac_com_cancel), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-confirmPhoneNum-cancel");
                }
            }).create();
            // Not cancelable, so the dialog closes only through confirm, which routes to the
            // modify-password screen, or cancel, which only records the choice.
            dialog.setCancelable(false);
            // A dialog shown on a finishing activity can throw a window-token error, so the show
            // and its tracking event are skipped then.
            if(!activity.isFinishing()) {
                dialog.show();
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-confirmPhoneNum");
            }
        }
    }

    public static void resetPwd(Context context) {
        getACRouter(context).routeToResetPwd();
    }

    public static String generatepwd(String pwd) {
        // Delegates fully to AccountUtils.encryptString; this method adds no salt, checks or null
        // handling.
        return AccountUtils.encryptString(pwd);
    }

    public static String getPwdReStr() {
        // Returns the stored configure string when it is non-empty. Otherwise it returns a
        // built-in JSON with passwordRegex, passwordTitle and passwordErrorCopy keys, whose regex
        // value is kept in percent-encoded form.
        return TextUtils.isEmpty(ACDataManager.INSTANCE.loadConfigure()) ? "{\"passwordRegex\":\"%5E%28%3F%21%5B0-9%5D%2B%24%29%28%3F%21%5Ba-zA-Z%5D%2B%24%29%28%3F%21%5B%5EA-Za-z0-9%5D%2B%24%29.%7B6%2C16%7D%24\",\"passwordTitle\":\"6-16位组合密码\",\"passwordErrorCopy\":\"密码6-16位，数字、字母、字符至少包含两种\"}" : ACDataManager.INSTANCE.loadConfigure();
    }

    public static void prepareWxAuth(Intent intent, Context context) {
        // Hands the incoming intent to WeChatLoginHelper unchanged, together with the context.
        WeChatLoginHelper.handleIntent(intent, context);
    }

    public static void processWxAuthResp(BaseResp baseResp) {
        // The SDK response object is passed on to WeChatLoginHelper without inspection.
        WeChatLoginHelper.onWxResponse(baseResp);
    }

    public static void processWxAuthResp(String code, String state) {
        // Overload for callers that hold only the auth code and state strings; both are passed on
        // as they are.
        WeChatLoginHelper.onAuthResult(code, state);
    }

    public static void loginByQrCode(String code, final ACRequestInterface callback) {
        ACQrCodeLoginRequest accountQrCodeLoginRequest = new ACQrCodeLoginRequest();
        // The scanned code is sent as it is; with a null callback the result is dropped.
        accountQrCodeLoginRequest.code = code;
        ACThorClient.INSTANCE.execute(accountQrCodeLoginRequest, new RiskErrorHandler() {
            @Override
            public void openUrl(String s) {

                if (callback != null) {
                    callback.onRequestSuccess();
                }
            }

            @Override
            public void handleError(ACException e) {
                super.handleError(e);
                if (callback != null) {
                    callback.onRequestFail(e);
                }
            }
        });
    }

    public static ACRouter getACRouter(Context context) {
        // Ignores the context and always returns ACRouter.INSTANCE.
        return ACRouter.INSTANCE;
    }

    public static void goToCancelPhoneNumWeb(Context context) {
        Intent web = new Intent(context,ACWebViewActivity.class);
        String cancelUrl = ACDataManager.INSTANCE.loadCancelPhoneNumWebUrl();
        // A stored cancel URL takes priority; UrlConfig's logoff URL is used only when none is
        // stored or it is empty.
        if (TextUtils.isEmpty(cancelUrl)) {//走兜底配置
            cancelUrl = UrlConfig.getLogoffUrl();
        }
        web.putExtra("url",cancelUrl);
        // setFlags replaces any earlier flags. CLEAR_TOP with SINGLE_TOP reuses an
        // ACWebViewActivity already in the task, removing activities above it, instead of stacking
        // a second copy.
        web.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(web);
    }

    public static void goToModifyPhoneNumWeb(Context context) {
        Intent web = new Intent(context,ACWebViewActivity.class);
        // Always uses UrlConfig's modify URL; unlike the cancel page, there is no stored override.
        web.putExtra("url",UrlConfig.getModifyUrl());
        web.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(web);
    }

    /**
     * 获取当前用户的变更状态
     */
    public static void queryInfoChangesStatus(String type,final ACRequestDefault callback) {
        ACStatusQueryRequest request = new ACStatusQueryRequest();
        // The type string is sent unchanged. The callback is called directly on both paths, so it
        // must be non-null.
        request.type = type;
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler(){
            @Override
            public void openUrl(String result) {
                callback.onRequestSuccess(result);
            }

            @Override
            public void handleError(ACException e) {
                super.handleError(e);
                callback.onRequestFail(e);
            }
        });
    }

    public static void uploadDeviceStatus(String nToken) {
        ACDeviceInfoUploadRequest request = new ACDeviceInfoUploadRequest();
        request.status = nToken;
        // Sent without a handler, so neither the result nor an error comes back to this class.
        ACThorClient.INSTANCE.execute(request);
    }

    public static void loadDeviceInfo(String option, String maxTime, final ACRequestDefault callback) {
        // Only "online" and "record" are handled. Any other option, including null, sends nothing
        // and never calls the callback. Both branches send maxTime as given and call the callback
        // without a null check.
        if ("online".equals(option)) {
            ACDeviceOnlineInfoRequest onlineInfoRequest = new ACDeviceOnlineInfoRequest();
            onlineInfoRequest.maxTime = maxTime;
            ACThorClient.INSTANCE.execute(onlineInfoRequest, new RiskErrorHandler() {
                @Override
                public void openUrl(String result) {
                    callback.onRequestSuccess(result);
                }

                @Override
                public void handleError(ACException e) {
                    super.handleError(e);
                    callback.onRequestFail(e);
                }
            });
        } else if ("record".equals(option)) {
            ACDeviceRecordInfoRequest onlineInfoRequest = new ACDeviceRecordInfoRequest();
            onlineInfoRequest.maxTime = maxTime;
            ACThorClient.INSTANCE.execute(onlineInfoRequest, new RiskErrorHandler() {
                @Override
                public void openUrl(String result) {
                    callback.onRequestSuccess(result);
                }

                @Override
                public void handleError(ACException e) {
                    super.handleError(e);
                    callback.onRequestFail(e);
                }
            });
        }
    }

    public static void autoLogin(Context context, String code, String phone, String pwd){
        // The code, phone and password are only passed to the router's login-home route; no
        // request is sent from here.
        getACRouter(context).routeToLoginHomeForAutoLogin(code, phone, pwd);
    }

    public static boolean isInit() {
        return ACCoreConfig.isInitialized();
    }

    public static void monitorAdapter(String success, String failed, String... eventInfo) {
        ACMonitorManager.INSTANCE.getMonitor().monitorAdapter();
    }

    /**
     * 切换shop的base
     */
    public static void switchLogin(String shopId, final ACRequestDefault callback) {
        final ACLoginSwitchRequest switchRequest = new ACLoginSwitchRequest();
        // Only the target shop id is set. The raw result goes to the callback, and this method
        // doesn't update the stored login info after a switch.
        switchRequest.targetShopId = shopId;
        ACThorClient.INSTANCE.execute(switchRequest, new RiskErrorHandler() {
            @Override
            public void openUrl(String result) {
                if (callback != null) {
                    callback.onRequestSuccess(result);
                }
            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);
                if (callback != null) {
                    callback.onRequestFail(exception);
                    // The toast text comes from ErrorMessageHelper for this exception and, as
                    // elsewhere, is shown only when a callback exists.
                    ToastUtils.showToast(AccountUtils.getContext(), ErrorMessageHelper.getErrorMessage(AccountUtils.getContext(), exception));
                }
            }
        });
    }
}
