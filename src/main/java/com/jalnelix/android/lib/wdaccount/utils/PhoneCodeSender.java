/*
 * Sends SMS or voice verification code requests through ACThorClient, set up by a Builder with a
 * context, code, phone, type and callback. A captcha error from the server opens a dialog instead
 * of failing. An image captcha dialog stores its session and answer and resends through the
 * WithCaptcha methods. A web verification dialog stores appid, ticket and randstr and resends
 * through the plain methods. sendType records which channel was last used, so a retry after either
 * dialog goes through the same channel. Errors that are not captcha errors reach the caller
 * through onRequestFail. In this class, onRequestSuccess is called only from the handlers'
 * openUrl.
 */
package com.jalnelix.android.lib.wdaccount.utils;

import android.content.Context;

import com.fenvolin.lib.captcha.WebCodeVerifyDialog;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACSMSCodeRequest;
import com.jalnelix.android.lib.wdaccount.core.request.ACVoiceCodeRequest;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestInterface;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACBaseActivity;
import com.jalnelix.android.lib.wdaccount.ui.view.SlideCaptchaDialog;

import org.json.JSONObject;

public class PhoneCodeSender {

    /**
     * Used for dialogs, toasts and loading state. Dialogs show, and loading is toggled, only when
     * this is an ACBaseActivity that is not finishing.
     */
    private Context context;

    private String code;
    private String phone;
    /**
     * Selects the request scene, the bind action and the analytics events; see setScene.
     */
    private int type;
    private ACRequestInterface callback;

    /** 1: 短信, 2: 语音 **/
    private int sendType;

    /**
     * 滑块验证码相关参数
     **/
    private String slideImageAppId;
    /**
     * Filled only by a successful web verification, never cleared here, and sent with every later
     * sendSmsCode or sendVoiceCode on this object.
     */
    private String slideTicket;
    private String slideRandStr;

    /**
     * 图片验证码相关参数
     **/
    private String captchaSession;
    /**
     * Set from the image captcha dialog and read only by the two WithCaptcha senders.
     */
    private String captchaAnswer;

    /**
     * Without a builder context, the context from AccountUtils.getContext() is used, so context is
     * non-null here unless that call returns null.
     */
    public PhoneCodeSender(Builder builder) {
        context = builder.context;
        code = builder.code;
        phone = builder.phone;
        type = builder.type;
        callback = builder.callback;
        if (context == null)
            context = AccountUtils.getContext();
    }

    /**
     * Any field left unset stays null, or 0 for type, which falls to the default scene
     * "APPRegister".
     */
    public static class Builder {
        private Context context;
        private String code;
        private String phone;
        private int type;
        private ACRequestInterface callback;

        public static Builder create() {
            return new Builder();
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCallback(ACRequestInterface callback) {
            this.callback = callback;
            return this;
        }

        public PhoneCodeSender build() {
            return new PhoneCodeSender(this);
        }

    }

    /**
     * Types 10 and 12 share a scene, as do 13 and 14. Every other value, including 0, becomes
     * "APPRegister". The SMS overload below must keep the same mapping, or the two channels would
     * diverge.
     */
    private void setScene(ACVoiceCodeRequest request) {
        if (request == null)
            return;

        switch (type) {
            case 10:
                request.scene = "APPSellerRegisterLogin";
                break;
            case 13:
                request.scene = "APPRecoverPassWord";
                break;
            case 16:
                request.scene = "APPSellerRegisterPassword";
                break;
            case 12:
                request.scene = "APPSellerRegisterLogin";
                break;
            case 11:
                request.scene = "APPBind";
                break;
            case 14:
                request.scene = "APPRecoverPassWord";
                break;
            default:
                request.scene = "APPRegister";
                break;
        }
    }

    /**
     * Same mapping as the voice overload; change both together.
     */
    private void setScene(ACSMSCodeRequest request) {
        if (request == null)
            return;

        switch (type) {
            case 10:
                request.scene = "APPSellerRegisterLogin";
                break;
            case 13:
                request.scene = "APPRecoverPassWord";
                break;
            case 16:
                request.scene = "APPSellerRegisterPassword";
                break;
            case 12:
                request.scene = "APPSellerRegisterLogin";
                break;
            case 11:
                request.scene = "APPBind";
                break;
            case 14:
                request.scene = "APPRecoverPassWord";
                break;
            default:
                request.scene = "APPRegister";
                break;
        }
    }

    /**
     * Carries the slide fields, which are null before any web verification, and never the image
     * captcha fields.
     */
    public void sendSmsCode() {

        // Set before sending so that a captcha dialog opened by this request resends by SMS.
        sendType = 1;

        ACSMSCodeRequest request = new ACSMSCodeRequest();
        request.code = code;
        request.phone = phone;
        request.slideImageAppId = this.slideImageAppId;
        request.slideTicket = this.slideTicket;
        request.slideRandStr = this.slideRandStr;

        setScene(request);
        // Type 11 is the only type that adds an action.
        if (type == 11) {
            request.action = "bind";
        }

        // Each send creates a fresh handler that captures this sender, so a retry started from a
        // dialog reports to the same callback.
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String url) {
                // The url argument is ignored; reaching openUrl is treated as the success signal.
                if (callback != null) {
                    callback.onRequestSuccess();
                }
            }

            @Override
            public void handleError(ACException exception) {
                // The base handling runs first, whether or not the error turns out to be a captcha
                // error.
                super.handleError(exception);

                // When a dialog took over, the loading indicator is dismissed and onRequestFail is
                // not called, so the caller does not see a failure while the user answers the
                // captcha.
                if (handleCaptchaError(exception)) {
                    if (context != null && context instanceof ACBaseActivity) {
                        if (!((ACBaseActivity) context).isFinishing()) {
                            ((ACBaseActivity) context).dismissLoading();
                        }
                    }
                    return;
                }

                // Only errors that are not captcha errors reach the caller.
                if (callback != null) {
                    callback.onRequestFail(exception);
                }
            }
        });
    }

    /**
     * Voice counterpart of sendSmsCode; it also sends the stored slide fields.
     */
    public void sendVoiceCode() {

        // Makes captcha retries resend by voice.
        sendType = 2;

        ACVoiceCodeRequest request = new ACVoiceCodeRequest();
        request.phone = phone;
        request.code = code;
        request.slideImageAppId = this.slideImageAppId;
        request.slideTicket = this.slideTicket;
        request.slideRandStr = this.slideRandStr;

        setScene(request);
        if (type == 11) {
            request.action = "bind";
        }

        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String url) {
                if (callback != null) {
                    callback.onRequestSuccess();
                }
            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);

                if (handleCaptchaError(exception)) {
                    if (context != null && context instanceof ACBaseActivity) {
                        if (!((ACBaseActivity) context).isFinishing()) {
                            ((ACBaseActivity) context).dismissLoading();
                        }
                    }
                    return;
                }

                if (callback != null) {
                    callback.onRequestFail(exception);
                }
            }
        });
    }

    /**
     * Called after the image captcha dialog confirms. It sends session and answer but not the
     * slide fields, so a captcha error returned here is handled by the same dialogs again.
     */
    public void sendSmsCodeWithCaptcha() {

        sendType = 1;

        ACSMSCodeRequest request = new ACSMSCodeRequest();
        request.code = code;
        request.phone = phone;
        // Both values are whatever the dialog last returned.
        request.captchaSession = captchaSession;
        request.captchaAnswer = captchaAnswer;
        setScene(request);
        if (type == 11) {
            request.action = "bind";
        }

        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String url) {
                if (callback != null) {
                    callback.onRequestSuccess();
                }
            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);

                if (handleCaptchaError(exception)) {

                    if (context != null && context instanceof ACBaseActivity) {
                        if (!((ACBaseActivity) context).isFinishing()) {
                            ((ACBaseActivity) context).dismissLoading();
                        }
                    }
                    return;
                }

                if (callback != null) {
                    callback.onRequestFail(exception);
                }
            }
        });
    }

    /**
     * Voice counterpart of sendSmsCodeWithCaptcha.
     */
    public void sendVoiceCodeWithCaptcha() {
        sendType = 2;

        ACVoiceCodeRequest request = new ACVoiceCodeRequest();
        request.phone = phone;
        request.code = code;
        request.captchaSession = captchaSession;
        request.captchaAnswer = captchaAnswer;

        setScene(request);
        if (type == 11) {
            request.action = "bind";
        }

        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String url) {
                if (callback != null) {
                    callback.onRequestSuccess();
                }
            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);

                if (handleCaptchaError(exception)) {
                    if (context != null && context instanceof ACBaseActivity) {
                        if (!((ACBaseActivity) context).isFinishing()) {
                            ((ACBaseActivity) context).dismissLoading();
                        }
                    }
                    return;
                }

                if (callback != null) {
                    callback.onRequestFail(exception);
                }
            }
        });
    }

    /**
     * 430001/430002: 需要图片验证码/图片验证码错误, 430003/430004: 需要滑块验证码/滑块验证码错误
     **/
    private boolean handleCaptchaError(ACException e) {
        // Returns true for the four captcha codes so that the send handlers suppress
        // onRequestFail. Any other code returns false.
        if (e.getCode() == 430001) {

            // Only types 10, 13, 12 and 11 log an event. Types such as 14 and 16 still get the
            // dialog, but no event is logged.
            switch (type) {
                case 10:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("REGISTER",
                               "register-next-GraphicVerificationCode");
                    break;
                case 13:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("FINDPW",
                               "login-findBackPw-next-GraphicVerificationCode");
                    break;
                case 12:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("MSGLOGIN",
                               "login-MsgCodeLogin-ReceiveVerificationCode-GraphicVerificationCode");
                    break;
                case 11:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("WXLOGIN",
                               "WxLogin-bindPhone-ReceiveVerificationCode-GraphicVerificationCode");
                    break;
            }

            // The image captcha path, using the session and answer dialog.
            showCaptchaDialog(e);
            return true;
        } else if (e.getCode() == 430002) {
            // A wrong answer reopens the same kind of dialog and also toasts the server's error
            // message.
            showCaptchaDialog(e);
            ToastUtils.showToast(context, ErrorMessageHelper.getErrorMessage(context, e));

            switch (type) {
                case 10:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("REGISTER",
                               "register-next-GraphicVerificationCode-CodeError");
                    break;
                case 13:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("FINDPW",
                               "login-findBackPw-next-GraphicVerificationCode-CodeError");
                    break;
                case 12:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("MSGLOGIN",
                               "login-MsgCodeLogin-ReceiveVerificationCode-GraphicVerificationCode-CodeError");
                    break;
                case 11:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("WXLOGIN",
                               "WxLogin-bindPhone-ReceiveVerificationCode-GraphicVerificationCode-CodeError");
                    break;
            }

            return true;
        } else if (e.getCode() == 430003) {
            // The web verification path, using the appid, ticket and randstr dialog.
            switch (type) {
                case 10:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("REGISTER",
                               "register-next-SlideVerificationCode");
                    break;
                case 13:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("FINDPW",
                               "login-findBackPw-next-SlideVerificationCode");
                    break;
                case 12:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("MSGLOGIN",
                               "login-MsgCodeLogin-ReceiveVerificationCode-SlideVerificationCode");
                    break;
                case 11:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("WXLOGIN",
                               "WxLogin-bindPhone-ReceiveVerificationCode-SlideVerificationCode");
                    break;
            }

            // Opens the web verification dialog, whose result is sent through the plain senders.
            showWebCaptchaDialog(e);
            return true;
        } else if (e.getCode() == 430004) {
            // A wrong answer reopens the web dialog and toasts the error message.
            showWebCaptchaDialog(e);
            ToastUtils.showToast(context, ErrorMessageHelper.getErrorMessage(context, e));

            switch (type) {
                case 10:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("REGISTER",
                               "register-next-SlideVerificationCode-CodeError");
                    break;
                case 13:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("FINDPW",
                               "login-findBackPw-next-SlideVerificationCode-CodeError");
                    break;
                case 12:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("MSGLOGIN",
                               "login-MsgCodeLogin-ReceiveVerificationCode-SlideVerificationCode-CodeError");
                    break;
                case 11:
                    ACMonitorManager.INSTANCE
                            .getMonitor()
                            .trackEvent("WXLOGIN",
                               "WxLogin-bindPhone-ReceiveVerificationCode-SlideVerificationCode-CodeError");
                    break;
            }

            return true;
        }
        // Any other code falls through to the caller's failure path.
        return false;
    }

    /**
     * Web verification dialog. A success resends through sendSmsCode or sendVoiceCode with the new
     * slide fields; anything else only logs a cancel event.
     */
    private void showWebCaptchaDialog(final ACException exception) {
        // Returns without a dialog when there is no message, although handleCaptchaError has
        // already returned true.
        if (exception == null || exception.getMessage() == null) {
            return;
        }
        // The dialog receives the exception's data as text, or null when there is none.
        final WebCodeVerifyDialog dialog =
                new WebCodeVerifyDialog(context, exception.getData() != null ? exception.getData().toString() : null);
        dialog.setWebVerifyListener(new WebCodeVerifyDialog.ACWebVerifyListener() {
            @Override
            public void onVerifyCallback(JSONObject jsonObject) {
                // A missing "ret" defaults to -1 and is treated like any failed or cancelled
                // verification.
                int ret = jsonObject.optInt("ret", -1);
                if (ret == 0) {
                    switch (type) {
                        case 10:
                            ACMonitorManager.INSTANCE
                                    .getMonitor()
                                    .trackEvent("REGISTER",
                                       "register-next-GraphicVerificationCode-confirm");
                            break;
                        case 13:
                            ACMonitorManager.INSTANCE
                                    .getMonitor()
                                    .trackEvent("FINDPW",
                                       "login-findBackPw-next-GraphicVerificationCode-confirm");
                            break;
                        case 12:
                            ACMonitorManager.INSTANCE
                                    .getMonitor()
                                    .trackEvent("MSGLOGIN",
                                       "login-MsgCodeLogin-ReceiveVerificationCode-GraphicVerificationCode-confirm");
                            break;
                        case 11:
                            ACMonitorManager.INSTANCE
                                    .getMonitor()
                                    .trackEvent("WXLOGIN",
                                       "WxLogin-bindPhone-ReceiveVerificationCode-GraphicVerificationCode-confirm");
                            break;
                    }

                    // optString yields an empty string for absent keys, so a partial result is
                    // still stored and sent.
                    slideImageAppId = jsonObject.optString("appid");
                    slideTicket = jsonObject.optString("ticket");
                    slideRandStr = jsonObject.optString("randstr");

                    if (context instanceof ACBaseActivity) {
                        ((ACBaseActivity) context).showLoading();
                    }

                    // Chooses the channel from the last send; any value other than 1 resends by
                    // voice.
                    if (sendType == 1) {
                        sendSmsCode();
                    } else {
                        sendVoiceCode();
                    }
                } else {
                    // No retry and no callback happen here, so the caller hears nothing further
                    // after a cancel.
                    switch (type) {
                        case 10:
                            ACMonitorManager.INSTANCE
                                    .getMonitor()
                                    .trackEvent("REGISTER",
                                       "register-next-GraphicVerificationCode-cancel");
                            break;
                        case 13:
                            ACMonitorManager.INSTANCE
                                    .getMonitor()
                                    .trackEvent("FINDPW",
                                       "login-findBackPw-next-GraphicVerificationCode-cancel");
                            break;
                        case 12:
                            ACMonitorManager.INSTANCE
                                    .getMonitor()
                                    .trackEvent("MSGLOGIN",
                                       "login-MsgCodeLogin-ReceiveVerificationCode-GraphicVerificationCode-cancel");
                            break;
                        case 11:
                            ACMonitorManager.INSTANCE
                                    .getMonitor()
                                    .trackEvent("WXLOGIN",
                                       "WxLogin-bindPhone-ReceiveVerificationCode-GraphicVerificationCode-cancel");
                            break;
                    }
                }
            }
        });
        // Prevents dismissal by back or outside touch, so the dialog closes only through the
        // verify listener.
        dialog.setCancelable(false);
        // Nothing is shown for a context that is not an activity; the listener never fires and the
        // request just stops.
        if (context != null && context instanceof ACBaseActivity) {
            if (!((ACBaseActivity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Image captcha dialog. Confirming stores session and answer and resends through the
     * WithCaptcha method for the last channel.
     */
    private void showCaptchaDialog(ACException e) {
        if (e == null || e.getMessage() == null) {
            return;
        }

        // SlideCaptchaDialog is the class used here despite its name; this path feeds
        // captchaSession and captchaAnswer, not the slide fields.
        final SlideCaptchaDialog dialog = new SlideCaptchaDialog(context);
        dialog.setMessage(context.getString(R.string.ac_pvc_input_title));
        // The server's error message is shown as the dialog detail.
        dialog.setDetail(e.getMessage());
        dialog.setCaptchaListener(new SlideCaptchaDialog.CaptchaListener() {
            @Override
            public void onConfirm(String session, String answer) {

                switch (type) {
                    case 10:
                        ACMonitorManager.INSTANCE
                                .getMonitor()
                                .trackEvent("REGISTER",
                                   "register-next-GraphicVerificationCode-confirm");
                        break;
                    case 13:
                        ACMonitorManager.INSTANCE
                                .getMonitor()
                                .trackEvent("FINDPW",
                                   "login-findBackPw-next-GraphicVerificationCode-confirm");
                        break;
                    case 12:
                        ACMonitorManager.INSTANCE
                                .getMonitor()
                                .trackEvent("MSGLOGIN",
                                   "login-MsgCodeLogin-ReceiveVerificationCode-GraphicVerificationCode-confirm");
                        break;
                    case 11:
                        ACMonitorManager.INSTANCE
                                .getMonitor()
                                .trackEvent("WXLOGIN",
                                   "WxLogin-bindPhone-ReceiveVerificationCode-GraphicVerificationCode-confirm");
                        break;
                }

                // These overwrite any earlier answer, so each retry carries only the latest input.
                captchaSession = session;
                captchaAnswer = answer;

                if (context instanceof ACBaseActivity) {
                    ((ACBaseActivity) context).showLoading();
                }

                // Any sendType other than 1 resends by voice.
                if (sendType == 1) {
                    sendSmsCodeWithCaptcha();
                } else {
                    sendVoiceCodeWithCaptcha();
                }
            }

            @Override
            public void onCancel() {
                // Cancelling only logs an event; neither a resend nor onRequestFail follows.
                switch (type) {
                    case 10:
                        ACMonitorManager.INSTANCE
                                .getMonitor()
                                .trackEvent("REGISTER",
                                   "register-next-GraphicVerificationCode-cancel");
                        break;
                    case 13:
                        ACMonitorManager.INSTANCE
                                .getMonitor()
                                .trackEvent("FINDPW",
                                   "login-findBackPw-next-GraphicVerificationCode-cancel");
                        break;
                    case 12:
                        ACMonitorManager.INSTANCE
                                .getMonitor()
                                .trackEvent("MSGLOGIN",
                                   "login-MsgCodeLogin-ReceiveVerificationCode-GraphicVerificationCode-cancel");
                        break;
                    case 11:
                        ACMonitorManager.INSTANCE
                                .getMonitor()
                                .trackEvent("WXLOGIN",
                                   "WxLogin-bindPhone-ReceiveVerificationCode-GraphicVerificationCode-cancel");
                        break;
                }
            }
        });
        // Cannot be dismissed except through confirm or cancel, so one of the two listener methods
        // runs.
        dialog.setCancelable(false);
        if (context != null && context instanceof ACBaseActivity) {
            if (!((ACBaseActivity) context).isFinishing()) {
                dialog.show();
            }
        }
    }
}
