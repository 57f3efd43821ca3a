/*
 * Binds a phone number to the login session string received in the launching intent, using an SMS
 * or voice verification code. Three text watchers keep the shared fields mZoneCode, mZoneName,
 * mPhoneNum and mSMSCode in step with the inputs, and they enable the submit button only when the
 * zone name is known and the phone and code are both non-empty. Requesting a code starts a
 * 60-second countdown that swaps the get and re-get buttons. Submitting sends an
 * ACWxBindBjRequest; a success reply either shows BindWxDialog, whose chosen option re-sends the
 * request, or finishes through the page event callback. Every request failure goes through
 * processErrorInner.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.a.BindWxDialog;
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestInterface;
import com.jalnelix.android.lib.wdaccount.model.ChangeBindModel;
import com.jalnelix.android.lib.wdaccount.request.ACWxBindBjRequest;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.ACSendStatisticsLog;
import com.jalnelix.android.lib.wdaccount.utils.UrlConfig;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;

import java.util.Map;

public class ACWxBindActivity extends ACBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText mZoneEdit;
    private TextView mZoneNameView;
    private EditText mPhoneEdit;
    private EditText mSMSCodeEdit;
    /**
     * Starts as "86", which initView relies on when it picks the phone input filter before any
     * zone text has been typed.
     */
    private String mZoneCode = "86";
    /**
     * Starting country name; it must be a key of CountryCodes.nameToCode, or the submit button
     * stays disabled until another zone is chosen.
     */
    private String mZoneName = "中国大陆";
    /**
     * Phone digits with spaces removed by mPhoneNumTextWatcher; this is the value sent and
     * validated, not the raw field text.
     */
    private String mPhoneNum = "";
    private String mSMSCode = "";
    private ImageView mPhoneClear;
    private ImageView mSMSCodeClear;
    private TextView mCountDownText;
    private TextView mGetSMSCode;
    private TextView mReGetSMSCode;
    private Button mNext;
    private Dialog backDialog = null;
    /**
     * Session value read from the launching intent's "session" extra and copied onto every bind
     * request.
     */
    private String mSession;
    /**
     * 1 when the last code was requested by SMS through getSMSCode, 2 after the voice-code option;
     * the success handler reports it as the verification type.
     */
    private int mVerifyType = 1;

    /**
     * One shared timer, 60 s long with a tick each second; startCountdown starts it and onDestroy
     * cancels it.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, e.g. 42500 ms remaining becomes 42.
            mCountDownText.setText(getString(R.string.ac_recieve_sms_tips, (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // When time runs out the countdown text is hidden and only the re-get button appears,
            // so a new code can be requested.
            mCountDownText.setVisibility(View.GONE);
            mReGetSMSCode.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Keeps mZoneCode and the displayed country name consistent with the typed zone code, and
     * reruns the submit-button and phone-filter rules.
     */
    TextWatcher mZoneCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Parsing through an int normalises the text, e.g. "086" becomes "86". Empty or
            // non-numeric text leaves zoneCode at 0, and mZoneCode then keeps the raw text.
            mZoneCode = s.toString();
            int zoneCode = 0;
            if (!TextUtils.isEmpty(mZoneCode)) {
                try {
                    zoneCode = Integer.valueOf(mZoneCode);
                    mZoneCode = zoneCode + "";
                } catch (NumberFormatException e) {
                    InputUtils.getLogger().e("ACWxBindActivity get zoneCode error", e);
                }
            }
            mZoneName = mZoneNameView.getText().toString();
            // The displayed name is replaced only if it no longer maps to the typed code. For
            // example, typing "1" while the name is "中国大陆" (whose code is "86") replaces the name
            // with CountryCodes.getCountryName(this, 1).
            if (!(CountryCodes.nameToCode.containsKey(mZoneName) && mZoneCode.equals(CountryCodes.nameToCode.get(mZoneName)))) {
                mZoneNameView.setText(CountryCodes.getCountryName(ACWxBindActivity.this, zoneCode));
                mZoneName = mZoneNameView.getText().toString();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same enabling rule as the other two watchers: known zone name, non-empty SMS code
            // and non-empty phone number.
            if (CountryCodes.nameToCode.containsKey(mZoneName) && mSMSCode.length() > 0 && mPhoneNum.length() > 0) {
                mNext.setEnabled(true);
            } else {
                mNext.setEnabled(false);
            }
            // Zone "86" gets the phone input filters and every other zone gets the name filters,
            // so switching zones changes what the phone field accepts.
            if (!mZoneCode.equals("86")) {
                mPhoneEdit.setFilters(UrlConfig.nameInputFilters);
            } else {
                mPhoneEdit.setFilters(UrlConfig.phoneInputFilters);
            }
        }
    };

    TextWatcher mPhoneNumTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spaces are dropped, so "138 0000 0000" is stored as "13800000000".
            mPhoneNum = s.toString().replace(" ", "");
            boolean zoneNameCorrect = CountryCodes.nameToCode.containsKey(mZoneName);
            if (mPhoneNum.length() > 0 && zoneNameCorrect && mSMSCode.length() > 0) {
                mNext.setEnabled(true);
            } else {
                mNext.setEnabled(false);
            }
            if (mPhoneNum.length() > 0) {
                mPhoneClear.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the clear icon's space in the layout.
                mPhoneClear.setVisibility(View.INVISIBLE);
            }
        }
    };

    TextWatcher mMsgCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The code is stored as typed; its length of 6 is checked only at submit time in
            // sendWxBindRequest.
            mSMSCode = s.toString();
            if (CountryCodes.nameToCode.containsKey(mZoneName) && mSMSCode.length() > 0 && mPhoneNum.length() > 0) {
                mNext.setEnabled(true);
            } else {
                mNext.setEnabled(false);
            }
            if (mSMSCode.length() > 0) {
                mSMSCodeClear.setVisibility(View.VISIBLE);
            } else {
                mSMSCodeClear.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Country data is loaded before the views are wired, because the zone watcher and the
        // enabling checks look names and codes up in CountryCodes.
        super.onCreate(savedInstanceState);
        //加载国家区号数据
        CountryCodes.loadCountries(this);
        // initData runs first so that mSession is set before any request can be built.
        initData();
        initView();
    }

    private void initData() {
        mSession = getIntent().getStringExtra("session");
    }

    /**
     * On every resume, logs an exposure event and moves focus to the SMS field if a code was
     * already typed, otherwise to the phone field, with the cursor placed at the end.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ACSendStatisticsLog.sendExposureLog(this, R.string.flurry_101961, null, null);

        if(!TextUtils.isEmpty(mSMSCode)) {
            mSMSCodeEdit.requestFocus();
            mSMSCodeEdit.setSelection(mSMSCodeEdit.getText().length());
        } else {
            mPhoneEdit.requestFocus();
            mPhoneEdit.setSelection(mPhoneEdit.getEditableText().toString().length());
        }
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtils.showSoftInput(ACWxBindActivity.this, mPhoneEdit);
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no further ticks update this activity's views after it is
        // destroyed.
        mCountDownTimer.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 4 with request code 2 is the reply from the country picker that onClick
        // starts. Result code 4 with any other request code is ignored, and it is not passed to
        // super.
        if (resultCode == 4) {
            if (2 == requestCode) {
                // Setting the zone text fires the zone watcher, which may overwrite the name. The
                // picker's name is therefore set afterwards so that it wins. A missing "mCode"
                // extra falls back to 86.
                mZoneEdit.setText(data.getIntExtra("mCode", 86) + "");
                mZoneNameView.setText(data.getStringExtra("mZoneName"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_wx_bind_activity, container, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ac_zone_name) {
            Intent intent = new Intent(this, ACSelectCountryActivity.class);
            // The picker is started for a result with request code 2, which onActivityResult
            // matches.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 2);
        } else if (id == R.id.ac_phone_clear) {
            mPhoneEdit.setText("");
        } else if (id == R.id.ac_sms_clear) {
            mSMSCodeEdit.setText("");
        } else if (id == R.id.ac_getmsg) {
            // Both code buttons and the voice option validate the zone and phone first and do
            // nothing if checkPhoneNumber returns false.
            if (false == checkPhoneNumber(mZoneCode, mPhoneNum)) {
                return;
            }
            getSMSCode(false);
        } else if (id == R.id.ac_regetmsg) {
            if (false == checkPhoneNumber(mZoneCode, mPhoneNum)) {
                return;
            }
            //重新获取短信
            getSMSCode(true);
        } else if (id == R.id.ac_sms_code_get_problem) {
            if (false == checkPhoneNumber(mZoneCode, mPhoneNum)) {
                return;
            }
            ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-cannotReceive");
            // Marks the voice path, so a later successful bind reports the voiceVerificationCode
            // type.
            mVerifyType = 2;
            showVoiceMsgDialog(mZoneCode, mPhoneNum, 11, new ACRequestInterface() {
                @Override
                public void onRequestSuccess() {
                    dismissLoading();
                    ToastUtils.show(ACWxBindActivity.this, R.string.ac_warn_speech_success);
                }

                @Override
                public void onRequestFail(ACException exception) {
                    dismissLoading();
                    processErrorInner(exception);
                }
            });
        } else if (id == R.id.ac_login) {
            ACSendStatisticsLog.sendClickLog(this, R.string.flurry_101962, null, null, "", "", "");
            // Null arguments mean a first submit with no change-bind options.
            sendWxBindRequest(null, null);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next on the keyboard moves to the SMS field; Done submits as the button does. Returning
        // true consumes every editor action, including ones not handled here.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            mSMSCodeEdit.requestFocus();
            mSMSCodeEdit.setSelection(mSMSCodeEdit.getText().length());
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            sendWxBindRequest(null, null);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-back");
        // super.onBackPressed is not called, so Back never closes the screen directly; only the
        // exit button of the dialog finishes it.
        showBackAlertDialog();
    }



    /**
     * Both arguments are null on a first submit. They are non-null only when the request is
     * re-sent after the user picks an option in BindWxDialog. Empty values are left unset on
     * the request.
     */
    private void sendWxBindRequest(final String changeBindSessionId, final String changeBindOPType) {
        if (false == checkPhoneNumber(mZoneCode, mPhoneNum)) {
            return;
        }
        // Codes shorter than 6 characters are rejected before any request, e.g. "12345" shows the
        // format-error toast.
        if (mSMSCode == null || mSMSCode.length() < 6){
            ACMonitorManager.INSTANCE.getMonitor().trackEventWithValue("WXLOGIN", "WxLogin-bindPhone-bind-bindFailToast","6MSGVerificationCode");
            ToastUtils.show(this, R.string.ac_msgcode_format_error);
            return;
        }
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-bind");

        ACWxBindBjRequest request = new ACWxBindBjRequest();
        request.phone = mPhoneNum;
        request.code = mZoneCode;
        request.smsCode = mSMSCode;
        request.session = mSession;
        // Always true, so the server may answer with a changeBindModel that leads to the option
        // dialog below.
        request.triggerChangeBind = true;
        if (!TextUtils.isEmpty(changeBindOPType)) {
            request.changeBindOPType = changeBindOPType;
        }
        if (!TextUtils.isEmpty(changeBindSessionId)) {
            request.changeBindSessionId = changeBindSessionId;
        }
        // The loading indicator is dismissed by each success path, including the dialog and early
        // returns, and by handleError.
        showLoading();
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String result) {

                String verifyType = "";
                // 1 is reported as the SMS type; any other value is reported as the voice type.
                if (mVerifyType == 1) {
                    verifyType = "MsgverificationCode";
                } else {
                    verifyType = "voiceVerificationCode";
                }
                ACMonitorManager.INSTANCE.getMonitor().trackEventWithValue("WXLOGIN", "WxLoginBindPhoneSuccess", verifyType);
                boolean isSignUp = false;
                try {
                    Map resultMap = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(result, Map.class);
                    // A "registered" value whose text is "true" marks a sign-up, which only
                    // changes the suffix of the click log further down.
                    if (resultMap != null && resultMap.containsKey("registered") && "true".equals(resultMap.get("registered").toString())) {
                        isSignUp = true;
                    }
                    // A changeBindModel entry is turned back into JSON and parsed as
                    // ChangeBindModel. The dialog replaces the normal success path, and the return
                    // skips the callback below; the finally block still dismisses loading.
                    if (resultMap != null && resultMap.containsKey("changeBindModel") && resultMap.get("changeBindModel") != null) {
                        ChangeBindModel changeBindModel = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(resultMap.get("changeBindModel")), ChangeBindModel.class);

                        final ChangeBindModel finalChangeBindModel = changeBindModel;
                        // The tag of the clicked option is the operation type, or "cancel"
                        new BindWxDialog(ACWxBindActivity.this).showWithOptions(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Any option other than "cancel" re-enters this method with the
                                // model's session id and the option tag as the operation type, so
                                // both pass the same validation again.
                                if (!view.getTag().equals("cancel")) {
                                    ACWxBindActivity.this.sendWxBindRequest(finalChangeBindModel.sessionId, (String) view.getTag());
                                }
                            }
                        }, finalChangeBindModel.showModel);

                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dismissLoading();
                }
                ACSendStatisticsLog.sendClickLog(ACWxBindActivity.this, R.string.flurry_101962, null, null, isSignUp ? "-注册成功" : "-登录成功", "", "");
                // When postSuccessDelay returns true, the rest of the success handling is left to
                // it and the callback below is not called.
                if (postSuccessDelay(result, "bind")) {
                    dismissLoading();
                    return;
                }
                // The page event callback must call onTaskFinish for the screen to reach
                // loginSuccess; until then the loading state stays as it is.
                ACConfig.getInstance().getPageEventCallback().onWxBindSuccess(new ACMasterMsgCallback() {
                    @Override
                    public void onTaskFinish() {
                        ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLoginSuccess");
                        dismissLoading();
                        loginSuccess();
                    }
                });
            }

            @Override
            public void handleError(ACException error) {
                // The base RiskErrorHandler sees the error first; after it, the failure is logged
                // with its code and passed on to the shared error routing.
                super.handleError(error);
                ACSendStatisticsLog.sendClickLog(ACWxBindActivity.this, R.string.flurry_101962, null, null, "-绑定失败", "-", error.getCode() + "");
                dismissLoading();
                processErrorInner(error);
            }
        });
    }

    /**
     * Routes a failed SMS, voice or bind request. Risk errors are only tracked and no toast is
     * shown. Code 420007 opens the already-bound dialog instead of a toast. Every other error is
     * tracked under a reason and then shown as a toast from getErrorDesc.
     */
    private void processErrorInner(ACException e) {
        int errorCode = e.getCode();
        if (isRiskyError(e)) { //需要使用风控
            // Risk errors with code 420064 or server-controlled ones are not tracked here.
            if (e.getCode() != 420064 && !isServerControl(e)) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-NotbindPhone-risk-Verification");
            }
        } else {
            if (errorCode == 420007) {
                showBindingFailDialog(e.getDescription());
            } else {
                if (errorCode == 420004 || errorCode == 420012) {
                    String reason = "";
                    // 420004 is tracked as timesOutToday and 420012 as timesOutMinute.
                    if (errorCode == 420004) {
                        reason = "timesOutToday";
                    } else {
                        reason = "timesOutMinute";
                    }
                    ACMonitorManager.INSTANCE.getMonitor().trackEventWithValue("WXLOGIN", "WxLogin-bindPhone-ReceiveVerificationCode-retryTimesOut", reason);
                } else if (errorCode == 91108) {
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-NotbindPhone-risk-ForbidLoginToast");
                } else {
                    String data = "";
                    // 420005 and 420006 get named reasons; any other code is tracked with an empty
                    // value.
                    if (errorCode == 420005) {
                        data = "CodeError";
                    } else if (errorCode == 420006) {
                        data = "VerificationCodeTimeOut";
                    }
                    ACMonitorManager.INSTANCE.getMonitor().trackEventWithValue("WXLOGIN", "WxLogin-bindPhone-bind-bindFailToast", data);
                }
                ToastUtils.show(this, getErrorDesc(e));
            }
        }
    }

    private void initView() {
        setTitle(R.string.ac_binding_phonenum);
        mZoneEdit = findViewById(R.id.ac_zone_code_edit);
        mZoneNameView = findViewById(R.id.ac_zone_name);
        mPhoneEdit = findViewById(R.id.ac_phone_edit);
        mPhoneClear = findViewById(R.id.ac_phone_clear);
        mSMSCodeEdit = findViewById(R.id.ac_sms_edit);
        mSMSCodeClear = findViewById(R.id.ac_sms_clear);
        mCountDownText = findViewById(R.id.ac_countdown);
        mGetSMSCode = findViewById(R.id.ac_getmsg);
        mReGetSMSCode = findViewById(R.id.ac_regetmsg);
        mNext = findViewById(R.id.ac_login);
        mZoneNameView.setOnClickListener(this);
        mPhoneClear.setOnClickListener(this);
        mSMSCodeClear.setOnClickListener(this);
        mGetSMSCode.setOnClickListener(this);
        mReGetSMSCode.setOnClickListener(this);
        mNext.setOnClickListener(this);
        findViewById(R.id.ac_sms_code_get_problem).setOnClickListener(this);

        // The focus listeners show a clear icon only for the focused field, and only when that
        // field has text. Focusing the zone field hides both icons.
        mZoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mPhoneClear.getVisibility() == View.VISIBLE) {
                        mPhoneClear.setVisibility(View.INVISIBLE);
                    }
                    if (mSMSCodeClear.getVisibility() == View.VISIBLE) {
                        mSMSCodeClear.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mSMSCodeClear.getVisibility() == View.VISIBLE) {
                        mSMSCodeClear.setVisibility(View.INVISIBLE);
                    }
                    if (mPhoneNum.length() > 0 && mPhoneClear.getVisibility() != View.VISIBLE) {
                        mPhoneClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        // The phone and SMS fields share onEditorAction, so Next and Done behave the same on
        // either field.
        mPhoneEdit.setOnEditorActionListener(this);

        mSMSCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mPhoneClear.getVisibility() == View.VISIBLE) {
                        mPhoneClear.setVisibility(View.INVISIBLE);
                    }
                    if (mSMSCode.length() > 0 && mSMSCodeClear.getVisibility() != View.VISIBLE) {
                        mSMSCodeClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mSMSCodeEdit.setOnEditorActionListener(this);

        mZoneEdit.addTextChangedListener(mZoneCodeTextWatcher);
        // The zone watcher has not run for the starting zone, so its phone filter is set here.
        mPhoneEdit.setFilters("86".equals(mZoneCode) ? UrlConfig.phoneInputFilters : UrlConfig.nameInputFilters);

        // The phone and SMS watchers are attached after the filter is set, and they run first on
        // the user's input.
        mPhoneEdit.addTextChangedListener(mPhoneNumTextWatcher);

        mSMSCodeEdit.addTextChangedListener(mMsgCodeTextWatcher);
    }

    private void getSMSCode(final boolean reGet) {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-ReceiveVerificationCode");
        showLoading();
        // Resets the verification type to SMS even if the voice option was used earlier.
        mVerifyType = 1;

        // The same 11 is passed as the voice request in onClick.
        sendSMSCodeRequest(mZoneCode, mPhoneNum, 11, new ACRequestInterface() {
            @Override
            public void onRequestSuccess() {
                dismissLoading();
                // The countdown starts only after a successful send; a failure leaves the get
                // buttons as they were.
                startCountdown(reGet);
            }

            @Override
            public void onRequestFail(ACException exception) {
                dismissLoading();
                processErrorInner(exception);
            }
        });
    }

    public void startCountdown(final boolean reGet) {
        // Shows 60 right away so the text is filled before the timer's first tick.
        mCountDownText.setText(getString(R.string.ac_recieve_sms_tips, 60));
        // Both get buttons are hidden for the whole countdown; the timer's onFinish shows only the
        // re-get button.
        mGetSMSCode.setVisibility(View.GONE);
        mReGetSMSCode.setVisibility(View.GONE);
        mCountDownText.setVisibility(View.VISIBLE);
        mCountDownTimer.start();
        if (reGet) {
            ToastUtils.show(this, R.string.ac_warn_have_resend_check_code);
        } else {
            ToastUtils.show(this, R.string.ac_warn_have_send_check_code);
        }
    }

    private void showBindingFailDialog(String msg) {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-ReceiveVerificationCode-AlreadyBindOtherWx");
        String message = msg;
        // An empty server description falls back to the built-in already-used message.
        if (TextUtils.isEmpty(msg)) {
            message = getString(R.string.ac_binding_phonenum_used);
        }
        Dialog dialog = new TextAlertDialog.Builder(ACWxBindActivity.this).setMessage(message).setPositiveButton(getString(R.string.ac_go_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-ReceiveVerificationCode-AlreadyBindOtherWx-goLogin");
                Intent intent = new Intent(ACWxBindActivity.this, ACLoginHomeActivity.class);
                // The login screen receives the current phone number and zone code, and this
                // screen finishes.
                intent.putExtra("phoneNum", mPhoneNum);
                intent.putExtra("zoneCode", mZoneCode);
                startActivity(intent);
                finish();
            }
        }).setNegativeButton(getString(R.string.ac_com_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-ReceiveVerificationCode-AlreadyBindOtherWx-cancel");
            }
        }).create();
        // Not cancelable, so it can only be closed with one of its two buttons. It is not shown if
        // the activity is already finishing.
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void showBackAlertDialog() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-back-backCannotLoginToast");
        // Built once on the first Back press and reused afterwards, so repeated presses show the
        // same dialog instance.
        if (null == backDialog) {
            // The negative button is the one that leaves: it cancels the dialog and finishes the
            // activity.
            backDialog = new TextAlertDialog.Builder(ACWxBindActivity.this).setMessage(getString(R.string.ac_wxbind_back_toast)).setNegativeButton(getString(R.string.ac_wxbind_back_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-back-backCannotLoginToast-exitLogin");
                    backDialog.cancel();
                    finish();
                }
            }).setPositiveButton(getString(R.string.ac_wxbind_back_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button only records the event, and the user stays on the
                    // binding screen.
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("WXLOGIN", "WxLogin-bindPhone-back-backCannotLoginToast-goOnBind");
                }
            }).create();
            backDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            backDialog.show();
        }
    }


}
