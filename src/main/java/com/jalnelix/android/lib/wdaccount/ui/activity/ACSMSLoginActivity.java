/*
 * Runs the phone-number-plus-SMS-code login screen: the user picks or types a zone code, enters a
 * phone number, requests a text or voice code, then submits all three to log in. Three text
 * watchers copy the zone, phone and code fields into string fields and re-check after each edit
 * whether the login button may be enabled. Requesting a code starts a shared 60-second countdown
 * that swaps the get-code link for a timer, then shows the re-get link. The login request reports
 * success through a risk-aware handler, and both code requests and login failures go through one
 * error router that logs monitor events and shows toasts or a forced password-reset dialog.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.a.CountryPickerDialog;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.WeChatLoginHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestInterface;
import com.jalnelix.android.lib.wdaccount.request.ACSMSLoginBJRequest;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.ACSendStatisticsLog;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;
import com.jalnelix.android.lib.wdaccount.utils.UrlConfig;

/**
 * 手机验证码登录页面
 */
public class ACSMSLoginActivity extends ACBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText      mZoneEdit;
    private EditText      mPhoneEdit;
    private ImageView     mPhoneClear;
    private EditText      mSMSCodeEdit;
    private ImageView     mSMSCodeClear;
    private TextView      mCountDownText;
    private TextView      mGetSMSCode;
    private TextView      mReGetSMSCode;
    private Button        mNext;
    private ImageView     mZoneCodeSelect;
    /**
     * The zone code and name start as a matching pair, so the starting zone counts as valid before
     * the zone field is ever edited.
     */
    private String        mZoneCode    = "86";
    private String        mZoneName    = "中国大陆";
    /**
     * These string fields mirror the edit texts' current contents; the enable checks, validation
     * and requests all read them rather than the views.
     */
    private String        mPhoneNum    = "";
    private String        mSMSCode     = "";
    private int mVerifyType = 1;//验证码类型，1为短信，2为语音

    private TextView mSmsProtocolView;
    private CheckBox mAgreeView;

    /**
     * One timer instance serves every code request: 60000 ms total with a 1000 ms tick, so calling
     * start() again restarts the full minute instead of creating a second timer.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds by integer division, e.g. 42500 ms left
            // shows 42.
            mCountDownText.setText(getString(R.string.ac_recieve_sms_tips, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When time runs out the countdown text is hidden and only the re-get link remains, so
            // a new code can be requested.
            mCountDownText.setVisibility(View.GONE);
            mReGetSMSCode.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Keeps mZoneCode and mZoneName in step with the zone field and switches the phone field's
     * input filter to suit the chosen zone.
     */
    TextWatcher mZoneCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mZoneCode = s.toString();
            if (!TextUtils.isEmpty(mZoneCode)) {
                try {
                    // A numeric round-trip drops leading zeros, e.g. "086" becomes 86 and then
                    // "86", so the lookup key matches the stored codes; text that is not a number
                    // is logged and kept as typed.
                    int temp = Integer.valueOf(mZoneCode);
                    mZoneCode = temp + "";
                } catch (NumberFormatException e) {
                    InputUtils.getLogger().e("ACSMSLoginActivity get zoneCode error", e);
                }
            }
            // The name comes from the code map; a code with no entry gives a null name, which then
            // fails the nameToCode check below and keeps login disabled.
            mZoneName = CountryCodes.codeToName.get(mZoneCode);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Same enable rule as the other two watchers: the zone name must be known, and both
            // code and phone must be non-empty.
            if (CountryCodes.nameToCode.containsKey(mZoneName) && mSMSCode.length() > 0 && mPhoneNum.length() > 0) {
                mNext.setEnabled(true);
            } else {
                mNext.setEnabled(false);
            }

            // Zone 86 uses the phone filters; every other zone uses the name filters.
            if (!mZoneCode.equals("86")) {
                mPhoneEdit.setFilters(UrlConfig.nameInputFilters);
            } else {
                mPhoneEdit.setFilters(UrlConfig.phoneInputFilters);
            }
        }
    };


    /**
     * Tracks the phone field, stripping spaces so "138 0000 0000" is stored as "13800000000", then
     * refreshes the login button and the clear icon.
     */
    TextWatcher mPhoneNumTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mPhoneNum = s.toString().replace(" ", "");
            boolean isZoneValid = CountryCodes.nameToCode.containsKey(mZoneName);

            if (mPhoneNum.length() > 0 && isZoneValid && mSMSCode.length() > 0) {
                mNext.setEnabled(true);
            } else {
                mNext.setEnabled(false);
            }

            // The clear icon uses INVISIBLE rather than GONE, so it keeps its layout space and the
            // field does not shift when it appears.
            if (mPhoneNum.length() > 0) {
                mPhoneClear.setVisibility(View.VISIBLE);
            } else {
                mPhoneClear.setVisibility(View.INVISIBLE);
            }

        }
    };


    /**
     * Tracks the code field as typed, then refreshes the login button with the shared rule and
     * shows the clear icon only while the field has text.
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
        super.onCreate(savedInstanceState);
        // Country data is loaded before the views are wired, because the watchers and the starting
        // checks look up codes and names in CountryCodes.
        CountryCodes.loadCountries(this);
        initView();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_sms_login_activity, container, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops pending ticks from updating views after the activity is
        // destroyed.
        mCountDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "login-MsgCodeLogin-back");
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds the WeChat helper to this activity every time it comes to the front.
        WeChatLoginHelper.bindActivity(this);
        // Focus goes to the code field if a code was already typed, otherwise to the phone field,
        // and the caret is put at the end of the text.
        if (!TextUtils.isEmpty(mSMSCode)) {
            mSMSCodeEdit.requestFocus();
            mSMSCodeEdit.setSelection(mSMSCodeEdit.getText().length());
        } else {
            mPhoneEdit.requestFocus();
            mPhoneEdit.setSelection(mPhoneEdit.getText().length());
        }

        // The keyboard is shown 200 ms later, always against the phone field, whichever field got
        // focus above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtils.showKeyboard(ACSMSLoginActivity.this, mPhoneEdit);
            }
        }, 200);
        ACSendStatisticsLog.sendExposureLog(this, R.string.flurry_101956, null, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ac_phone_clear) {
            mPhoneEdit.setText("");
        } else if (id == R.id.ac_sms_clear) {
            mSMSCodeEdit.setText("");
        } else if (id == R.id.ac_sms_code_get_problem) {
            ACSendStatisticsLog.sendClickLog(this, R.string.flurry_101957, null, null, "收不到验证码");
            // Marks the next login as voice-verified; the success tracking in sendSMSLoginRequest
            // reads this to pick its label.
            mVerifyType = 2;
            // Both callbacks dismiss the loading indicator; failures go through the same router as
            // the login and text-code requests.
            showVoiceMsgDialog(mZoneCode, mPhoneNum, 12, new ACRequestInterface() {
                @Override
                public void onRequestSuccess() {
                    dismissLoading();
                    ToastUtils.showToastRes(ACSMSLoginActivity.this, R.string.ac_warn_speech_success);
                }

                @Override
                public void onRequestFail(ACException exception) {
                    dismissLoading();
                    processErrorInner(exception);
                }
            });

        } else if (id == R.id.ac_login) {
            ACSendStatisticsLog.sendClickLog(this, R.string.flurry_101957, null, null, "登录");
            sendSMSLoginRequest();

        } else if (id == R.id.ac_getmsg) {
            // false marks a first request and true a re-request; the flag only changes which toast
            // startCountdown shows.
            getSMSCode(false);

        } else if (id == R.id.ac_regetmsg) {
            getSMSCode(true);

        }  else if (id == R.id.ac_zone_code_select) {
            // The picker is sized against the top bar's height, and its show and dismiss listeners
            // flip the arrow icon up and down.
            CountryPickerDialog dialog = new CountryPickerDialog(ACSMSLoginActivity.this, getTopbar().getHeight());

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    mZoneCodeSelect.setImageResource(R.drawable.ac_arrow_gray_up);
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mZoneCodeSelect.setImageResource(R.drawable.ac_arrow_gray_down);
                }
            });
            dialog.showWithCallback(new CountryPickerDialog.OnZoneSelectedListener() {
                @Override
                public void onZoneSelected(int code, String nameKey) {
                    mZoneCode = String.valueOf(code);
                    // Setting the zone field's text fires the zone watcher, which recomputes the
                    // zone name and the phone filters from the new code.
                    mZoneEdit.setText(String.valueOf(code));

                }
            });
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME Done action submits, but true is returned for every action, so the event is
        // always consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            sendSMSLoginRequest();
        }
        return true;
    }


    /**
     * Checks run in order and each one stops the request on failure: phone validity, a code of at
     * least 6 characters, then the agreement checkbox.
     */
    private void sendSMSLoginRequest() {
        // The keyboard is hidden first, so it is out of the way of any toast or dialog that
        // follows.
        InputUtils.hideKeyboard(this, mSMSCodeEdit);
        if (!checkPhoneNumber(mZoneCode, mPhoneNum)) {
            return;
        }

        if (mSMSCode == null || mSMSCode.length() < 6) {
            ToastUtils.showToast(this, getString(R.string.ac_msgcode_format_error));
            ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "login-MsgCodeLogin-ReceiveVerificationCode-login-loginFailToast",
                    "6MSGVerificationCode");
            return;
        }

        if (!mAgreeView.isChecked()) {
            ToastUtils.showToastRes(this, R.string.ac_re_agree_toast);
            return;
        }

        // The request carries the phone without spaces, the zone code in the code field and the
        // typed SMS code.
        ACSMSLoginBJRequest request = new ACSMSLoginBJRequest();
        request.phone = mPhoneNum;
        request.code = mZoneCode;
        request.smsCode = mSMSCode;

        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {

            // This handler path is the success path: it records success events with the
            // text-or-voice label, then finishes the login.
            @Override
            public void openUrl(String gotoUrl) {
                //监控
                String verifyMode = mVerifyType == 1?"MsgverificationCode":"voiceVerificationCode";
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "MsgCodeLoginSuccess",verifyMode);
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("login", "loginSuccess","", "SMS");
                ACSendStatisticsLog.sendClickLog(ACSMSLoginActivity.this, R.string.flurry_101964, null, null, "短信验证码登录", "-登录成功", "", "");
                // If postSuccessDelay reports the URL as handled, the page-event callback and
                // loginSuccess below are skipped.
                boolean handled = postSuccessDelay(gotoUrl, "sms");
                if (handled) {
                    return;
                }

                // Otherwise the host's login-success callback runs first, and loading is dismissed
                // and loginSuccess called only once it reports its task finished.
                ACConfig.getInstance().getPageEventCallback().onLoginSuccess(new ACMasterMsgCallback() {
                    @Override
                    public void onTaskFinish() {
                        dismissLoading();
                        loginSuccess();
                    }
                });
            }

            @Override
            public void handleError(ACException exception) {
                // The parent handler processes the error first; then the failure is logged with
                // its code and routed.
                super.handleError(exception);
                dismissLoading();
                ACSendStatisticsLog.sendClickLog(ACSMSLoginActivity.this, R.string.flurry_101964, null, null, "短信验证码登录", "-登录失败", "-", String.valueOf(exception.getCode()));
                processErrorInner(exception);
            }
        });
    }

    /**
     * Routes a failed login or code request. Risk errors only record a monitor event, and code
     * 44020 opens the reset dialog; neither shows a toast. All other errors record a matching
     * event and toast the description.
     */
    private void processErrorInner(ACException exception) {
        int errorCode = exception.getCode();
        if (isRiskyError(exception)) { //风控
            // Code 420064 and server-controlled risk errors are left untracked here.
            if (exception.getCode() != 420064 && !isServerControl(exception)) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "MsgCodeLogin-risk-Verification");
            }
        } else if (errorCode == 44020) { // 强制修改密码弹框处理
            forcedResetPwd(exception.getDescription());
        } else {
            //普通后台错误（frequency error, connat error)
            String eventType = "";
            if (errorCode == 420004 || errorCode == 420012) {
                // 420004 is tracked as "timesOutToday" and 420012 as "timesOutMinute".
                eventType = errorCode == 420004 ? "timesOutToday" : "timesOutMinute";
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "login-MsgCodeLogin-ReceiveVerificationCode-retryTimesOut",eventType);
            } else if (errorCode == 91130) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "MsgCodeLogin-risk-ForbidMsgCodeLoginToast");
            } else if (errorCode < 0) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "MsgCodeLogin-connatLoginToast");
            } else {
                // Any other code is tracked as a login-fail toast: 420005 as "CodeError", 420006
                // as "VerificationCodeTimeOut", anything else with an empty label.
                eventType = errorCode == 420005 ? "CodeError":(errorCode == 420006 ?"VerificationCodeTimeOut":"");
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "login-MsgCodeLogin-ReceiveVerificationCode-login-loginFailToast",eventType);
            }

            ToastUtils.showToast(this, getErrorDesc(exception));
        }
    }


    /**
     * Shows the server's text in a dialog whose positive button opens the password-setting screen
     * with the current zone and phone, and type "2".
     */
    private void forcedResetPwd(String text) {
        Dialog dialog = new TextAlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton(getString(R.string.ac_login_modify_pwd), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ACSMSLoginActivity.this, ACSetPwdActivity.class);
                        intent.putExtra("zoneCode", mZoneCode);
                        intent.putExtra("phoneNum", mPhoneNum);
                        intent.putExtra("setPassWordType", "2");
                        // SINGLE_TOP with CLEAR_TOP reuses an existing password screen in the task
                        // and clears the activities above it, instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.ac_com_cancel), null)
                .create();
        // Not cancelable, so the user has to choose a button; the dialog is shown only while the
        // activity is not finishing.
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Binds views and listeners; it runs inside onCreate after the country data has loaded.
     */
    private void initView() {
        // The default title is blanked and the page header view shows the SMS login title instead.
        setTitle("");

        TextView titleView = findViewById(R.id.ac_home_header_view);
        titleView.setText(R.string.ac_sms_login);

        mZoneEdit = findViewById(R.id.ac_zone_code_edit);
        mPhoneEdit = findViewById(R.id.ac_phone_edit);
        mPhoneClear = findViewById(R.id.ac_phone_clear);
        mSMSCodeEdit = findViewById(R.id.ac_sms_edit);
        mSMSCodeClear = findViewById(R.id.ac_sms_clear);
        mCountDownText = findViewById(R.id.ac_countdown);
        mGetSMSCode = findViewById(R.id.ac_getmsg);
        mReGetSMSCode = findViewById(R.id.ac_regetmsg);
        mNext = findViewById(R.id.ac_login);

        mPhoneClear.setOnClickListener(this);
        mSMSCodeClear.setOnClickListener(this);
        mGetSMSCode.setOnClickListener(this);
        mReGetSMSCode.setOnClickListener(this);
        mNext.setOnClickListener(this);
        findViewById(R.id.ac_sms_code_get_problem).setOnClickListener(this);

        // The three focus listeners keep at most one clear icon visible: the focused field shows
        // its own icon if it has text, and the others are hidden.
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
        // The phone and code watchers are attached after the filters are set, and none of them has
        // run yet, so the login button keeps its layout state until the first edit.
        mPhoneEdit.addTextChangedListener(mPhoneNumTextWatcher);
        mSMSCodeEdit.addTextChangedListener(mSMSCodeTextWatcher);

        mSmsProtocolView = findViewById(R.id.crm_sms_rule_message);
        // The agreement text is built and linked before the checkbox is looked up; the checkbox
        // state is read only when login is submitted.
        initAgreement(buildAgreement());
        mAgreeView = findViewById(R.id.crm_sms_choice);
        mAgreeView.setOnClickListener(this);
        mZoneCodeSelect = findViewById(R.id.ac_zone_code_select);
        mZoneCodeSelect.setOnClickListener(this);
        // Enlarges the arrow's touch area by 20 so the small icon is easier to tap.
        setTouchDelegate(mZoneCodeSelect, 20);
    }

    /**
     * Requests a text code after the phone check passes; mVerifyType is reset to 1 so a later
     * login is labelled as text-verified.
     */
    private void getSMSCode(final boolean isRetry) {
        if (!checkPhoneNumber(mZoneCode, mPhoneNum)) {
            return;
        }
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN", "login-MsgCodeLogin-ReceiveVerificationCode");
        showLoading();
        mVerifyType = 1;
        sendSMSCodeRequest(mZoneCode, mPhoneNum, 12, new ACRequestInterface() {
            @Override
            public void onRequestSuccess() {
                dismissLoading();
                // The countdown starts only after the server accepts the request; on failure the
                // get-code link stays as it was.
                startCountdown(isRetry);
            }

            @Override
            public void onRequestFail(ACException exception) {
                dismissLoading();
                processErrorInner(exception);
            }
        });
    }

    public void startCountdown(boolean isReget) {
        // The text is set to 60 at once because the timer's first tick arrives after a short
        // delay.
        mCountDownText.setText(getString(R.string.ac_recieve_sms_tips, 60));
        mGetSMSCode.setVisibility(View.GONE);
        mReGetSMSCode.setVisibility(View.GONE);
        mCountDownText.setVisibility(View.VISIBLE);
        mCountDownTimer.start();
        if (isReget) {
            ToastUtils.showToastRes(ACSMSLoginActivity.this, R.string.ac_warn_have_resend_check_code);
        } else {
            ToastUtils.showToastRes(ACSMSLoginActivity.this, R.string.ac_warn_have_send_check_code);
        }
    }

    /**
     * Builds the agreement line as HTML links. With configured agreements, the prefix is written
     * once, each agreement becomes an anchor, and "和" is placed between them, e.g. two give prefix
     * <a href='u1'>A</a> 和 <a href='u2'>B</a>.
     */
    private String buildAgreement() {
        StringBuilder strBuilder = new StringBuilder();
        String content;

        if (ACConfig.getInstance().getAgreement() != null && ACConfig.getInstance().getAgreement().size() != 0) {
            for (int i = 0; i < ACConfig.getInstance().getAgreement().size(); i++) {
                if (i == 0) {
                    strBuilder.append(getString(R.string.ac_login_reed_and_agree));
                }
                strBuilder.append(" <a href='");
                strBuilder.append(ACConfig.getInstance().getAgreement().get(i).getUrl());
                strBuilder.append("'>");
                strBuilder.append(ACConfig.getInstance().getAgreement().get(i).getName());
                strBuilder.append("</a> ");
                if (i < ACConfig.getInstance().getAgreement().size() - 1) {
                    strBuilder.append("和");
                }
            }
            content = strBuilder.toString();
        } else {
            // With no configured agreements, three fixed links are used: the first two are
            // separated only by spaces, and "和" comes before the third.
            content = getString(R.string.ac_login_reed_and_agree) + " <a href='" + UrlConfig.getGaiaPageOne() + "'>"
                    + getString(R.string.ac_login_qualator_agreement)
                    + "</a>  <a href='" + UrlConfig.getDiyPageUrl() + "'>"
                    + getString(R.string.ac_login_prohibit_goods)
                    + "</a>和 <a href='" + UrlConfig.getGaiaPageTwo() + "'>"
                    + getString(R.string.ac_privacy_statement) + "</a> ";
        }

        return content;
    }

    /**
     * Html.fromHtml turns the anchors into URLSpans; each is replaced by an AgreementLinkSpan at
     * the same position, so a tap opens the in-app web page instead of the default link handler.
     */
    private void initAgreement(String contentHtml) {
        mSmsProtocolView.setText(Html.fromHtml(contentHtml));
        // LinkMovementMethod makes clickable spans in the TextView respond to taps.
        mSmsProtocolView.setMovementMethod(LinkMovementMethod.getInstance());

        if (mSmsProtocolView.getText() instanceof Spannable) {
            int end = contentHtml.length();
            Spannable sp = (Spannable) mSmsProtocolView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // A second parse of the same HTML gives text with the same span positions, and
            // clearSpans strips its original URLSpans before the custom ones are added.
            SpannableStringBuilder style = new SpannableStringBuilder(Html.fromHtml(contentHtml));
            style.clearSpans();
            for (URLSpan url : urls) {
                AgreementLinkSpan myURLSpan = new AgreementLinkSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mSmsProtocolView.setText(style);
        }
    }

    /**
     * Link style for the agreement text: no underline and a fixed opaque blue, and a tap opens the
     * stored URL in ACWebViewActivity.
     */
    private class AgreementLinkSpan extends ClickableSpan {

        private String url;

        public AgreementLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The parent call sets the default link styling first; the two lines after it override
            // the underline and the colour.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(0xff4384d8);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(ACSMSLoginActivity.this, ACWebViewActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses an existing web page activity instead of stacking
            // another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

}
