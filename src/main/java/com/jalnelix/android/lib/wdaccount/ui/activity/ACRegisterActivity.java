/*
 * Drives a phone-number registration screen: the user sets a zone code, enters a phone number,
 * requests an SMS or voice code, ticks the agreement box and submits. Three text watchers keep
 * mZoneCode, mZoneName, mPhoneNum and mSMSCode in step with the fields, and each one re-decides
 * whether the submit button is enabled. Submitting runs sendSMSRegisterRequest; its success
 * callback reads a "registered" flag from the reply and either completes login or opens
 * ACSetPwdActivity. Failures from the code request, the voice request and the submit all go
 * through processErrorInner. One 60-second CountDownTimer is started by startCountdown and
 * cancelled in onDestroy.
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
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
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

import java.util.Map;

/**
 * Acts as the single click listener for every view registered in initView, and as the
 * editor-action listener for the SMS code field's keyboard action.
 */
public class ACRegisterActivity extends ACBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {

    private EditText mZoneEdit;
    private EditText mPhoneEdit;
    private EditText mSMSCodeEdit;

    /**
     * Starts at "86", the same value the zone watcher and initView compare against when choosing
     * phone input filters.
     */
    private String mZoneCode = "86";
    private String mZoneName = "中国大陆";
    /**
     * Both start as empty strings rather than null, so the length checks in the watchers and focus
     * listeners can run before anything is typed.
     */
    private String mPhoneNum = "";
    private String mSMSCode = "";

    /**
     * Set to 1 before a text-code request and to 2 before a voice-code request.
     */
    private int mVerifyType = 1;

    private ImageView mZoneCodeSelect;
    private ImageView mPhoneClear;
    private ImageView mSMSCodeClear;

    private TextView mCountDownText;
    private TextView mGetSMSCode;
    private TextView mReGetSMSCode;
    private TextView mSmsProtocolView;

    private Button mNext;


    private CheckBox mAgreeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Country tables are loaded before initView, because the zone watcher reads
        // CountryCodes.codeToName and all three watchers test CountryCodes.nameToCode.
        CountryCodes.loadCountries(this);

        initView();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_register_activity, root, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick or onFinish calls from writing to the views of a destroyed
        // activity.
        mCountDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        ACMonitorManager.INSTANCE.getMonitor().reportEvent("REGISTER", "register-back");
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeChatLoginHelper.startBindWeChat(this);
        // Once a code has been typed, focus returns to the SMS field; otherwise it goes to the
        // phone field. In both cases the cursor is placed after the existing text.
        if (!TextUtils.isEmpty(mSMSCode)) {
            mSMSCodeEdit.requestFocus();
            mSMSCodeEdit.setSelection(mSMSCodeEdit.getText().length());
        } else {
            mPhoneEdit.requestFocus();
            mPhoneEdit.setSelection(mPhoneEdit.getText().length());
        }
        // Showing the keyboard 200 ms after resume gives the focused field time to attach first.
        // The target is the field that got focus just above.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtils.showSoftInput(ACRegisterActivity.this, TextUtils.isEmpty(mSMSCode) ? mPhoneEdit : mSMSCodeEdit);
            }
        }, 200);
        // Sent on every resume, not only on the first display.
        ACSendStatisticsLog.sendExposureLog(this, R.string.flurry_101958, null, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ac_phone_clear) {
            mPhoneEdit.setText("");
        } else if (id == R.id.ac_sms_clear) {
            mSMSCodeEdit.setText("");
        } else if (id == R.id.ac_sms_code_get_problem) {
            // Marks the voice path before the dialog opens; the success and failure callbacks
            // below behave like those in getSMSCode, except that success shows a toast instead of
            // starting the countdown.
            mVerifyType = 2;
            showVoiceMsgDialog(mZoneCode, mPhoneNum, 10, new ACRequestInterface() {
                @Override
                public void onRequestSuccess() {
                    dismissLoading();
                    ToastUtils.showToastRes(ACRegisterActivity.this, R.string.ac_warn_speech_success);
                }

                @Override
                public void onRequestFail(ACException e) {
                    dismissLoading();
                    processErrorInner(e);
                }
            });
        } else if (id == R.id.ac_register) {
            ACSendStatisticsLog.sendClickLog(this, R.string.flurry_101969, null, null, "", "", "");
            sendSMSRegisterRequest();
        } else if (id == R.id.ac_getmsg) {
            getSMSCode(false);
        } else if (id == R.id.ac_regetmsg) {
            getSMSCode(true);
        } else if (id == R.id.ac_zone_code_select) {
            // The picker receives the top bar's current height, so the top bar must already be
            // laid out when the arrow is tapped.
            CountryPickerDialog selector = new CountryPickerDialog(this, getTopbar().getHeight());
            selector.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    mZoneCodeSelect.setImageResource(R.drawable.ac_arrow_gray_up);
                }
            });
            selector.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mZoneCodeSelect.setImageResource(R.drawable.ac_arrow_gray_down);
                }
            });
            selector.showWithCallback(new CountryPickerDialog.OnZoneSelectedListener() {
                @Override
                public void onZoneSelected(int selectedZone, String zoneName) {
                    // setText on mZoneEdit fires mZoneCodeTextWatcher, which re-derives mZoneCode
                    // and mZoneName from the text, updates the submit button and swaps the phone
                    // filters.
                    mZoneCode = String.valueOf(selectedZone);
                    mZoneEdit.setText(String.valueOf(selectedZone));
                }
            });
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits, but true is returned for every action, so other editor
        // actions on this field are consumed as well.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            sendSMSRegisterRequest();
        }
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: the phone check, then the SMS
     * code length, then the agreement box. For example, "12345" has length 5, below the minimum of
     * 6, so it gets a format toast and a monitor event and no request is sent.
     */
    private void sendSMSRegisterRequest() {
        InputUtils.hideSoftInput(this, mSMSCodeEdit);
        if (!checkPhoneNumber(mZoneCode, mPhoneNum)) {
            return;
        }

        if (mSMSCode == null || mSMSCode.length() < 6) {
            ToastUtils.showToast(this, getString(R.string.ac_msgcode_format_error));
            ACMonitorManager.INSTANCE.getMonitor().reportEventWithDetail("REGISTER",
                    "register-next-SendVerificationCode-confirm-register-registerFailToast", "6MSGVerificationCode");
            return;
        }
        if (!mAgreeView.isChecked()) {
            ToastUtils.showToastRes(ACRegisterActivity.this, R.string.ac_re_agree_toast);
            return;
        }
        ACSMSLoginBJRequest request = new ACSMSLoginBJRequest();
        request.phone = mPhoneNum;
        request.code = mZoneCode;
        request.smsCode = mSMSCode;
        // openUrl receives the reply JSON of a successful call; failures arrive in handleError.
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String retJson) {
                //success
                ACSendStatisticsLog.sendClickLog(ACRegisterActivity.this, R.string.flurry_101969, null, null, "成功", "");
                boolean registered = false;
                String session = "";
                try {
                    // "registered" counts as true only when the key exists and its value's string
                    // form is exactly "true", so both a boolean true and the string "true" pass.
                    // Any exception while parsing or reading the map leaves registered false and
                    // session "", which sends the flow down the login branch.
                    Map retMap = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(retJson, Map.class);
                    if (retMap != null) {
                        registered = retMap.containsKey("registered")
                                && "true".equals(retMap.get("registered").toString());
                        // The session is read only for a registered reply, because only that
                        // branch passes it on.
                        if (registered && retMap.containsKey("session")) {
                            session = retMap.get("session").toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ACMonitorManager.INSTANCE.getMonitor().reportError("oneClickLogin",
                            "register_ut_error");
                }

                // When registered is false, the reply is treated as a login. If postSuccessDelay
                // returns false, the configured page event callback runs onLoginSuccess, and the
                // loading indicator is dismissed and loginSuccess called only once that task
                // finishes.
                if (!registered) {
                    ACSendStatisticsLog.sendClickLog(ACRegisterActivity.this, R.string.flurry_101964, null,
                            null, "短信验证码登录", "-登录成功", "", "");
                    if (!postSuccessDelay(retJson, "sms")) {
                        ACConfig.getInstance().getPageEventCallback().onLoginSuccess(new ACMasterMsgCallback() {
                            @Override
                            public void onTaskFinish() {
                                dismissLoading();
                                loginSuccess();
                            }
                        });
                    }
                } else {
                    ACSendStatisticsLog.sendClickLog(ACRegisterActivity.this, R.string.flurry_101969,
                            null, null, "-成功", "", "");
                    // A registered reply goes on to password setting with type "3" and the
                    // session. forcedResetPwd opens the same activity with type "2" and no
                    // session.
                    Intent intent = new Intent(ACRegisterActivity.this, ACSetPwdActivity.class);
                    intent.putExtra("zoneCode", mZoneCode);
                    intent.putExtra("phoneNum", mPhoneNum);
                    intent.putExtra("setPassWordType", "3");
                    intent.putExtra("session", session);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void handleError(ACException exception) {
                // The base handler runs first; after it, the loading indicator is dismissed, the
                // error is mapped to UI feedback and the failure is logged with its numeric code.
                super.handleError(exception);
                dismissLoading();
                processErrorInner(exception);
                ACSendStatisticsLog.sendClickLog(ACRegisterActivity.this, R.string.flurry_101969, null,
                        null, "-失败", "-", String.valueOf(exception.getCode()));
            }
        });
    }

    /**
     * Branch order matters. The risk check comes first, so a risky error never reaches the
     * code-specific branches, whatever its code. A risky error only reports
     * "register-risk-Verification", and only when its code is not 420064 and isServerControl is
     * false. Any non-risky negative code, for example -1, falls into the negative-code branch and
     * shows the error description.
     */
    private void processErrorInner(ACException exception) {
        int code = exception.getCode();
        if (isRiskyError(exception)) {
            if (exception.getCode() != 420064
                    && !isServerControl(exception)) {
                ACMonitorManager.INSTANCE.getMonitor().reportEvent("REGISTER",
                        "register-risk-Verification");
            }
        } else if (code == 44020) {
            forcedResetPwd(exception.getDescription());
        } else if (code == 420004 || code == 420012) {
            String reason = "";
            if (code == 420004) {
                reason = "timesOutToday";
            } else if (code == 420012) {
                reason = "timesOutMinute";
            }
            ACMonitorManager.INSTANCE.getMonitor().reportEventWithDetail("REGISTER",
                    "register-next-SendVerificationCode-confirm-retryTimesOut", reason);
            ToastUtils.showToast(this, getErrorDesc(exception));
        } else if (code == 91130) {
            ACMonitorManager.INSTANCE.getMonitor().reportEvent("REGISTER", "register-risk-ForbidRegisterToast");
            ToastUtils.showToast(this, getErrorDesc(exception));
        } else if (code < 0) {
            ACMonitorManager.INSTANCE.getMonitor().reportEvent("REGISTER", "register-connatRegisterToast");
            ToastUtils.showToast(this, getErrorDesc(exception));
        } else {
            // In the fallback branch only 420005 and 420006 get a named detail; any other code is
            // reported with an empty detail string before the toast.
            String errorCode = "";
            if (code == 420005) {
                errorCode = "CodeError";
            } else if (code == 420006) {
                errorCode = "VerificationCodeTimeOut";
            }
            ACMonitorManager.INSTANCE.getMonitor().reportEventWithDetail("REGISTER",
                    "register-next-SendVerificationCode-confirm-register-registerFailToast", errorCode);
            String msg = getErrorDesc(exception);
            ToastUtils.showToast(this, msg);
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Only the positive button navigates,
     * opening ACSetPwdActivity with type "2" and clearing the activities above it. The negative
     * button only closes the dialog. The dialog is not shown while the activity is finishing.
     */
    private void forcedResetPwd(String message) {
        Dialog dialog = new TextAlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ac_login_modify_pwd),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ACRegisterActivity.this,
                                        ACSetPwdActivity.class);
                                intent.putExtra("zoneCode", mZoneCode);
                                intent.putExtra("phoneNum", mPhoneNum);
                                intent.putExtra("setPassWordType", "2");
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                )
                .setNegativeButton(getString(R.string.ac_com_cancel), null)
                .create();
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The order matters: the views must be found before listeners and watchers are attached.
     * mSmsProtocolView must be assigned before initAgreement, which writes to it.
     */
    private void initView() {
        setTitle("");
        TextView title = findViewById(R.id.ac_home_header_view);
        title.setText("短信验证码注册");

        mZoneEdit = findViewById(R.id.ac_zone_code_edit);
        mPhoneEdit = findViewById(R.id.ac_phone_edit);
        mPhoneClear = findViewById(R.id.ac_phone_clear);
        mSMSCodeEdit = findViewById(R.id.ac_sms_edit);
        mSMSCodeClear = findViewById(R.id.ac_sms_clear);

        mCountDownText = findViewById(R.id.ac_countdown);
        mGetSMSCode = findViewById(R.id.ac_getmsg);
        mReGetSMSCode = findViewById(R.id.ac_regetmsg);

        mNext = findViewById(R.id.ac_register);

        mPhoneClear.setOnClickListener(this);
        mSMSCodeClear.setOnClickListener(this);
        mGetSMSCode.setOnClickListener(this);
        mReGetSMSCode.setOnClickListener(this);
        mNext.setOnClickListener(this);
        findViewById(R.id.ac_sms_code_get_problem).setOnClickListener(this);

        // Together, the three focus listeners keep at most one clear icon visible, the one for the
        // focused field, and show it only when that field's stored value is non-empty. Focusing
        // the zone field hides both icons.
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
                    if (mPhoneNum.length() > 0) {
                        if (mPhoneClear.getVisibility() != View.VISIBLE) {
                            mPhoneClear.setVisibility(View.VISIBLE);
                        }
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
                    if (mSMSCode.length() > 0) {
                        if (mSMSCodeClear.getVisibility() != View.VISIBLE) {
                            mSMSCodeClear.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        mSMSCodeEdit.setOnEditorActionListener(this);

        // The zone watcher is attached before the phone watcher, so zone edits made later always
        // refresh the phone filters.
        mZoneEdit.addTextChangedListener(mZoneCodeTextWatcher);
        // The zone watcher has not run for the starting zone, so its phone filter is set here.
        mPhoneEdit.setFilters("86".equals(mZoneCode) ? UrlConfig.phoneInputFilters : UrlConfig.nameInputFilters);
        mPhoneEdit.addTextChangedListener(mPhoneNumTextWatcher);
        mSMSCodeEdit.addTextChangedListener(mSMSCodeTextWatcher);

        mSmsProtocolView = findViewById(R.id.crm_sms_rule_message);
        // The HTML agreement text is built first and then turned into styled clickable spans.
        initAgreement(buildAgreement());

        mAgreeView = findViewById(R.id.crm_sms_choice);
        mAgreeView.setOnClickListener(this);
        mZoneCodeSelect = findViewById(R.id.ac_zone_code_select);
        mZoneCodeSelect.setOnClickListener(this);
        setTouchDelegate(mZoneCodeSelect, 20);
    }

    /**
     * onTextChanged normalizes the typed code through Integer.valueOf, so "086" becomes "86". Text
     * that does not parse stays as typed and the error is logged. mZoneName then becomes whatever
     * codeToName maps the resulting code to.
     */
    TextWatcher mZoneCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            mZoneCode = text.toString();
            if (!TextUtils.isEmpty(mZoneCode)) {
                try {
                    int code = Integer.valueOf(mZoneCode);
                    mZoneCode = code + "";
                } catch (NumberFormatException e) {
                    InputUtils.getLogger().e("ACRegisterActivity get zoneCode error", e);
                }
            }
            mZoneName = CountryCodes.codeToName.get(mZoneCode);
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The zone part of the check needs the name of the typed code to be a key of
            // CountryCodes.nameToCode.
            if (!CountryCodes.nameToCode.containsKey(mZoneName)||mSMSCode.length() <= 0 || mPhoneNum.length() <= 0) {
                mNext.setEnabled(false);
            } else {
                mNext.setEnabled(true);
            }
            // Because mZoneCode has already been normalized, "086" also selects the phone filters;
            // any other code selects the name filters.
            if(!mZoneCode.equals("86") ){
                mPhoneEdit.setFilters(UrlConfig.nameInputFilters);
            } else {
                mPhoneEdit.setFilters(UrlConfig.phoneInputFilters);
            }
        }
    };

    TextWatcher mPhoneNumTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Spaces are removed before storing, so "139 1234 5678" is kept as "13912345678". The
            // clear icon follows the stored value, not the raw text.
            mPhoneNum = editable.toString().replace(" ", "");
            boolean isMainCode =CountryCodes.nameToCode.containsKey(mZoneName);
            // As in the other two watchers, the button needs a non-empty phone number, a non-empty
            // SMS code and a zone name that is a key of CountryCodes.nameToCode.
            if (mPhoneNum.length() <= 0 || !isMainCode|| mSMSCode.length() <= 0) {
                mNext.setEnabled(false);
            } else {
                mNext.setEnabled(true);
            }
            if (mPhoneNum.length() > 0) {
                mPhoneClear.setVisibility(View.VISIBLE);
            } else {
                mPhoneClear.setVisibility(View.INVISIBLE);
            }
        }
    };

    TextWatcher mSMSCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The code is stored untrimmed. Here the button only needs a non-empty value; the
            // six-character minimum is enforced only by sendSMSRegisterRequest.
            mSMSCode = editable.toString();
            if (!CountryCodes.nameToCode.containsKey(mZoneName)||mSMSCode.length() <= 0 || mPhoneNum.length() <= 0) {
                mNext.setEnabled(false);
            } else {
                mNext.setEnabled(true);
            }
            if (mSMSCode.length() > 0) {
                mSMSCodeClear.setVisibility(View.VISIBLE);
            } else {
                mSMSCodeClear.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * isRegetMsg only chooses which toast startCountdown shows. The countdown starts only after
     * the request succeeds, so a failed request leaves the get and re-get buttons as they were.
     */
    private void getSMSCode(final boolean isRegetMsg) {
        if (!checkPhoneNumber(mZoneCode, mPhoneNum)) {
            return;
        }
        ACMonitorManager.INSTANCE.getMonitor().reportEvent("REGISTER", "register-next-SendVerificationCode");
        showLoading();
        mVerifyType = 1;
        sendSMSCodeRequest(mZoneCode, mPhoneNum, 10, new ACRequestInterface() {
            @Override
            public void onRequestSuccess() {
                dismissLoading();
                startCountdown(isRegetMsg);
            }

            @Override
            public void onRequestFail(ACException e) {
                dismissLoading();
                processErrorInner(e);
            }
        });
    }

    public void startCountdown(boolean regetMsg) {
        // The 60-second text is written right away, so the label is never blank or stale before
        // the timer's first tick.
        mCountDownText.setText(getString(R.string.ac_recieve_sms_tips, 60));
        // Both request buttons are hidden while the countdown runs. onFinish shows only the re-get
        // button, so the first-time button stays hidden from then on.
        mGetSMSCode.setVisibility(View.GONE);
        mReGetSMSCode.setVisibility(View.GONE);
        mCountDownText.setVisibility(View.VISIBLE);
        mCountDownTimer.start();
        if (regetMsg) {
            ToastUtils.showToastRes(this, R.string.ac_warn_have_resend_check_code);
        } else {
            ToastUtils.showToastRes(this, R.string.ac_warn_have_send_check_code);
        }
    }

    /**
     * With no configured agreements (null or empty list), a fixed set of three links from
     * UrlConfig is used. Otherwise there is one link per entry, the lead-in text appears once
     * before the first entry, and the conjunction goes between entries but not after the last.
     * Three entries give lead-in, link1, conjunction, link2, conjunction, link3.
     */
    private String buildAgreement() {
        String text;
        if (ACConfig.getInstance().getAgreement() == null
                || ACConfig.getInstance().getAgreement().size() == 0) {
            text = getString(R.string.ac_login_reed_and_agree) +
                    " <a href='" + UrlConfig.getGaiaPageOne() + "'>"
                    + getString(R.string.ac_login_qualator_agreement) + "</a> " +
                    " <a href='" + UrlConfig.getDiyPageUrl() + "'>" +
                    getString(R.string.ac_login_prohibit_goods) + "</a>" + "和" +
                    " <a href='" + UrlConfig.getGaiaPageTwo() + "'>" +
                    getString(R.string.ac_privacy_statement) + "</a> ";
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ACConfig.getInstance().getAgreement().size(); i++) {
                if (i == 0) {
                    builder.append(getString(R.string.ac_login_reed_and_agree));
                }
                builder.append(" <a href='")
                        .append(ACConfig.getInstance().getAgreement().get(i).getUrl())
                        .append("'>")
                        .append(ACConfig.getInstance().getAgreement().get(i).getName())
                        .append("</a> ");
                if (i < ACConfig.getInstance().getAgreement().size() - 1) {
                    builder.append("和");
                }
            }
            text = builder.toString();
        }
        return text;
    }

    /**
     * Html.fromHtml produces URLSpans, which are read from the displayed text. A second copy of
     * the rendered text is stripped of all spans, and each link range is then re-marked with an
     * AgreementLinkSpan, so taps open the in-app web view with this file's link style.
     * LinkMovementMethod is what makes these spans receive taps.
     */
    private void initAgreement(String msgText) {
        mSmsProtocolView.setText(Html.fromHtml(msgText));
        mSmsProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
        if (mSmsProtocolView.getText() instanceof Spannable) {
            int end = msgText.length();
            Spannable spannable = (Spannable) mSmsProtocolView.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(Html.fromHtml(msgText));
            stylesBuilder.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                AgreementLinkSpan myURLSpan = new AgreementLinkSpan(urlSpan.getURL());
                stylesBuilder.setSpan(myURLSpan, spannable.getSpanStart(urlSpan),
                        spannable.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mSmsProtocolView.setText(stylesBuilder);
        }
    }

    /**
     * Runs for 60 s with 1 s ticks; a tick shows whole seconds left, so 59,500 ms remaining
     * displays as 59. As a field initializer it exists from construction, so onDestroy can cancel
     * it even if no code was ever requested.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mCountDownText.setText(getString(R.string.ac_recieve_sms_tips, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mCountDownText.setVisibility(View.GONE);
            mReGetSMSCode.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Draws the link in a fixed opaque color without underline. A tap opens ACWebViewActivity with
     * the link's URL, reusing an existing instance and clearing the activities above it.
     */
    private class AgreementLinkSpan extends ClickableSpan {
        private String url;

        public AgreementLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(0xFF4384D8);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(ACRegisterActivity.this, ACWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
