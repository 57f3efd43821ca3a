/*
 * Takes a new password after identity verification, checks it against the server's rule or the
 * local one, and submits it with the phone and zone code taken from the intent. onCreate reads the
 * extras and picks the rule before it wires the edit, clear, show/hide and submit controls. Submit
 * runs from the button or from the keyboard's Done or Go action. On success the page reports the
 * reset to the host's page-event callback and logs in once the host finishes, unless
 * postSuccessDelay takes over.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.response.ACConfigResponse;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.request.ACFaceModifyPwdRequest;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;

import java.util.regex.Pattern;

/**
 * 身份验证后设置新密码. Opened by ACIdentityVerificationActivity once the face check passed; sets
 * the new password through ACFaceModifyPwdRequest (modify.passwd) with action "login", so the
 * answer logs the user in, as the SMS reset does.
 */
public class ACIdentitySetPwdActivity extends ACBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * The local rule allows 6 to 16 characters of any kind, but not all digits, not all letters
     * and not all symbols. For example, abc123 passes, while 123456 and abcdef fail.
     */
    private static final String LOCAL_PWD_RE = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![^A-Za-z0-9]+$).{6,16}$";

    /**
     * These defaults stay when the intent carries the extra empty or not at all.
     */
    private String mZoneCode = "86";
    private String mPhoneNum = "";

    private EditText mPwdEdit;
    private View mPwdClear;
    private ImageView mPwdVisible;
    private View mSubmit;

    /**
     * Replaced in loadPwdFormatInfo before any submit; mPwdFormatError is the toast shown when the
     * rule fails.
     */
    private String mPwdRE = LOCAL_PWD_RE;
    private String mPwdFormatError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZoneCode = ACIdentityChooseActivity.textExtra(getIntent(), "zoneCode", mZoneCode);
        mPhoneNum = ACIdentityChooseActivity.textExtra(getIntent(), "phoneNum", mPhoneNum);
        loadPwdFormatInfo();
        initView();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_acidentity_set_pwd_layout, parent, false);
    }

    private void initView() {
        TextView headerView = findViewById(R.id.ac_home_header_view);
        if (headerView != null) {
            headerView.setText(R.string.ac_login_set_password);
        }
        mPwdEdit = findViewById(R.id.ac_identity_password_edit);
        mPwdClear = findViewById(R.id.ac_identity_pwd_clear);
        mPwdVisible = findViewById(R.id.ac_identity_pwd_visible);
        mSubmit = findViewById(R.id.ac_identity_btn);

        mPwdEdit.setHint(getString(R.string.ac_setpwd_hint));
        mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPwdEdit.setOnEditorActionListener(this);
        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button, the enabled state and the red background all follow the same
                // emptiness test.
                boolean empty = TextUtils.isEmpty(s);
                if (mPwdClear != null) {
                    mPwdClear.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
                mSubmit.setEnabled(!empty);
                mSubmit.setBackgroundResource(empty ? R.drawable.ac_shape_red_corners_button_unenable
                        : R.drawable.ac_shape_red_corners_button_enable);
            }
        });
        if (mPwdClear != null) {
            mPwdClear.setVisibility(View.GONE);
            mPwdClear.setOnClickListener(this);
        }
        if (mPwdVisible != null) {
            // The tag holds whether the text is shown; onClick casts it to boolean, so it must be
            // set here before any click.
            mPwdVisible.setTag(false);
            mPwdVisible.setOnClickListener(this);
        }
        // Starts disabled because the field starts empty and afterTextChanged has not run yet.
        mSubmit.setEnabled(false);
        mSubmit.setBackgroundResource(R.drawable.ac_shape_red_corners_button_unenable);
        mSubmit.setOnClickListener(this);
    }

    /**
     * The server's password rule when the configuration gave one, else the local rule.
     */
    private void loadPwdFormatInfo() {
        ACConfigResponse.PwdConfig pwdConfig = ACDataManager.INSTANCE.loadPwdConfig();
        // A server config with an empty regex counts as none; a server rule with no error copy
        // still uses the local message.
        if (pwdConfig != null && !TextUtils.isEmpty(pwdConfig.passwordRegex)) {
            mPwdRE = pwdConfig.passwordRegex;
            mPwdFormatError = TextUtils.isEmpty(pwdConfig.passwordErrorCopy)
                    ? getString(R.string.ac_setpwd_format_error) : pwdConfig.passwordErrorCopy;
        } else {
            mPwdRE = LOCAL_PWD_RE;
            mPwdFormatError = getString(R.string.ac_setpwd_format_error);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ac_identity_pwd_clear) {
            mPwdEdit.setText("");
        } else if (id == R.id.ac_identity_pwd_visible) {
            // visible is the state before this click. True means the text was shown, so it now
            // becomes masked and the icon switches to the invisible image.
            boolean visible = (boolean) mPwdVisible.getTag();
            mPwdVisible.setTag(!visible);
            mPwdVisible.setImageResource(visible ? R.drawable.ac_pwd_invisible : R.drawable.ac_pwd_visible);
            mPwdEdit.setTransformationMethod(visible ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the transformation changes.
            mPwdEdit.setSelection(mPwdEdit.getText().length());
        } else if (id == R.id.ac_identity_btn) {
            submit();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done and Go submit and consume the event; other actions keep the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            submit();
            return true;
        }
        return false;
    }

    private boolean checkPwd(String pwd) {
        // A password under 6 characters is refused with the fixed length message whatever the
        // server rule says; only after that is the active rule tried.
        if (pwd.length() < 6) {
            ToastUtils.showToastRes(this, R.string.ac_password_format_error);
            return false;
        }
        // matches() requires the whole password to fit the rule, and the pattern is compiled again
        // on each call.
        if (!Pattern.compile(mPwdRE).matcher(pwd).matches()) {
            ToastUtils.showToast(this, mPwdFormatError);
            return false;
        }
        return true;
    }

    private void submit() {
        String pwd = mPwdEdit.getText().toString();
        if (!checkPwd(pwd)) {
            return;
        }
        // Checking comes before hiding the keyboard and showing the loading, so a rejected
        // password leaves the user still editing.
        InputUtils.hideKeyboard(this, mPwdEdit);
        showLoading();
        ACFaceModifyPwdRequest request = new ACFaceModifyPwdRequest();
        request.phone = mPhoneNum;
        // The request's code field carries the zone code, not an SMS code.
        request.code = mZoneCode;
        request.pwd = pwd;
        request.action = "login";
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String url) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "findBackPwSuccess", "faceVerification");
                // A true result from postSuccessDelay ends this path once the loading is
                // dismissed; the host callback and loginSuccess are skipped.
                if (postSuccessDelay(url, "reset")) {
                    dismissLoading();
                    return;
                }
                // Otherwise the host hears onResetPwdSuccess, and loginSuccess runs only when the
                // host's task calls onTaskFinish, with the loading shown until then.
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
                // The base handler runs first; errors that isRiskyError flags get no toast from
                // this page.
                super.handleError(exception);
                dismissLoading();
                if (!isRiskyError(exception)) {
                    ToastUtils.showToast(ACIdentitySetPwdActivity.this, getErrorDesc(exception));
                }
            }
        });
    }
}
