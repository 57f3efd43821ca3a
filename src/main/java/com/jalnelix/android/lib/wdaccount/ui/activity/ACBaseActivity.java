/*
 * Base for the account screens: it owns a loading dialog, finishes itself when the exit-all-pages
 * local broadcast arrives, and carries the shared SMS, voice-code and WeChat login flows. onCreate
 * must run first, since it builds the dialog and registers the receiver that onDestroy removes.
 * WeChat login runs sendWxLoginRequest, then onWxAuthSuccess, then doWxLogin. On success the
 * response passes through checkPhoneChange, postSuccessDelay and the host's onLoginSuccess before
 * loginSuccess broadcasts and sets the result. Failures go to processErrorInner, where
 * isRiskyError may show a server-control or cannot-login dialog, certain codes open other pages,
 * and the rest show a toast.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolin.lib.design.widget.dialog.LoadingDialog;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.a.ChangePhoneDialog;
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.model.ACServiceControlInfo;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACLoginExceptionRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACWxLoginRequest;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountActions;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.WeChatLoginHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestInterface;
import com.jalnelix.android.lib.wdaccount.export.route.ACRouter;
import com.jalnelix.android.lib.wdaccount.model.ConfirmPhone;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.ACUriUtils;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;
import com.jalnelix.android.lib.wdaccount.utils.ErrorMessageHelper;
import com.jalnelix.android.lib.wdaccount.utils.PhoneCodeSender;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;

import java.io.Serializable;
import java.util.Map;

public abstract class ACBaseActivity extends ACBaseCompatActivity implements WeChatLoginHelper.WxAuthCallback, ACRequestInterface {

    /**
     * Static, so every instance shares one field; each onCreate stores the app-wide
     * LocalBroadcastManager instance here, and both the receiver registration and loginSuccess use
     * it.
     */
    protected static LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Created in onCreate; showLoading, dismissLoading, onPause and onDestroy all dereference it,
     * so none of them may run before onCreate.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Registered in onCreate for the exit-all-pages action, so one broadcast of that action closes
     * every open activity built on this class, including the sender itself when loginSuccess sends
     * it.
     */
    private BroadcastReceiver mBaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AccountActions.getExitAllPagesAction(ACBaseActivity.this).equals(action)) {
                //关闭页面
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //修改状态栏的背景颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // The window must draw the system bar background before setStatusBarColor has any
            // effect. The white bar needs the light-status-bar flag, which exists from API 23.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.ac_white));
            View decorView = window.getDecorView();
            // The light status bar flag makes status icons dark so they stay visible on the white
            // bar.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        mLoadingDialog = new LoadingDialog(this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The filter also carries the default category; loginSuccess adds that same category to
        // each intent it sends, and an intent only matches when all its categories are in the
        // filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AccountActions.getExitAllPagesAction(this));
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        mLocalBroadcastManager.registerReceiver(mBaseReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The dialog is hidden on pause so the spinner does not outlive the visible screen; a
        // later request callback that calls dismissLoading then finds nothing showing.
        if (mLoadingDialog.isShowing()) {
            dismissLoading();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so a destroyed instance no
        // longer reacts to exit broadcasts.
        mLocalBroadcastManager.unregisterReceiver(mBaseReceiver);
        // The dialog is dismissed directly instead of through dismissLoading, because that method
        // returns early once the activity is finishing or destroyed and would leave the dialog
        // attached.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key is consumed here and never reaches super, so subclasses never see it
        // through this dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onWxAuthSuccess(String vCode) {
        // An empty authorization code starts no login request.
        if (!TextUtils.isEmpty(vCode)) {
            doWxLogin(vCode);
        }
    }

    @Override
    public void onWxAuthFail(ACException e) {
        // Only this code shows a toast; other WeChat auth failures pass silently. The loading
        // shown by sendWxLoginRequest ends either way.
        dismissLoading();
        if (e.getCode() == WeChatLoginHelper.CODE_WX_NOT_INSTALLED) {
            ToastUtils.showToastRes(this, R.string.wdaccount_wx_not_install);
        }
    }

    @Override
    public void onRequestFail(ACException exception) {
        dismissLoading();
    }

    @Override
    public void onRequestSuccess() {
        dismissLoading();
    }

    protected void sendWxLoginRequest() {
        // The loading shown here is hidden by onWxAuthFail, by the error path of doWxLogin, or
        // when login finishes in doWxLogin's success path.
        showLoading();
        WeChatLoginHelper.loginWithWeChat();
    }

    protected void sendSMSCodeRequest(String code, String phone, int type, final ACRequestInterface callback) {
        // A failed check has already shown its own toast; any loading still showing is hidden
        // before returning.
        if (!checkMediaVerifyValidate(code, phone)) {
            dismissLoading();
            return;
        }
        showLoading();

        // When a subclass passes itself as the callback, onRequestSuccess and onRequestFail above
        // hide the loading shown here.
        PhoneCodeSender.Builder.create().setContext(this).setCode(code).setPhone(phone).setType(type)
            .setCallback(callback).build().sendSmsCodeWithCaptcha();
    }

    private boolean checkMediaVerifyValidate(String code, String phone) {
        // The country code is checked first and the phone only if it passes, so at most one toast
        // appears.
        if (!checkCountryCode(code)) {
            return false;
        }
        return checkPhoneNumber(code, phone);
    }

    //确认后发送语音验证码
    protected void showVoiceMsgDialog(final String code, final String phone, final int type, final ACRequestInterface callback) {
        // These events record that the user reached the cannot-receive prompt; a type outside 10
        // to 14 tracks nothing but still gets the dialog.
        switch (type) {
            case 10:// 注册界面
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "register-next-SendVerificationCode-confirm-cannotReceive");
                break;
            case 11:// 微信登录后的绑定手机页面
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-cannotReceive");
                break;
            case 12:// 短信登录
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "login-MsgCodeLogin-cannotReceive");
                break;
            case 13://重置密码
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "login-findBackPw-next-SendVerificationCode-confirm-cannotReceive-VoiceCode");
                break;
            case 14: //修改密码
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-cannotReceive");
                break;
        }

        Dialog dialog = new TextAlertDialog.Builder(this)
            .setTitle(R.string.ac_voice_dialog)
            .setMessage(getString(R.string.ac_send_msg))
            .setPositiveButton(getString(R.string.ac_com_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The inputs are validated again when the user confirms; a failure shows
                        // its toast and returns before showLoading, so nothing is sent.
                        if (!checkMediaVerifyValidate(code, phone)) {
                            return;
                        }
                        switch (type) {
                            case 10:// 注册界面
                                ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "register-next-SendVerificationCode-confirm-cannotReceive-VoiceCode-receive");
                                break;
                            case 11:// 微信登录后的绑定手机页面
                                ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-cannotReceive-VoiceCode-receive");
                                break;
                            case 12:// 短信登录
                                ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "login-MsgCodeLogin-cannotReceive-VoiceCode-receive");
                                break;
                            case 13://重置密码
                                ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "login-findBackPw-next-SendVerificationCode-confirm-cannotReceive-VoiceCode-receive");
                                break;
                            case 14: //修改密码
                                ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-cannotReceive-VoiceCode-receive");
                                break;
                        }

                        // Loading is shown before the voice code is requested; the callback passed
                        // in is expected to hide it.
                        showLoading();
                        PhoneCodeSender.Builder.create().setContext(ACBaseActivity.this).setCode(code).setPhone(phone).setType(type)
                            .setCallback(callback).build().sendVoiceCodeWithCaptcha();
                    }
                }).
                setNegativeButton(getString(R.string.ac_com_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (type) {
                                case 10:// 注册界面
                                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "register-next-SendVerificationCode-confirm-cannotReceive-VoiceCode-cancel");
                                    break;
                                case 11:// 微信登录后的绑定手机页面
                                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-cannotReceive-VoiceCode-cancel");
                                    break;
                                case 12:// 短信登录
                                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "login-MsgCodeLogin-cannotReceive-VoiceCode-cancel");
                                    break;
                                case 13://重置密码
                                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "login-findBackPw-next-SendVerificationCode-confirm-cannotReceive-VoiceCode-cancel");
                                    break;
                                case 14: //修改密码
                                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-cannotReceive-VoiceCode-cancel");
                                    break;

                            }
                        }
                    })
            .create();
        // The dialog is not cancelable, so back presses and outside taps cannot close it; one of
        // the two tracked buttons must be pressed.
        dialog.setCancelable(false);
        // Showing is skipped while the activity is finishing, since its window may already be
        // going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    //登录成功
    public void loginSuccess() {
        // Exit-all-pages is sent before login-success, so every account page, this one included,
        // is told to finish, and the success action then carries the redirect URL and router
        // parameter to its listeners.
        loginSuccess(new String[]{
            AccountActions.getExitAllPagesAction(this),
            AccountActions.getLoginSuccessAction()
        });
    }

    protected void loginSuccess(String[] actions) {
        for (String action : actions) {
            Intent intent = new Intent();
            intent.setAction(action);
            // 检查是否有RedirectUrl需要打开
            if (AccountActions.getLoginSuccessAction().equals(action)) {
                if (!TextUtils.isEmpty(ACUriUtils.getRedirectUrl())) {
                    intent.putExtra("acLoginRedirectUrl", ACUriUtils.getRedirectUrl());
                }
                if (ACRouter.INSTANCE.getParam() != null) {
                    // A Serializable router parameter travels as the "acRouteParamKey" extra; an
                    // ICallback parameter is not sent but invoked at once with a null result; any
                    // other type is dropped.
                    if (ACRouter.INSTANCE.getParam() instanceof Serializable) {
                        intent.putExtra("acRouteParamKey", (Serializable) ACRouter.INSTANCE.getParam());
                    } else if (ACRouter.INSTANCE.getParam() instanceof ICallback) {
                        ICallback callback = (ICallback) ACRouter.INSTANCE.getParam();
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }
            }
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            mLocalBroadcastManager.sendBroadcast(intent);
        }

        // Only a Serializable parameter goes into the result, as in the broadcast branch above.
        if (ACRouter.INSTANCE.needResult()) {
            Intent intent = new Intent();
            if (ACRouter.INSTANCE.getParam() instanceof Serializable) {
                intent.putExtra("acRouteParamKey", (Serializable) ACRouter.INSTANCE.getParam());
            }
            // RESULT_OK is set whenever a result is needed, even when the intent carries no extra.
            setResult(Activity.RESULT_OK, intent);
        }

        // Router data is cleared only after both the broadcasts and the result have read it.
        ACRouter.INSTANCE.clearData();
    }

    public void dismissLoading() {
        if (isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices rely on the finishing check alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        // As in dismissLoading, a finishing or destroyed activity gets no dialog, and the message
        // is set before each show so the last caller's text is the one displayed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    protected String getErrorDesc(ACException exception) {
        return ErrorMessageHelper.getErrorDesc(this, exception);
    }

    protected String getErrorDesc(ACException exception, String defaultValue) {
        return ErrorMessageHelper.getErrorDescOrDefault(exception, defaultValue);
    }

    protected boolean isServerControl(ACException exception) {
        if (exception == null) {
            return false;
        }
        // Both bounds are exclusive: 30001 through 39999 count as server control, while 30000 and
        // 40000 do not.
        return exception.getCode() > 30000 && exception.getCode() < 40000;
    }

    /**
     * Returns true when this method has handled the error by showing a cannot-login or
     * server-control dialog, or when the error is the client risk marker, which shows nothing
     * here; callers skip their own handling on true.
     */
    public boolean isRiskyError(ACException exception) {
        if (exception == null) {
            return false;
        }
        // 无法登录错误码，弹出提示框
        if (exception.getCode() == 420064) {
            showCannotLoginDialog(exception);
            return true;
        }
        // 服务器控制错误码
        if (isServerControl(exception)) {
            showServerControl(exception, "");
            return true;
        }

        // 客户端风控提示
        if (exception.getCode() == -1000000 && "ACRiskControl".equals(exception.getMessage())) {
            return true;
        }
        return false;
    }

    // Server control code dialog
    private void showServerControl(ACException exception, String loginType) {
        // For server-control errors the exception message holds the control info as JSON; if
        // parsing throws, the trace is printed and the freshly created object is kept.
        ACServiceControlInfo info = new ACServiceControlInfo();
        try {
            info = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(exception.getMessage(), ACServiceControlInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // showType 1 only shows a toast and showType 3 opens the web page directly, passing
        // loginType along; every other value falls through to the dialog below.
        if (info.showType == 1) {
            ToastUtils.showToast(this, info.message);
            return;
        } else if (info.showType == 3) {
            Intent intent = new Intent(this, ACWebViewActivity.class);
            intent.putExtra("url", info.url);
            intent.putExtra("loginType", loginType);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return;
        }

        String message = getString(R.string.ac_cannot_login);
        String cancel = getString(R.string.ac_com_cancel);
        String ensure = getString(R.string.ac_check_detail);
        // A one-element array lets the URL be replaced below while the listener still captures a
        // final reference; it starts as the raw exception message and is replaced by info.url when
        // that is non-empty.
        final String[] urls = {exception.getMessage()};

        // Each server-supplied text replaces its string-resource default only when it is
        // non-empty.
        if (!TextUtils.isEmpty(info.message)) {
            message = info.message;
        }
        if (!TextUtils.isEmpty(info.cancel)) {
            cancel = info.cancel;
        }
        if (!TextUtils.isEmpty(info.ensure)) {
            ensure = info.ensure;
        }
        if (!TextUtils.isEmpty(info.url)) {
            urls[0] = info.url;
        }
        Dialog dialog = new TextAlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(ensure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(ACBaseActivity.this, ACWebViewActivity.class);
                    intent.putExtra("url", urls[0]);
                    startActivity(intent);
                }
            })
            .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                // Cancel only closes the dialog.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .create();
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The dialog text is the exception's description, or a default string when that is empty; the
     * positive button opens an upload page chosen by environment, and the negative button opens
     * the exception message as a page address.
     */
    private void showCannotLoginDialog(final ACException exception) {
        String message = getString(R.string.ac_cannot_login);
        if (!TextUtils.isEmpty(exception.getDescription())) {
            message = exception.getDescription();
        }
        Dialog dialog = new TextAlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.ac_upload_res, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Env 1 and env 2 each map to their own page, and any other value uses the
                        // third; if the lookup or the launch throws, the trace is printed and
                        // nothing opens.
                        int env = ThorManager.getInstance().getEnv();
                        String uploadUrl = "";
                        if (env == 1) {
                            uploadUrl = "http://daily.sso.example/login/check_center.html#/checkTelePhone";
                        } else if (env == 2) {
                            uploadUrl = "http://pre.sso.example/login/check_center.html#/checkTelePhone";
                        } else {
                            uploadUrl = "https://sso.example/login/check_center.html#/checkTelePhone";
                        }
                        Intent intent = new Intent(ACBaseActivity.this, ACWebViewActivity.class);
                        intent.putExtra("url", uploadUrl);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
            .setNegativeButton(getString(R.string.ac_check_detail), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(ACBaseActivity.this, ACWebViewActivity.class);
                    intent.putExtra("url", exception.getMessage());
                    startActivity(intent);
                }
            })
            .create();
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    protected boolean checkPhoneNumber(String code, String phone) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastRes(this, R.string.ac_warn_country_code_error);
            return false;
        }
        // Length is enforced only for code "86", which needs exactly 11 characters: code "86" with
        // a 10-character phone shows the format toast and returns false, while code "1" accepts
        // any non-empty phone.
        if (TextUtils.isEmpty(phone) || (code.equals("86") && phone.length() != 11)) {
            ToastUtils.showToastRes(this, R.string.ac_phonenum_format_error);
            return false;
        }
        return true;
    }

    protected boolean checkCountryCode(String code) {
        // Membership in CountryCodes alone decides validity; checkMediaVerifyValidate runs this
        // before checkPhoneNumber.
        if (!CountryCodes.isKnownCode(code)) {
            ToastUtils.showToast(this, "国家代码无效");
            return false;
        }
        return true;
    }

    private void doWxLogin(final String vCode) {
        showLoading();
        ACWxLoginRequest request = new ACWxLoginRequest();
        request.vCode = vCode;
        // openUrl is the success path here: it tracks the login, parses the response as a map,
        // then runs phone confirmation, the server-control check and the host's onLoginSuccess, in
        // that order, before loginSuccess broadcasts.
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String response) {
                ACMonitorManager.INSTANCE.getMonitor().trackEventWithExtra("login", "loginSuccess", "", "wx");
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLoginSuccess");
                final Map map = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(response, Map.class);
                checkPhoneChange(map, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is null when checkPhoneChange calls onConfirm directly: when
                        // there is no confirmPhone, when parsing fails, or when the change-phone
                        // dialog closes.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // postSuccessDelay returns true when a server-control dialog takes the
                        // user elsewhere; login then stops here.
                        if (postSuccessDelay(map, "wx")) {
                            dismissLoading();
                            return;
                        }
                        // The host's page-event callback runs first; loading is hidden, the WeChat
                        // callback cleared and the login broadcasts sent only once it reports
                        // onTaskFinish.
                        ACConfig.getInstance().getPageEventCallback().onLoginSuccess(new ACMasterMsgCallback() {
                            @Override
                            public void onTaskFinish() {
                                dismissLoading();
                                WeChatLoginHelper.clearCallback();
                                loginSuccess();
                            }
                        });
                    }
                });
            }

            @Override
            public void handleError(ACException e) {
                ACMonitorManager.INSTANCE.getMonitor().trackEventWithExtra("login", "loginFailed", String.valueOf(e.getMessage()), "wx");
                // The base handler runs before loading is hidden and the error is routed by
                // processErrorInner.
                super.handleError(e);
                dismissLoading();
                processErrorInner(e);
            }
        });
    }

    /**
     * Converts map.get("confirmPhone") by writing it to JSON and reading it back as ConfirmPhone.
     * When present, a dialog asks whether the number is still in use: the still-in-use button runs
     * onConfirm directly, and the other button opens ChangePhoneDialog and runs onConfirm once
     * that closes. Without confirmPhone, or on any exception, onConfirm runs at once with a null
     * dialog. Returns the number shown, otherwise null.
     */
    public String checkPhoneChange(Map<String, ?> map, final DialogInterface.OnClickListener onConfirm) {
        try {
            final ConfirmPhone confirmPhone = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(map.get("confirmPhone")), ConfirmPhone.class);
            if (confirmPhone != null) {
                final String current = confirmPhone.phoneNum;
                Dialog dialog = new TextAlertDialog.Builder(this)
                    .setMessage("你还在使用该手机号吗？\n" + current)
                    .setNegativeButton("在使用", onConfirm)
                    .setPositiveButton("不再使用了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ChangePhoneDialog changePhoneDialog = new ChangePhoneDialog(ACBaseActivity.this);
                            changePhoneDialog.showWithCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onConfirm.onClick(null, 0);
                                }
                            });
                        }
                    })
                    .create();
                dialog.show();
                return current;
            } else {
                onConfirm.onClick(null, 0);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onConfirm.onClick(null, 0);
            return null;
        }
    }

    /**
     * Exceptions are swallowed and count as false; otherwise the inner result is returned.
     */
    public boolean postSuccessDelay(Map<String, ?> map, String type) {
        try {
            return postSuccessDelayInner(map, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return 返回true，表示因serviceControlInfo控制需页面跳转
     */
    public boolean postSuccessDelayInner(Map<String, ?> map, String type) {
        // Returns false when the map is null or lacks "serverControlInfo". Otherwise the info is
        // re-serialized into a code-0 exception so showServerControl parses it the same way as an
        // error, with type passed on as the loginType; true means showType is not 1, so a page or
        // dialog takes over instead of a toast.
        if (map != null && map.containsKey("serverControlInfo")) {
            ACServiceControlInfo info = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(map.get("serverControlInfo")), ACServiceControlInfo.class);
            showServerControl(new ACException(0, ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(info)), type);
            if (info != null) {
                return info.showType != 1;
            }
        }
        return false;
    }

    /**
     * The response JSON is parsed as the whole response map; it returns what the map
     * overload decides.
     */
    public boolean postSuccessDelay(String response, String type) {
        try {
            // The whole response is read as an untyped map before the same check as the map
            // overload.
            Map map = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(response, Map.class);
            return postSuccessDelayInner(map, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void requestLoginException(RiskErrorHandler handler) {
        // The request carries no fields; the given handler receives the result.
        ACLoginExceptionRequest request = new ACLoginExceptionRequest();
        ACThorClient.INSTANCE.execute(request, handler);
    }

    /**
     * isRiskyError runs first and may itself show a dialog; code 420017 opens the WeChat bind page
     * with the message as its session, code 44020 opens phone input, and both of those clear the
     * WeChat callback first; every other code shows the error description as a toast.
     */
    private void processErrorInner(ACException exception) {
        int code = exception.getCode();
        String message = exception.getMessage();
        if (isRiskyError(exception)) {
            // Of the three cases where isRiskyError returns true, only the client risk marker
            // passes this test, so only that case is tracked here.
            if (exception.getCode() != 420064 && !isServerControl(exception)) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-AlreadybindPhone-risk-Verification");
            }
        } else if (code == 420017) {
            ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhonePage");
            WeChatLoginHelper.clearCallback();
            Intent intent = new Intent(this, ACWxBindActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("session", message);
            startActivity(intent);
        } else if (code == 44020) {
            WeChatLoginHelper.clearCallback();
            Intent intent = new Intent(this, ACPhoneInputActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            if (code == 91130) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-AlreadybindPhone-risk-ForbidLoginToast");
            } else {
                // Positive codes are tracked as service exceptions, while zero and negative codes
                // are tracked as network problems; code 91130 gets its own event, and every branch
                // here shows the same toast.
                String value = code > 0 ? "serviceException" : "networkProblem";
                ACMonitorManager.INSTANCE.getMonitor().trackEventWithValue("WXLOGIN", "WxLogin-CannotLoginToast", value);
            }
            ToastUtils.showToast(this, getErrorDesc(exception));
        }
    }



    /**
     * 扩大按钮的点击区域
     */
    protected void setTouchDelegate(final View view, final int dimen) {
        final View parent = (View) view.getParent();
        // The hit rect is read in a posted task so it runs after the parent has laid out the view;
        // each side grows by dimen pixels, so a 40x40 view at (100,100) with dimen 10 gets a 60x60
        // area from (90,90) to (150,150). A parent holds only one TouchDelegate, so a later call
        // for another child of the same parent replaces this one.
        parent.post(new Runnable() {
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.top -= dimen;
                rect.left -= dimen;
                rect.bottom += dimen;
                rect.right += dimen;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
