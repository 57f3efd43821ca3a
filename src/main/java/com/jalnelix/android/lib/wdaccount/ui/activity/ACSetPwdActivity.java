/*
 * Drives one screen where the user types an SMS verification code and a new password, then sends
 * one of three server requests chosen by the "setPassWordType" intent extra ("1", "2" or "3").
 * onCreate reads the extras, loads the password rules, binds the views, and for any type other
 * than "3" requests an SMS code at once. Two text watchers copy the inputs into mSMSCode and
 * mPassword and enable the next button. doNext checks those fields and then sends the request that
 * matches the type. Server errors from these paths go through processErrorInner, which tracks them
 * per flow and shows a toast or a dialog, while a shared 60-second CountDownTimer controls when a
 * code can be requested again.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACModifyPwdRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACConfigResponse;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestInterface;
import com.jalnelix.android.lib.wdaccount.request.ACSetPasswordRequest;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.ACSendStatisticsLog;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置密码 登陆 忘记密码 注册三个流程共用这个activity，通过SetPassWordType来区分
 */
public class ACSetPwdActivity extends ACBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText mSMSCodeEdit;
    private ImageView mSMSCodeClear;//验证输入框的清除按钮

    private TextView mCountDownText;//验证码倒计时
    private TextView mGetSMSCode;
    private TextView mReGetSMSCode;//重新获取验证码

    private EditText mPwdEdit;//密码输入框
    private ImageView mPwdClear;//密码清除按钮
    private ImageView mPwdVisible;//密码显隐

    private Button mNext;
    /**
     * Container for the verification-code input. When it is GONE (registration that arrived with a
     * session), doNext skips checkVCode, the watchers ignore the code, and doSetPassword sends
     * mSession instead of a code.
     */
    private View mSmsMarkView;//验证码view

    /**
     * Overwritten in initData from the intent. A missing extra becomes "", which matches no case
     * in the string switches below, so no flow-specific branch runs.
     */
    private String mSetPassWordType = "2";
    /**
     * Needs 6 to 16 characters and rejects strings made only of digits, only of ASCII letters, or
     * only of non-alphanumeric characters; for example "abc123" passes while "123456" and "abcdef"
     * fail. loadPwdFormatInfo replaces it before it is used.
     */
    private String pwdRE = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![^A-Za-z0-9]+$).{6,16}$";
    private String pwdFormatError;//密码格式错误，需要从服务端取
    private String pwdHint;//密码提示，需要从服务端取
    /**
     * Both defaults are replaced in initData by the intent extras, or by "" when an extra is
     * missing.
     */
    private String mZoneCode = "86";
    private String mPhoneNum = "" ;
    /**
     * Taken from the intent and not defaulted. A non-empty value in flow "3" hides the code
     * section in initView.
     */
    private String mSession;
    /**
     * mPassword and mSMSCode are kept equal to the edit texts by the two TextWatchers and read by
     * checkPwd, checkVCode and the three request builders.
     */
    private String mPassword = "";
    private String mSMSCode = "";
    /**
     * 1 after getSMSCode and 2 after voiceVerify, so it holds whichever of them ran last. It is
     * used only to label the success tracking events as SMS or voice.
     */
    private int mVerifyType = 1;

    /**
     * One timer of 60,000 ms with 1,000 ms ticks serves every send; calling start() again restarts
     * it from the full minute. onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so 59,400 ms remaining shows 59.
            mCountDownText.setText(getString(R.string.ac_recieve_sms_tips, (millisUntilFinished / 1000)));
        }

        // When time runs out only the "get again" link comes back; the first "get code" link stays
        // GONE because startCountdown hid it.
        public void onFinish() {
            mCountDownText.setVisibility(View.GONE);
            mReGetSMSCode.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountryCodes.loadCountries(this);

        // Order matters: initView reads mSetPassWordType, mSession and pwdHint, so initData and
        // loadPwdFormatInfo must run first.
        initData();
        loadPwdFormatInfo();
        initView();

        //如果不是注册流程，需要调用自动发请求验证码接口
        if(!"3".equals(mSetPassWordType)) {
            // autoSend=true skips the loading dialog for this automatic first request.
            getSMSCode(true, false);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_set_pwd_activity,container,false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The exposure log is sent only in the registration flow.
        if ("3".equals(mSetPassWordType)){
            ACSendStatisticsLog.sendExposureLog(this, R.string.flurry_101959, null, null, "");
        }
        // Returning to the screen focuses the password field if something was already typed there,
        // otherwise the code field, with the cursor placed at the end of the text.
        if (!TextUtils.isEmpty(mPassword)) {
            mPwdEdit.requestFocus();
            mPwdEdit.setSelection(mPwdEdit.getText().length());
        } else {
            mSMSCodeEdit.requestFocus();
            mSMSCodeEdit.setSelection(mSMSCodeEdit.getText().length());
        }

        // passwordStatus is "0" for flow "3" and "1" for every other type.
        Map map = new HashMap();
        map.put("passwordStatus", "3".equals(mSetPassWordType) ? "0" : "1");
        WDUT.appendPageProperty(this, map);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they do not keep updating this screen's views after it is destroyed.
        mCountDownTimer.cancel();//结束倒计时
    }

    /**
     * Replaces null extras with "" and reports each one to the monitor. Later code calls
     * mSetPassWordType.equals(...) and switches on it, and a switch on a null String throws
     * NullPointerException.
     */
    private void initData() {
        mZoneCode = getIntent().getStringExtra("zoneCode");
        mPhoneNum = getIntent().getStringExtra("phoneNum");
        mSetPassWordType = getIntent().getStringExtra("setPassWordType");
        mSession = getIntent().getStringExtra("session");

        if(mZoneCode == null) {
            mZoneCode = "";
            ACMonitorManager.INSTANCE.getMonitor().reportError("setPwd", "mZoneCode = null");
        }

        if(mPhoneNum == null) {
            mPhoneNum = "";
            ACMonitorManager.INSTANCE.getMonitor().reportError("setPwd", "mPhoneNum = null");
        }

        if(mSetPassWordType == null) {
            mSetPassWordType = "";
            ACMonitorManager.INSTANCE.getMonitor().reportError("setPwd", "mSetPassWordType = null");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; initView registers this listener on each of these views.
        int id = v.getId();
        if (id == R.id.ac_sms_clear) {
            mSMSCodeEdit.setText("");
        } else if (id == R.id.ac_getmsg) {
            getSMSCode(false, false);
        } else if (id == R.id.ac_regetmsg) {
            getSMSCode(false, true);
        } else if (id == R.id.ac_pwd_visible) {
            // The tag starts as false in initView, and the unboxing cast depends on it being set.
            // false means the password is masked; each click swaps the icon, the transformation
            // method and the tag together, then moves the cursor to the end of the text.
            boolean visible = (boolean) mPwdVisible.getTag();
            if (!visible) {
                mPwdVisible.setTag(true);
                mPwdVisible.setImageResource(R.drawable.ac_pwd_visible);
                mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPwdEdit.setSelection(mPwdEdit.getText().length());
            } else {
                mPwdVisible.setTag(false);
                mPwdVisible.setImageResource(R.drawable.ac_pwd_invisible);
                mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPwdEdit.setSelection(mPwdEdit.getText().length());
            }
        } else if (id == R.id.ac_pwd_clear) {
            mPwdEdit.setText("");
        } else if (id == R.id.ac_sms_code_get_problem) {
            voiceVerify();
        } else if (id == R.id.ac_next) {
            doNext();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            mPwdEdit.requestFocus();
            mPwdEdit.setSelection(mPwdEdit.getText().length());
        } else if (actionId == EditorInfo.IME_ACTION_DONE){
            doNext();
        }
        return true;
    }

    /**
     * 语音验证码
     */
    private void voiceVerify() {
        // Uses the same type-to-code mapping as getSMSCode: "1"→14, "2"→13, "3"→16, and 15 for
        // anything else.
        int verifyCodeTyoe = 15;
        switch (mSetPassWordType) {
            case "1":
                verifyCodeTyoe = 14;
                break;
            case "2":
                verifyCodeTyoe = 13;
                break;
            case "3":
                verifyCodeTyoe = 16;
                break;
        }

        // Set before the request, so a later successful submit is tracked as
        // "voiceVerificationCode".
        mVerifyType = 2;
        showVoiceMsgDialog(mZoneCode,mPhoneNum,verifyCodeTyoe,new ACRequestInterface(){
            @Override
            public void onRequestSuccess() {
                dismissLoading();
                ToastUtils.showToastRes(ACSetPwdActivity.this, R.string.ac_warn_speech_success);
            }

            @Override
            public void onRequestFail(ACException exception) {
                dismissLoading();
                processErrorInner(exception);
            }
        });
    }


    /**
     * 点击下一步
     */
    private void doNext() {
        InputUtils.hideKeyboard(this, mPwdEdit);
        // The code is validated only when its section is visible; registration with a session
        // skips it.
        if(mSmsMarkView.getVisibility() == View.VISIBLE && !checkVCode()) {
            return;
        }

        if (!checkPwd()) {
            return;
        }

        // The loading dialog is shown here and dismissed by the callbacks of whichever request
        // runs. A type outside "1"–"3" leaves mode at -1, so no request is sent.
        showLoading();
        int mode = -1;
        switch (mSetPassWordType) {
            case "1":
                mode = 0;
                break;
            case "2":
                mode = 1;
                break;
            case "3":
                mode = 2;
                break;
        }
        switch (mode) {
            case 0:
                doModifyPwd();
                break;
            case 1:
                doResetPwd();
                break;
            case 2:
                doSetPassword();
                break;
        }
    }

    /**
     * Registration request for flow "3". Success hands control to the host app and then to
     * loginSuccess; failure goes through processErrorInner.
     */
    private void doSetPassword() {
        InputUtils.hideKeyboard(this, mSMSCodeEdit);

        ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "register-next-SendVerificationCode-confirm-register");

        ACSetPasswordRequest request = new ACSetPasswordRequest();
        request.phone = mPhoneNum;
        request.countryCode = mZoneCode;
        request.password = mPassword;
        // The request carries either the typed code or the session, never both, depending on
        // whether the code section is visible.
        if(mSmsMarkView.getVisibility() == View.VISIBLE) {
            request.vCode = mSMSCode;//页面上有验证码，传验证码
        } else {
            request.session = mSession;//页面上没有验证码，传session
        }

        // RiskErrorHandler reports success through openUrl, which receives the response string,
        // and failures through handleError. Each override calls super.handleError first and only
        // then runs its own handling.
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler(){
            @Override
            public void openUrl(final String response) {
                String verifyMode = null;
                if (mVerifyType == 1) {
                    verifyMode = "MsgverificationCode";
                } else {
                    verifyMode = "voiceVerificationCode";
                }
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "registerSuccess", verifyMode);
                ACSendStatisticsLog.sendClickLog(ACSetPwdActivity.this, R.string.flurry_101960, null, null, "成功", "",
                      "");
                // When postSuccessDelay returns true, this handler stops and neither the host
                // callback nor loginSuccess runs here.
                if (postSuccessDelay(response, "register")) {
                    return;
                }
                // The loading dialog stays up and loginSuccess waits until the host app calls
                // onTaskFinish on this callback.
                ACConfig.getInstance().getPageEventCallback().onRegisterSuccess(new ACMasterMsgCallback() {
                    @Override
                    public void onTaskFinish() {
                        // The buyer tracking is wrapped in try/catch so that an exception while
                        // reading login info cannot stop dismissLoading and loginSuccess from
                        // running.
                        try{
                            Map<String,String> buyerProperties = new HashMap<>();
                            buyerProperties.put("shop_id",ACHelper.loadLoginInfo().getSid());
                            buyerProperties.put("buyer_id",ACHelper.loadLoginInfo().getUid());
                            buyerProperties.put("phone_number",ACHelper.loadLoginInfo().getPhone());
                            WDUT.trackClickEvent("onClickLoginRegister", buyerProperties);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        dismissLoading();
                        loginSuccess();
                    }
                });
            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);
                dismissLoading();
                processErrorInner(exception);
                ACSendStatisticsLog.sendClickLog(ACSetPwdActivity.this, R.string.flurry_101960, null, null, "失败", "-",
                  String.valueOf(exception.getCode()));

                // For code 420140 the hidden code section is shown and focused. On the next
                // submit, doNext then requires a 6-character code and doSetPassword sends vCode
                // instead of the session.
                if (exception.getCode() == 420140) {
                    //显示验证码输入
                    mSmsMarkView.setVisibility(View.VISIBLE);
                    mSMSCodeEdit.requestFocus();
                }
            }
        });
    }

    /**
     * Flow "2": an ACModifyPwdRequest with action "login". On success it follows the same
     * postSuccessDelay, host callback and loginSuccess sequence as registration.
     */
    private void doResetPwd() {
        InputUtils.hideKeyboard(this, mSMSCodeEdit);
        ACModifyPwdRequest request = new ACModifyPwdRequest();
        request.phone = mPhoneNum;
        // "code" carries the zone code; the typed verification code goes in smsCode.
        request.code = mZoneCode;
        request.pwd = mPassword;
        request.smsCode = mSMSCode;
        request.action = "login";

        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler(){

            @Override
            public void openUrl(final String response) {
                String verifyMode = null;
                if (mVerifyType == 1) {
                    verifyMode = "MsgverificationCode";
                } else {
                    verifyMode = "voiceVerificationCode";
                }
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "findBackPwSuccess", verifyMode);
                if (postSuccessDelay(response, "reset")) {
                    return;
                }
                ACConfig.getInstance().getPageEventCallback().onResetPwdSuccess(new ACMasterMsgCallback() {
                    @Override
                    public void onTaskFinish() {
                        dismissLoading();
                        loginSuccess();
                    }
                });
            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);
                dismissLoading();
                processErrorInner(exception);
            }
        });
    }

    /**
     * Flow "1": the same request type without an action. Success goes only through the host's
     * onModifyPwdSuccess and then finishes this screen, without loginSuccess or postSuccessDelay.
     * The openUrl argument is not used.
     */
    private void doModifyPwd() {
        InputUtils.hideKeyboard(this, mSMSCodeEdit);

        ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-confirmPhoneNum-setPw");
        ACModifyPwdRequest request = new ACModifyPwdRequest();
        request.phone = mPhoneNum;
        request.code = mZoneCode;
        request.pwd = mPassword;
        request.smsCode = mSMSCode;

        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler(){
            @Override
            public void openUrl(String url) {
                ACConfig.getInstance().getPageEventCallback().onModifyPwdSuccess(new ACMasterMsgCallback() {
                    @Override
                    public void onTaskFinish() {
                        dismissLoading();
                        finish();
                        ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "modifyPwSuccess");
                    }
                });
            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);
                dismissLoading();
                processErrorInner(exception);
            }
        });
    }

    /**
     * Sorts errors into four branches. Risky errors (isRiskyError) get only tracking: in flows "2"
     * and "3" they are tracked, except for code 420064 and server-controlled ones, and no toast is
     * shown. Code 420009 opens the unregistered dialog and 420008 the already-registered dialog.
     * Every other code is tracked by code and flow and then shown as a toast.
     */
    private void processErrorInner(ACException exception) {
        int errorCode =exception.getCode();
        if (isRiskyError(exception)) {
            if (exception.getCode() != 420064 && !isServerControl(exception)) {

                switch (mSetPassWordType) {
                case "2":
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "findBackPw-risk-Verification");
                    break;
                case "3":
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "register-risk-Verification");
                    break;
                }
            }
        } else if (errorCode == 420009) {
            //未绑定，提示手机号未注册, 弹个提示框
            showNoUserDialog(exception);
        } else if (errorCode == 420008) {
            showUserAlreadyRegisterDialog(exception.getDescription());
        } else {
            // 420004 is tracked as "timesOutToday" and 420012 as "timesOutMinute", under the event
            // name of the current flow.
            if (errorCode == 420004 || errorCode == 420012) {
                String reason = null;
                if (errorCode == 420004) {
                    reason = "timesOutToday";
                } else {
                    reason = "timesOutMinute";
                }
                switch (mSetPassWordType) {
                case "1":
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-confirmPhoneNum-confirm-retryTimesOut", reason);
                    break;
                case "2":
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "login-findBackPw-next-SendVerificationCode-confirm-retryTimesOut", reason);
                    break;
                case "3":
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "register-next-SendVerificationCode-confirm-retryTimesOut", reason);
                    break;
                }
            } else if (errorCode == 91106) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "register-risk-ForbidRegisterToast");
            }else if (errorCode == 91107) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "findBackPw-risk-ForbidSetPwToast");
            }else {
                // The remaining codes get a failure reason: 420005 gives "CodeError", 420006 gives
                // "VerificationCodeTimeOut", and anything else gives "".
                String reason = null;
                if (errorCode == 420005) {
                    reason = "CodeError";
                } else if (errorCode == 420006) {
                    reason = "VerificationCodeTimeOut";
                } else {
                    reason = "";
                }
                switch (mSetPassWordType) {
                case "1":
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-confirmPhoneNum-setPw-confirm-setPwFailToast", reason);
                    break;
                case "2":
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "login-findBackPw-next-confirmSetPw-setPwFailToast", reason);
                    break;
                case "3":
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "register-next-SendVerificationCode-confirm-register-registerFailToast", reason);
                    break;
                }
            }

            // Reached by every error outside the risky and dialog branches, including the 91106,
            // 91107 and retry-limit cases.
            ToastUtils.showToast(this, getErrorDesc(exception));
        }
    }

    /**
     * 手机号已注册去登录 Dialog
     */
    private void showUserAlreadyRegisterDialog(String msg) {
        // Falls back to a local message when the server description is empty.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.ac_register_phonenum_used);
        }
        Dialog dialog = new TextAlertDialog.Builder(ACSetPwdActivity.this).setMessage(msg)
                                                                          .setPositiveButton(getString(R.string.ac_go_login), new DialogInterface.OnClickListener() {
                                                                              @Override
                                                                              public void onClick(DialogInterface dialogInterface, int i) {
                                                                                  // Unlike showNoUserDialog, no intent flags are set,
                                                                                  // so a new login-home instance is started on top of
                                                                                  // the stack before this screen finishes.
                                                                                  Intent intent = new Intent(ACSetPwdActivity.this, ACLoginHomeActivity.class);
                                                                                  startActivity(intent);
                                                                                  finish();
                                                                              }
                                                                          })
                                                                          .setNegativeButton(getString(R.string.ac_com_cancel), null).create();
        // The dialog can only be closed with its buttons. Show is skipped when the activity is
        // already finishing, so no dialog window is attached to a closing activity.
        dialog.setCancelable(false);
        if (!isFinishing())
            dialog.show();
    }

    /**
     * 手机号未注册 Dialog
     */
    private void showNoUserDialog(ACException exception) {
        // Uses the server description when getErrorDesc provides one, otherwise the local
        // "unregistered" string.
        String msg = getErrorDesc(exception, getResources().getString(R.string.ac_phonenum_unregister));
        Dialog dialog = new TextAlertDialog.Builder(ACSetPwdActivity.this)
                .setMessage(msg)
                .setPositiveButton(R.string.ac_go_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(ACSetPwdActivity.this, ACLoginHomeActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing login-home instance in the
                        // task to the front and removes the screens above it, instead of adding
                        // another copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.ac_com_cancel), null).create();
        dialog.setCancelable(false);
        if (!isFinishing())
            dialog.show();
    }


    /**
     * 检查密码格式
     */
    private boolean checkPwd() {
        // The local length check runs first and uses a resource message. For example, "abc12"
        // stops here, while "123456" passes it and then fails the default regex, which shows
        // pwdFormatError.
        if (mPassword.length() < 6) {
            ToastUtils.showToastRes(this, R.string.ac_password_format_error);
            return false;
        }

        // The pattern is compiled on every call from pwdRE, which may have come from the stored
        // config.
        Pattern p = Pattern.compile(pwdRE);

        final Matcher m = p.matcher(mPassword);
        if (!m.matches()) {
            ToastUtils.showToast(this, pwdFormatError);
            return false;
        }
        return true;
    }

    /**
     * 验证码是否正确
     */
    private boolean checkVCode() {
        // Only the length is checked, which must be exactly 6. For example "12345" fails and
        // "abcdef" passes, so the server is left to reject wrong characters.
        if (TextUtils.isEmpty(mSMSCode) || mSMSCode.length() != 6) {
            ToastUtils.showToast(this, getString(R.string.ac_msgcode_format_error));

            String reason = "6MSGVerificationCode";

            switch (mSetPassWordType) {
            case "1":
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-confirmPhoneNum-setPw-confirm-setPwFailToast", reason);
                break;
            case "2":
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "login-findBackPw-next-confirmSetPw-setPwFailToast", reason);
                break;
            case "3":
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "register-next-SendVerificationCode-confirm-register-registerFailToast", reason);
                break;
            }
            return false;
        }

        return true;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setTitle("");
        //短信验证码
        mSMSCodeEdit = findViewById(R.id.ac_sms_edit);
        mSMSCodeClear = findViewById(R.id.ac_sms_clear);
        mCountDownText = findViewById(R.id.ac_countdown);
        mGetSMSCode = findViewById(R.id.ac_getmsg);
        mReGetSMSCode = findViewById(R.id.ac_regetmsg);
        //密码
        mPwdEdit = findViewById(R.id.ac_password_edit);
        mPwdClear = findViewById(R.id.ac_pwd_clear);
        mPwdVisible = findViewById(R.id.ac_pwd_visible);
        // Starts masked (false); the visibility toggle in onClick reads this tag.
        mPwdVisible.setTag(false);
        //下一步
        mNext = findViewById(R.id.ac_next);
        mSmsMarkView = findViewById(R.id.ac_sms_mark_container);

        mPwdEdit.setHint(pwdHint);
        // Sets the button and header text for each flow. Only registration can hide the code
        // section, and only when a session was passed in.
        if (mSetPassWordType.equals("3")) {//注册流程
            mNext.setText(R.string.ac_login_register);
            ((TextView)findViewById(R.id.ac_home_header_view)).setText(R.string.ac_login_set_password);
            if (!TextUtils.isEmpty(mSession)) {
                mSmsMarkView.setVisibility(View.GONE);
            }
        } else if (mSetPassWordType.equals("2")) {
            mNext.setText(R.string.ac_com_confirm);
            ((TextView)findViewById(R.id.ac_home_header_view)).setText(R.string.ac_login_reset_password);
        } else if (mSetPassWordType.equals("1")) {
            mNext.setText(R.string.ac_com_confirm);
            ((TextView)findViewById(R.id.ac_home_header_view)).setText(R.string.ac_userinfo_modify_passord);
        }
        mSMSCodeClear.setOnClickListener(this);
        mGetSMSCode.setOnClickListener(this);
        mReGetSMSCode.setOnClickListener(this);
        mPwdClear.setOnClickListener(this);
        mPwdVisible.setOnClickListener(this);
        mNext.setOnClickListener(this);

        //手机收不到验证码？
        View getsmsView = findViewById(R.id.ac_sms_code_get_problem);
        getsmsView.setOnClickListener(this);

        //监听焦点
        mSMSCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mPwdClear.getVisibility() == View.VISIBLE) {
                        mPwdClear.setVisibility(View.INVISIBLE);
                    }
                    if (mSMSCode.length() > 0 && mSMSCodeClear.getVisibility() != View.VISIBLE) {
                        mSMSCodeClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mSMSCodeEdit.setOnEditorActionListener(this);

        mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mSMSCodeClear.getVisibility() == View.VISIBLE) {
                        mSMSCodeClear.setVisibility(View.INVISIBLE);
                    }
                    if (mPassword.length() > 0 && mPwdClear.getVisibility() != View.VISIBLE) {
                        mPwdClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mPwdEdit.setOnEditorActionListener(this);

        // The watchers are attached last because they use mNext, the clear buttons and
        // mSmsMarkView, which must already be bound.
        mSMSCodeEdit.addTextChangedListener(mSMSCodeTextWatcher);
        mPwdEdit.addTextChangedListener(passwordTextWatcher);

    }

    /**
     * 请求短信验证码
     */
    private void getSMSCode(final boolean autoSend, final boolean reget) {
        // Only user-triggered sends show the loading dialog; the callbacks call dismissLoading
        // either way.
        if(!autoSend) {
            showLoading();
        }

        int verifyCodeTyoe  ;
        switch (mSetPassWordType) {
            case "3":
                verifyCodeTyoe = 16;
                if (reget) {
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "register-next-SendVerificationCode-confirm-retry");
                }
                break;
            case "1":
                verifyCodeTyoe = 14;
                if (reget) {
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("CHANGEPW", "accountManagement-modifyPw-confirmPhoneNum-confirm-retry");
                }
                break;
            case "2":
                verifyCodeTyoe = 13;
                if (reget) {
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "login-findBackPw-next-SendVerificationCode-confirm-retry");
                }
                break;
            default:
                verifyCodeTyoe = 15;
        }
        // Marks the code as SMS, overriding an earlier voice request, for the success tracking.
        mVerifyType = 1;

        sendSMSCodeRequest(mZoneCode,mPhoneNum,verifyCodeTyoe,new ACRequestInterface(){

            @Override
            public void onRequestSuccess() {
                dismissLoading();
                // The countdown starts only after a successful send; after a failure the get/reget
                // links stay as they were.
                startCountdown(reget);
            }

            @Override
            public void onRequestFail(ACException exception) {
                dismissLoading();
                processErrorInner(exception);
            }
        });
    }

    //开启倒计时
    private void startCountdown(boolean reget) {

        // Shows the full 60 seconds before the first tick, and hides both links so a new request
        // cannot be made during the countdown.
        mCountDownText.setText(getString(R.string.ac_recieve_sms_tips, 60));

        mGetSMSCode.setVisibility(View.GONE);
        mReGetSMSCode.setVisibility(View.GONE);
        mCountDownText.setVisibility(View.VISIBLE);

        mCountDownTimer.start();
        if (reget) {
            ToastUtils.showToastRes(ACSetPwdActivity.this, R.string.ac_warn_have_resend_check_code);
        } else {
            ToastUtils.showToastRes(ACSetPwdActivity.this, R.string.ac_warn_have_send_check_code);
        }
    }

    /**
     * Both watchers use the same enable rule, so editing either field re-evaluates the next
     * button.
     */
    TextWatcher mSMSCodeTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mSMSCode = s.toString();
            if (mSMSCode.length() > 0) {
                mSMSCodeClear.setVisibility(View.VISIBLE);
            } else {
                mSMSCodeClear.setVisibility(View.INVISIBLE);
            }

            // The button is enabled when the password is non-empty and the code section is GONE or
            // has text. For example, with code "" and password "a" it is disabled while the
            // section shows and enabled once the section is GONE.
            if (    (mSmsMarkView.getVisibility() == View.GONE || mSMSCode.length() > 0) && mPassword.length() > 0) {
                mNext.setEnabled(true);
            } else {
                mNext.setEnabled(false);
            }
        }
    };

    /**
     * Mirrors the password into mPassword, toggles its clear button, and applies the same enable
     * rule as the code watcher.
     */
    TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mPassword = s.toString();
            if (mPassword.length() > 0) {
                mPwdClear.setVisibility(View.VISIBLE);
            } else {
                mPwdClear.setVisibility(View.INVISIBLE);
            }

            if ((mSmsMarkView.getVisibility() == View.GONE || mSMSCode.length() > 0) && mPassword.length() > 0) {
                mNext.setEnabled(true);
            } else {
                mNext.setEnabled(false);
            }
        }
    };


    /**
     * 从配置里拿密码限制，如果没拿到就用本地的
     */
    private void loadPwdFormatInfo() {
        // If stored config exists, all three values come from it; otherwise the local regex (the
        // same as the field's initial value) and string resources are used.
        ACConfigResponse.PwdConfig pwdConfig = ACDataManager.INSTANCE.loadPwdConfig();
        if(pwdConfig != null) {
            pwdRE = pwdConfig.passwordRegex;
            pwdHint = pwdConfig.passwordTitle;
            pwdFormatError = pwdConfig.passwordErrorCopy;
        } else {
            pwdRE = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![^A-Za-z0-9]+$).{6,16}$";
            pwdHint = getString(R.string.ac_setpwd_hint);
            pwdFormatError = getString(R.string.ac_setpwd_format_error);
        }
    }

}
