/*
 * Drives the forgot-password phone step. It collects a calling code and a phone number, asks the
 * server whether the number is registered, and then routes the user onward. Two TextWatchers keep
 * mZoneCode and mPhoneNum in step with the edit fields. They enable Next only when both values are
 * non-empty and swap the phone field's input filters when the code is or is not "86". The Next
 * button and the IME Done action both call submit. A registered number leads to a confirmation
 * dialog, and declining it triggers a second server check that picks between identity choice and a
 * web page. Each request shows the loading indicator and dismisses it on both success and error.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalnelix.android.lib.wdaccount.a.CountryPickerDialog;
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACCheckPhoneStatusRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACCheckPhoneStatusResponse;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.request.ACCheckAuthStatusRequest;
import com.jalnelix.android.lib.wdaccount.response.ACCheckAuthStatusResponse;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;
import com.jalnelix.android.lib.wdaccount.utils.UrlConfig;

/**
 * 忘记密码，输入手机号码的页面
 */
public class ACPhoneInputActivity extends ACBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Calling code without a leading plus, defaulting to "86". It is rewritten by the zone watcher
     * and by the country picker.
     */
    private String mZoneCode = "86";
    /**
     * Phone text with spaces removed; this is the value sent in requests and intent extras.
     */
    private String mPhoneNum = "";

    private EditText mZoneEdit;
    private EditText mPhoneEdit;
    private ImageView mPhoneClear;

    /**
     * Arrow icon that opens the country picker; it shows an up arrow while the picker is open and
     * a down arrow after it closes.
     */
    private ImageView mZoneCodeSelect;

    private Button mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Country data is loaded before the intent values are read and the views are bound.
        CountryCodes.loadCountries(this);

        initData();
        initView();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_phone_input_activity, container, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes to the phone field with the cursor after any prefilled text, so typing
        // appends.
        mPhoneEdit.requestFocus();
        mPhoneEdit.setSelection(mPhoneEdit.getEditableText().toString().length());
        // The keyboard request is posted 200 ms later instead of made directly in onResume,
        // because a soft-input request made before the window has focus is often ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtils.showSoftInput(ACPhoneInputActivity.this, mPhoneEdit);
            }
        }, 200);
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras fall back to defaults when absent or empty: "86" for the code and "" for the
        // number.
        mZoneCode = intent.getStringExtra("zoneCode");
        if (TextUtils.isEmpty(mZoneCode))
            mZoneCode = "86";

        mPhoneNum = intent.getStringExtra("phoneNum");
        if (TextUtils.isEmpty(mPhoneNum))
            mPhoneNum = "";
    }

    private void initView() {
        setTitle("");

        TextView headerView = findViewById(R.id.ac_home_header_view);
        headerView.setText(R.string.ac_find_pwd_title);

        mZoneEdit = findViewById(R.id.ac_zone_code_edit);
        mPhoneEdit = findViewById(R.id.ac_phone_edit);
        mPhoneClear = findViewById(R.id.ac_phone_clear);
        mNext = findViewById(R.id.ac_next);

        // These setText calls run before the watchers are attached, so the watchers do not fire
        // for the initial text. That is why the button state and filters are set by hand further
        // down.
        mZoneEdit.setText(mZoneCode);
        mPhoneEdit.setText(mPhoneNum);

        mZoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the phone clear icon while the zone field has focus, so the icon only
                // appears beside the field being edited.
                if (hasFocus && mPhoneClear.getVisibility() == View.VISIBLE) {
                    mPhoneClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW","login-findBackPw-fillPhoneNum");
                    // On regaining focus the clear icon comes back only if a number has already
                    // been entered.
                    if (mPhoneNum.length() != 0 && mPhoneClear.getVisibility() != View.VISIBLE) {
                        mPhoneClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mPhoneEdit.setOnEditorActionListener(this);
        mZoneEdit.addTextChangedListener(mZoneCodeTextWatcher);
        mPhoneEdit.addTextChangedListener(mPhoneNumTextWatcher);
        mPhoneClear.setOnClickListener(this);
        mNext.setOnClickListener(this);
        // Mirrors the watchers' rule for the initial values: with no prefilled number, Next starts
        // disabled.
        mNext.setEnabled(!TextUtils.isEmpty(mPhoneNum));
        // Same choice the zone watcher makes on every edit: "86" gets phoneInputFilters, any other
        // code gets nameInputFilters.
        mPhoneEdit.setFilters("86".equals(mZoneCode) ? UrlConfig.phoneInputFilters : UrlConfig.nameInputFilters);

        mZoneCodeSelect = findViewById(R.id.ac_zone_code_select);
        mZoneCodeSelect.setOnClickListener(this);
        setTouchDelegate(mZoneCodeSelect,20);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ac_phone_clear) {
            mPhoneEdit.setText("");
        } else if (id == R.id.ac_next) {
            submit();
        } else if (id == R.id.ac_zone_code_select) {
            // The picker is given the top bar height.
            CountryPickerDialog picker = new CountryPickerDialog(this, getTopbar().getHeight());
            picker.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    mZoneCodeSelect.setImageResource(R.drawable.ac_arrow_gray_up);
                }
            });
            picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mZoneCodeSelect.setImageResource(R.drawable.ac_arrow_gray_down);
                }
            });
            picker.showWithCallback(new CountryPickerDialog.OnZoneSelectedListener() {
                @Override
                public void onZoneSelected(int zone, String name) {
                    // mZoneCode is set here and again by the zone watcher when setText fires it.
                    // The watcher also refreshes the Next button and the phone filters for the new
                    // code.
                    mZoneCode = String.valueOf(zone);
                    mZoneEdit.setText(String.valueOf(zone));
                }
            });
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
        }
        // Returning true marks every editor action as handled, not only Done.
        return true;
    }

    /**
     * 提交
     */
    private void submit() {
        // The keyboard is hidden before validation, so it is gone even when checkPhoneNumber
        // rejects the input and submit returns early.
        InputUtils.hideSoftInput(this, mPhoneEdit);
        if (!checkPhoneNumber(mZoneCode, mPhoneNum))
            return;
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW","login-findBackPw-fillPhoneNum-next");
        showLoading();
        // 先检查该手机号码是否注册过
        ACCheckPhoneStatusRequest request = new ACCheckPhoneStatusRequest();
        request.code = mZoneCode;
        request.phone = mPhoneNum;
        // On success the response string is parsed as ACCheckPhoneStatusResponse. getIsRegisted
        // selects between the SMS confirmation dialog and the unregistered alert.
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String response) {
                dismissLoading();
                boolean isRegister = ((ACCheckPhoneStatusResponse) ACJsonConvertManager.INSTANCE.getJsonConverter()
                        .fromJson(response, ACCheckPhoneStatusResponse.class)).getIsRegisted();
                if (isRegister)
                    smsValidation();
                else
                    showUnregisterDialog();//没有账号
            }

            @Override
            public void handleError(ACException error) {
                // The handler's own error handling runs first; then the loading indicator is
                // cleared and the error description is toasted.
                super.handleError(error);
                dismissLoading();
                ToastUtils.showToast(ACPhoneInputActivity.this, getErrorDesc(error));
            }
        });
    }

    /**
     * 手机验证弹出对话框
     */
    private void smsValidation() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW","login-findBackPw-next-SendVerificationCode");
        // The body is the prompt text followed by a new line with the full number; for example,
        // code "86" and number "12345" give "+86 12345" on the second line.
        String message = getString(R.string.ac_phone_num_receive_SMS) + "\n+" + mZoneCode + " " + mPhoneNum;

        Dialog dialog = new TextAlertDialog.Builder(this)
                .setTitle(getString(R.string.ac_login_confirm_tele))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ac_btn_can), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW","login-findBackPw-next-SendVerificationCode-confirm");
                        Intent intent = new Intent(ACPhoneInputActivity.this, ACSetPwdActivity.class);
                        intent.putExtra("zoneCode", mZoneCode);
                        intent.putExtra("phoneNum", mPhoneNum);
                        // Opens ACSetPwdActivity with the code, the number and setPassWordType
                        // "2". CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task
                        // instead of stacking a new one.
                        intent.putExtra("setPassWordType", "2");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.ac_btn_can_not), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the SMS route starts the real-name status check.
                        checkAuthStatus();
                    }
                })
                .create();

        // A non-cancelable dialog forces a choice between the two buttons. It is only shown while
        // the activity is not finishing, since showing a dialog on a finishing activity can fail
        // with a window token error.
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 检查用户是否实名验证过
     */
    private void checkAuthStatus() {
        showLoading();
        // 检查用户是否实名验证过
        ACCheckAuthStatusRequest request = new ACCheckAuthStatusRequest();
        request.code = mZoneCode;
        request.phone = mPhoneNum;
        // A true getResult opens ACIdentityChooseActivity with the number and code. Otherwise
        // ACWebViewActivity is opened on a fixed help page, reusing an existing instance in the
        // task.
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String response) {
                dismissLoading();
                boolean isAuth = ((ACCheckAuthStatusResponse) ACJsonConvertManager.INSTANCE.getJsonConverter()
                        .fromJson(response, ACCheckAuthStatusResponse.class)).getResult();
                if (isAuth) {
                    Intent intent = new Intent(ACPhoneInputActivity.this, ACIdentityChooseActivity.class);
                    intent.putExtra("phoneNum", mPhoneNum);
                    intent.putExtra("zoneCode", mZoneCode);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ACPhoneInputActivity.this, ACWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("url", "https://help.example/auth/verify.html");
                    startActivity(intent);
                }
            }

            @Override
            public void handleError(ACException error) {
                super.handleError(error);
                dismissLoading();
                ToastUtils.showToast(ACPhoneInputActivity.this, getErrorDesc(error));
            }
        });
    }

    /**
     * 手机号码没有注册的警示对话框
     */
    private void showUnregisterDialog() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW","login-findBackPw-fillPhoneNum-next-PhoneNotRegister");
        Dialog dialog = new TextAlertDialog.Builder(this)
                .setMessage(getString(R.string.ac_phonenum_unregister))
                .setPositiveButton(getString(R.string.ac_com_confirm), null)
                .create();
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    TextWatcher mZoneCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Parsing through Integer normalises the code, so "086" becomes "86". Text that does
            // not parse, such as "abc", is logged and kept as typed.
            mZoneCode = s.toString();
            if (!TextUtils.isEmpty(mZoneCode)) {
                try {
                    int temp = Integer.valueOf(mZoneCode);
                    mZoneCode = temp + "";
                } catch (NumberFormatException e) {
                    InputUtils.getLogger().e("ACPhoneInputActivity get zoneCode error", e);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled only when both the zone text and the current phone number are
            // non-empty, matching the phone watcher's rule.
            if (TextUtils.isEmpty(s) || mPhoneNum.length() <= 0) {
                mNext.setEnabled(false);
            } else {
                mNext.setEnabled(true);
            }
            // 区号不是中国时，手机输入框换用另一组输入过滤器
            if (!mZoneCode.equals("86")) {
                mPhoneEdit.setFilters(UrlConfig.nameInputFilters);
            } else {
                mPhoneEdit.setFilters(UrlConfig.phoneInputFilters);
            }
        }
    };

    TextWatcher mPhoneNumTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spaces are removed before storing, so "123 45" is kept as "12345". The button and
            // clear-icon checks below use the stripped length.
            mPhoneNum = s.toString().replace(" ", "");
            boolean isNonEmpty = !TextUtils.isEmpty(mZoneCode);
            if (mPhoneNum.length() > 0 && isNonEmpty) {
                mNext.setEnabled(true);
            } else {
                mNext.setEnabled(false);
            }
            if (mPhoneNum.length() > 0) {
                mPhoneClear.setVisibility(View.VISIBLE);
            } else {
                mPhoneClear.setVisibility(View.INVISIBLE);
            }
        }
    };
}
