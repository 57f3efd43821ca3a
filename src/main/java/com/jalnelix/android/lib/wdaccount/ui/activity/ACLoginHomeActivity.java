/*
 * Runs a phone-number-and-password login screen. Text watchers copy the zone code, phone and
 * password fields into member strings and enable the login button only while the needed fields
 * hold text. onCreate styles the status bar and loads the country list. It then reads the starting
 * zone and phone from the launching intent, wires the views, and asks the server for a login
 * notice that may show a banner above the form. Submitting checks the agreement box, the phone
 * number and a six-character minimum password before sending an ACPhoneLoginRequest. The reply
 * either reaches the host's login-success callback through checkPhoneChange, or is routed by error
 * code to a toast or a dialog.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.lib.design.utils.DensityUtils;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.lib.wdpermission.WDPermission;
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.a.CountryPickerDialog;
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACPhoneLoginRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginExceptionResponse;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.WeChatLoginHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.jverify.JVerifyManager;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.ACSendStatisticsLog;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;
import com.jalnelix.android.lib.wdaccount.utils.UrlConfig;
import com.jalnelix.android.lib.wdaccount.utils.ViewPaddingUtils;
import com.jalnelix.android.lib.wdaccount.utils.WebLinkSpan;

import java.util.Map;

public class ACLoginHomeActivity extends ACBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Static, so every instance of this activity shares it and a recreated screen still keeps the
     * 1500 ms gap on the local-number login button; it is written only when a tap is accepted.
     */
    private static long mLastClickTime;
    private EditText mZoneEdit;
    private EditText mPhoneEdit;
    private EditText mPwdEdit;
    private CheckBox mAgreementBox;
    private Button mLogin;
    private TextView mAgreementText;
    private TextView mSMSLogin;
    private ImageView mPwdVisible;
    private ImageView mPwdClear;
    private ImageView mPhoneClear;
    private TextView mLoginExceptionBanner;
    private ImageView mZoneCodeSelect;

    private LinearLayout mLoginContainer;

    private WDPermission mWdPermission;
    /**
     * Sent unchanged as the setPassWordType extra when forcedResetPwd opens ACSetPwdActivity;
     * nothing in this class changes it.
     */
    private String mSetPassWordType = "2";
    /**
     * These three strings, not the EditTexts, are what submit, startLoginRequest and the
     * navigation extras read, so they must stay in step with the watchers; initData overwrites the
     * defaults before any view is built.
     */
    private String mZoneCode = "86";
    private String mPhoneNum = "";
    private String mPwd = "";
    /**
     * Mirrors the agreement checkbox; initView replaces this default with the layout's checked
     * state, and submit stops with a toast while it is false.
     */
    private boolean mAgreementChecked = true;
    private String mSource = "defaultLogin";

    /**
     * Parsed reply of the login-notice request; stays null until that reply arrives, and also if
     * parsing yields nothing.
     */
    private ACLoginExceptionResponse exception;

    /**
     * Minimum gap in milliseconds between two accepted taps on the local-number login button.
     */
    private static final int INTERVAL_TIME = 1500;

    TextWatcher mZoneCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Parsing and re-printing strips leading zeros, so typing "086" leaves mZoneCode as
            // "86" and the filter comparison in afterTextChanged matches. Text that
            // Integer.valueOf rejects, such as a value too large for an int, is logged and kept as
            // typed.
            mZoneCode = s.toString();
            if (!TextUtils.isEmpty(mZoneCode)) {
                try {
                    int num = Integer.valueOf(mZoneCode);
                    mZoneCode = "" + num;
                } catch (NumberFormatException e) {
                    InputUtils.getLogger().e("ACLoginInputActivity get zoneCode error", e);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty zone field disables the button even when phone and password are filled,
            // because the length test reads the normalized mZoneCode.
            if (mZoneCode.length() > 0 && mPhoneEdit.length() > 0) {
                mLogin.setEnabled(true);
            } else {
                mLogin.setEnabled(false);
            }

            // The filters are reapplied on every zone edit. Zone "86" gets phoneInputFilters and
            // any other zone gets nameInputFilters, so switching from 86 to 852 swaps them at
            // once.
            if (!mZoneCode.equals("86")) {
                mPhoneEdit.setFilters(UrlConfig.nameInputFilters);
            } else {
                mPhoneEdit.setFilters(UrlConfig.phoneInputFilters);
            }
        }
    };

    TextWatcher mPhoneNumTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Spaces are removed before storing, so "138 0000 0000" is sent as "13800000000". The
            // length checks below still use the raw editable, which counts the spaces.
            mPhoneNum = editable.toString().replace(" ", "");
            if (editable.length() > 0 && mPwdEdit.length() > 0 && mZoneCode.length() > 0) {
                mLogin.setEnabled(true);
            } else {
                mLogin.setEnabled(false);
            }
            if (editable.length() > 0) {
                mPhoneClear.setVisibility(View.VISIBLE);
            } else {
                // The phone clear icon becomes INVISIBLE and keeps its layout space, while the
                // password clear icon below uses GONE.
                mPhoneClear.setVisibility(View.INVISIBLE);
            }
        }
    };

    TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored untrimmed; submit only checks that it has at least six characters.
            mPwd = s.toString();
            if (s.length() > 0 && mZoneCode.length() > 0 && mPhoneEdit.length() > 0) {
                mLogin.setEnabled(true);
            } else {
                mLogin.setEnabled(false);
            }
            if (s.length() > 0) {
                mPwdClear.setVisibility(View.VISIBLE);
            } else {
                mPwdClear.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWdPermission = new WDPermission(this);
        // The white status bar with dark icons is applied only from Lollipop up; the
        // light-status-bar flag itself has an effect only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.ac_white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        CountryCodes.loadCountries(this);
        // initData must run before initView, because initView writes mZoneCode and mPhoneNum into
        // the edit fields. Those setText calls happen before the watchers are attached, so they do
        // not update the login button or the clear icons.
        initData();
        initView();
        // Runs after initView because the reply handler writes to mLoginExceptionBanner and
        // mLoginContainer, which must already be found.
        processLoginException();
    }

    private void processLoginException() {
        // The handler receives the raw JSON text. An empty reply, a failed parse or an empty
        // loginStatus leaves the banner hidden, and so does an empty showCopy.
        requestLoginException(new RiskErrorHandler() {
            @Override
            public void openUrl(String response) {
                if (!TextUtils.isEmpty(response)) {
                    exception = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(response, ACLoginExceptionResponse.class);
                    if (exception == null || TextUtils.isEmpty(exception.loginStatus)) {
                        return;
                    }
                    try {
                        boolean bLDLoginPhone = true;
                        // Only in the Fenvolin app is the banner controlled by the "login_phone"
                        // flag in loginStatus. It shows only when that flag is false, and a
                        // missing flag hides it. In other apps a non-empty showCopy is enough.
                        if(AccountUtils.isFenvolinApp()) {
                            // The unchecked cast means a non-boolean value under "login_phone"
                            // throws when it is unboxed below; the catch block reports that under
                            // the "loginStatus" key instead of crashing.
                            Map<String,Boolean> map = (Map<String, Boolean>) ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(exception.loginStatus,Map.class);
                            if(map != null && map.get("login_phone") != null) {
                                bLDLoginPhone = !map.get("login_phone");
                            }else {
                                bLDLoginPhone = false;
                            }
                        }

                        if (bLDLoginPhone && !TextUtils.isEmpty(exception.showCopy)) {
                            mLoginExceptionBanner.setVisibility(View.VISIBLE);
                            mLoginExceptionBanner.setText(exception.showCopy);
                            // The cast requires mLoginContainer's parent in the inflated layout to
                            // be a FrameLayout; any other parent throws and is caught and reported
                            // below. The 15 dp top margin makes room for the now-visible banner.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLoginContainer.getLayoutParams();
                            params.topMargin = DensityUtils.dip2px(ACLoginHomeActivity.this, 15f);
                            mLoginContainer.setLayoutParams(params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ACMonitorManager.INSTANCE.getMonitor().reportError("loginStatus", e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        WeChatLoginHelper.onActivityResumed(this);
        // Focus returns to the password field when a password is already typed, otherwise to the
        // phone field. The cursor is put at the end of the text so the user can keep typing.
        if (!TextUtils.isEmpty(mPwd)) {
            mPwdEdit.requestFocus();
            mPwdEdit.setSelection(mPwdEdit.getText().length());
        } else {
            mPhoneEdit.requestFocus();
            mPhoneEdit.setSelection(mPhoneEdit.getText().length());
        }

        // Sent on every resume, so each return to this screen is counted, not only the first
        // creation.
        ACSendStatisticsLog.sendExposureLog(this, R.string.flurry_101963, null, null);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A host-supplied layout replaces the default unless its id is -1. Such a layout must
        // contain every id that initView looks up, because those results are used without null
        // checks.
        return inflater.inflate(ACConfig.getInstance().getHomePageLayoutId() != -1 ? ACConfig.getInstance().
                getHomePageLayoutId() : R.layout.ac_home_activity, container, false);
    }

    @Override
    public void onBackPressed() {
        // The host callback is told the user cancelled before the base handling runs. An
        // IllegalStateException from that base handling is swallowed, so the cancel report has
        // already gone out and the screen does not crash.
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","login-back");
        ACConfig.getInstance().getPageEventCallback().onUserCancelLogin(new ACMasterMsgCallback() {
            @Override
            public void onTaskFinish() {

            }
        });
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    protected void onClickNavigation() {
        // onBackPressed reports the user's cancel.
        super.onClickNavigation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden on every pause, with the phone field passed as the anchor view.
        InputUtils.hideSoftInput(this, mPhoneEdit);
    }

    private void initData() {
        // Missing extras give null, which the checks below turn into "86" and "". A zone passed in
        // is not normalized here, so "086" stays as is until the user edits the zone field.
        Intent intent = getIntent();
        mPhoneNum = intent.getStringExtra("phoneNum");
        mZoneCode = intent.getStringExtra("zoneCode");
        if (TextUtils.isEmpty(mZoneCode)) {
            mZoneCode = "86";
        }
        if (TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNum = "";
        }
    }

    private void initView() {
        // Clears the base title; the visible heading is set on ac_home_header_view instead.
        setTitle("");
        TextView textView = findViewById(R.id.ac_home_header_view);
        textView.setText(R.string.ac_login_login);
        mZoneEdit = findViewById(R.id.ac_zone_code_edit);
        mPhoneEdit = findViewById(R.id.ac_phone_edit);

        mPhoneClear = findViewById(R.id.ac_phone_clear);

        mPwdEdit = findViewById(R.id.ac_password_edit);
        mPwdClear = findViewById(R.id.ac_pwd_clear);
        mPwdVisible = findViewById(R.id.ac_pwd_visible);
        // A false tag means the password is masked. onClick casts this tag to boolean, so it must
        // be set before the icon can be tapped.
        mPwdVisible.setTag(false);

        mSMSLogin = findViewById(R.id.ac_sms_login);
        mLoginContainer = findViewById(R.id.ac_login_view);
        mLoginExceptionBanner = findViewById(R.id.ac_exception_banner);

        mLogin = findViewById(R.id.ac_login);
        mAgreementBox = findViewById(R.id.ac_agreement_check);
        mAgreementText = findViewById(R.id.ac_agreement_text);
        mZoneEdit.setText(mZoneCode);
        mPhoneEdit.setText(mPhoneNum);
        // The checkbox's state in the layout wins over the field's default of true.
        mAgreementChecked = mAgreementBox.isChecked();
        mAgreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mAgreementChecked = b;
            }
        });
        initAgreement(buildAgreement());

        // The three focus listeners keep at most one clear icon showing: the focused field's icon
        // if it has text. Losing focus changes nothing, and the newly focused field hides the
        // other icons.
        mZoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mPhoneClear.getVisibility() == View.VISIBLE) {
                        mPhoneClear.setVisibility(View.INVISIBLE);
                    }
                    if (mPwdClear.getVisibility() == View.VISIBLE) {
                        mPwdClear.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mPhoneEdit.getText().length() > 0 && mPhoneClear.getVisibility() != View
                            .VISIBLE) {
                        mPhoneClear.setVisibility(View.VISIBLE);
                    }
                    if (mPwdClear.getVisibility() == View.VISIBLE) {
                        mPwdClear.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Both text fields share onEditorAction; the password field is wired below.
        mPhoneEdit.setOnEditorActionListener(this);
        mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mPwdEdit.getText().length() > 0 && mPwdClear.getVisibility() != View.VISIBLE) {
                        mPwdClear.setVisibility(View.VISIBLE);
                    }
                    if (mPhoneClear.getVisibility() == View.VISIBLE) {
                        mPhoneClear.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mPwdEdit.setOnEditorActionListener(this);
        // Only the zone watcher is added before the phone filter is set; the phone and password
        // watchers follow. None of the three ran for the text set earlier in this method.
        mZoneEdit.addTextChangedListener(mZoneCodeTextWatcher);
        // The zone watcher has not run for the starting zone, so its phone filter is set here.
        mPhoneEdit.setFilters("86".equals(mZoneCode) ? UrlConfig.phoneInputFilters : UrlConfig.nameInputFilters);
        mPhoneEdit.addTextChangedListener(mPhoneNumTextWatcher);
        mPwdEdit.addTextChangedListener(mPasswordTextWatcher);
        mPhoneClear.setOnClickListener(this);
        mPwdClear.setOnClickListener(this);
        mPwdVisible.setOnClickListener(this);
        mSMSLogin.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        findViewById(R.id.ac_go_modify_pwd).setOnClickListener(this);
        findViewById(R.id.ac_login_problem).setOnClickListener(this);
        findViewById(R.id.ac_phone_login).setOnClickListener(this);

        // Enlarges the tap area of both text links by 50 on every side without changing their
        // drawn size.
        ViewPaddingUtils.expandTouchArea(findViewById(R.id.ac_go_modify_pwd), 50, 50, 50, 50);
        ViewPaddingUtils.expandTouchArea(findViewById(R.id.ac_login_problem), 50, 50, 50, 50);
        // Three config flags decide whether the SMS-login, reset-password and login-problem
        // entries appear; a hidden entry keeps its click listener but cannot be tapped.
        if (ACConfig.getInstance().isNeedSMSLogin()) {
            mSMSLogin.setVisibility(View.VISIBLE);
        } else {
            mSMSLogin.setVisibility(View.GONE);
        }
        if (ACConfig.getInstance().isNeedResetPwd()) {
            findViewById(R.id.ac_go_modify_pwd).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ac_go_modify_pwd).setVisibility(View.GONE);
        }
        if (ACConfig.getInstance().isNeedLoginProblem()) {
            findViewById(R.id.ac_login_problem).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ac_login_problem).setVisibility(View.GONE);
        }
        mZoneCodeSelect = findViewById(R.id.ac_zone_code_select);
        mZoneCodeSelect.setOnClickListener(this);

        // Enlarges the zone picker arrow's touch area by 20.
        setTouchDelegate(mZoneCodeSelect, 20);
    }

    /**
     * Builds HTML for the agreement line. With configured agreements, the prefix appears only
     * before the first link and "和" is placed between links. For example, items A(urlA) and
     * B(urlB) give prefix + " <a href='urlA'>A</a> 和 <a href='urlB'>B</a> ". With none configured,
     * three fixed UrlConfig links are used.
     */
    private String buildAgreement() {
        StringBuilder sbAgreement = new StringBuilder();
        String agreementHtml;
        if (ACConfig.getInstance().getAgreement() != null && ACConfig.getInstance().getAgreement().
                size() != 0) {
            for (int i = 0; i < ACConfig.getInstance().getAgreement().size(); i++) {
                if (i == 0) {
                    sbAgreement.append(getString(R.string.ac_login_reed_and_agree));
                }
                sbAgreement.append(" <a href='").append(ACConfig.getInstance().getAgreement().get
                        (i).getUrl()
                ).append("'>").append(ACConfig.getInstance().getAgreement().get(i).getName())
                        .append("</a> ");
                if (i < ACConfig.getInstance().getAgreement().size() - 1) {
                    sbAgreement.append("和");
                }
            }
            agreementHtml = sbAgreement.toString();
        } else {
            agreementHtml = getString(R.string.ac_login_reed_and_agree) +
                    " <a href='" + UrlConfig.getGaiaPageOne() + "'>" + getString(R.string.ac_login_qualator_agreement) + "</a> " +
                    " <a href='" + UrlConfig.getDiyPageUrl() + "'>" + getString(R.string.ac_login_prohibit_goods) + "</a>和 " +
                    "<a href='" + UrlConfig.getGaiaPageTwo() + "'>" + getString(R.string.ac_privacy_statement) + "</a> ";
        }
        return agreementHtml;
    }

    /**
     * Html.fromHtml renders the links as URLSpans. Without the LinkMovementMethod, no span on the
     * text would receive taps.
     */
    private void initAgreement(String agreementHtml) {
        mAgreementText.setText(Html.fromHtml(agreementHtml));
        mAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        if (mAgreementText.getText() instanceof Spannable) {
            // The HTML source is at least as long as the rendered text, so using its length as the
            // end covers every span in the rendered text.
            int end = agreementHtml.length();
            Spannable sp = (Spannable) mAgreementText.getText();
            //获取到所有链接，并从TextView中去掉
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(agreementHtml));
            // clearSpans removes every span of the fresh copy, formatting included, so the only
            // spans left are the WebLinkSpans. They use the same start and end offsets as the
            // original links.
            spannableStringBuilder.clearSpans();
            //再设置带自己规则的ClickableSpan
            for (URLSpan oldSpan : urls) {
                spannableStringBuilder.setSpan(new WebLinkSpan(this, oldSpan.getURL()), sp.getSpanStart(oldSpan), sp.getSpanEnd(oldSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mAgreementText.setText(spannableStringBuilder);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ac_phone_clear) {
            mPhoneEdit.setText("");
        } else if (vId == R.id.ac_pwd_clear) {
            mPwdEdit.setText("");
        } else if (vId == R.id.ac_pwd_visible) {
            // Toggles between plain and masked text and swaps the icon. The cursor is moved back
            // to the end after each change of transformation method.
            if (!(boolean) mPwdVisible.getTag()) {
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
        } else if (vId == R.id.ac_sms_login) {
            ACSendStatisticsLog.sendClickLog(ACLoginHomeActivity.this, R.string.flurry_101964, null, null, "短信验证码登录", "", "", "");
            goToSMSLogin();
        } else if (vId == R.id.ac_login) {
            ACSendStatisticsLog.sendClickLog(ACLoginHomeActivity.this, R.string.flurry_101964, null, null, "登录", "", "", "");
            submit();
        } else if (vId == R.id.ac_go_modify_pwd) {
            ACSendStatisticsLog.sendClickLog(ACLoginHomeActivity.this, R.string.flurry_101964, null, null, "找回密码", "", "", "");
            goToModifyPwd();
        } else if (vId == R.id.ac_login_problem) {
            ACSendStatisticsLog.sendClickLog(ACLoginHomeActivity.this, R.string.flurry_101964, null, null, "手机号不用了", "", "", "");
            goToLoginProblem();
        } else if (vId == R.id.ac_zone_code_select) {
            // The picker is sized with the top bar's height. Its arrow icon points up while the
            // picker is showing and down once it is dismissed.
            CountryPickerDialog dialog = new CountryPickerDialog(this, getTopbar().getHeight());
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
                public void onZoneSelected(int zone, String commonName) {
                    // Setting the zone text also runs the zone watcher, which normalizes
                    // mZoneCode, reapplies the phone filters and updates the login button.
                    mZoneCode = String.valueOf(zone);
                    mZoneEdit.setText(String.valueOf(zone));
                }
            });
        } else if (vId == R.id.ac_phone_login) {
            ACSendStatisticsLog.sendClickLog(ACLoginHomeActivity.this, R.string.flurry_101964, null, null, "本机号码登录", "", "", "");
            //防止连续点击
            if (System.currentTimeMillis() - mLastClickTime > INTERVAL_TIME) {
                JVerifyManager.INSTANCE.loginAuth(this, null, -1, true);
                mLastClickTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any Done action submits and any Next action moves to the password field. Returning true
        // marks every action as handled, so the keyboard's default handling of the action does not
        // run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            mPwdEdit.requestFocus();
            mPwdEdit.setSelection(mPwdEdit.getText().length());
        }
        return true;
    }

    /**
     * The checks run in a set order: the keyboard is hidden, then the agreement, then
     * checkPhoneNumber on the stored zone and phone, then password length. The first failure stops
     * the submit; for example, "12345" shows the format toast and sends nothing.
     */
    private void submit() {
        InputUtils.hideSoftInput(ACLoginHomeActivity.this, mPhoneEdit);
        if (!mAgreementChecked) {
            ToastUtils.showToastRes(ACLoginHomeActivity.this, R.string.ac_re_agree_toast);
            return;
        }
        if (!checkPhoneNumber(mZoneCode, mPhoneNum)) {
            return;
        }
        if (mPwd.length() < 6) {
            ToastUtils.showToastRes(ACLoginHomeActivity.this, R.string.ac_password_format_error);
            return;
        }

        startLoginRequest();
    }

    private void goToSMSLogin() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("MSGLOGIN","login-MsgCodeLogin");
        Intent intent = new Intent(ACLoginHomeActivity.this, ACSMSLoginActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an instance of the target screen already on the back
        // stack and removes the screens above it. The same flags are used for every navigation in
        // this class.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the current zone and phone so the SMS screen starts filled in.
        intent.putExtra("zoneCode", mZoneCode);
        intent.putExtra("phoneNum", mPhoneNum);
        startActivity(intent);
    }

    private void goToModifyPwd() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW","login-findBackPw");
        Intent intent = new Intent(ACLoginHomeActivity.this, ACPhoneInputActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void goToLoginProblem() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("CANNOTLOGIN","login-loginFail");
        Intent intent = new Intent(ACLoginHomeActivity.this, ACWebViewActivity.class);
        String url = ACDataManager.INSTANCE.loadLoginProblemWebUrl();
        // Uses the stored login-problem URL, falling back to UrlConfig's default when none is
        // stored.
        intent.putExtra("url", TextUtils.isEmpty(url) ? UrlConfig.getChangePhoneUrl() : url);
        intent.putExtra("title", "");
        intent.putExtra("back", R.drawable.ac_ic_back_material);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void startLoginRequest() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","PwLogin-login");
        // The loading indicator shown here is dismissed on the error path at once. On success it
        // is dismissed only from the dialog listener passed to checkPhoneChange.
        showLoading();
        ACPhoneLoginRequest request = new ACPhoneLoginRequest();
        request.code = mZoneCode;
        request.phone = mPhoneNum;
        request.pwd = mPwd;

        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String response) {
                ACSendStatisticsLog.sendClickLog(ACLoginHomeActivity.this, R.string.flurry_101964, null, null, "登录", "-登录成功", "", "");
                // The reply is parsed into a raw map and handed to checkPhoneChange. The listener
                // tolerates a null dialog, dismissing only when one is given.
                final Map<String, Object> result = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(response, Map.class);
                checkPhoneChange(result, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // When postSuccessDelay returns true, only the loading indicator is
                        // dismissed here. Otherwise the host's onLoginSuccess runs first, and
                        // loginSuccess is called only after that callback reports its task is
                        // finished.
                        if (postSuccessDelay(result, "phone")) {
                            dismissLoading();  
                        } else {
                            ACConfig.getInstance().getPageEventCallback().onLoginSuccess(new ACMasterMsgCallback() {
                                @Override
                                public void onTaskFinish() {
                                    dismissLoading();
                                    loginSuccess();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void handleError(ACException e) {
                // The failure is logged with the error message, super.handleError runs, and only
                // then is the loading indicator dismissed. After that, the error code picks what
                // the user sees.
                ACSendStatisticsLog.sendClickLog(ACLoginHomeActivity.this, R.string.flurry_101964, null, null, "登录", "-登录失败", "-", e.getMessage());
                super.handleError(e);
                dismissLoading();
                int code = e.getCode();
                // Risky errors lead only to a tracking event here. Code 420064 and
                // server-controlled errors are not tracked at all.
                if (isRiskyError(e)) {
                    if (e.getCode() == 420064) {
                    } else if(isServerControl(e)) {

                    } else {
                        ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","PwLogin-risk-Verification");
                    }
                } else if (code == 420009) { //帐号未注册
                    showUnregisterDialog(e.getDescription());
                } else if (code == 44020) { //强制找回密码
                    forcedResetPwd(e.getDescription());
                } else if (code == 91120) { //密码错误5次
                    showWrongPwdDialog(e.getDescription());
                } else if (code == 44011) {
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","PwLogin-login-PwErrorToast");
                    ToastUtils.showToast(ACLoginHomeActivity.this, getErrorDesc(e));
                } else if (code == 91130) {
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","PwLogin-risk-ForbidPwLoginToast");
                    ToastUtils.showToast(ACLoginHomeActivity.this, getErrorDesc(e));
                } else {
                    String extra;
                    // Unmatched codes become a toast. Any positive code is tracked as
                    // "serviceException", while zero or a negative code, such as -1, is tracked as
                    // "networkProblem".
                    if (code > 0) {
                        extra = "serviceException";
                    } else {
                        extra = "networkProblem";
                    }
                    ACMonitorManager.INSTANCE.getMonitor().trackEventWithExtra("PWLOGIN","PwLogin-CannotLoginToast", extra);
                    ToastUtils.showToast(ACLoginHomeActivity.this, getErrorDesc(e));
                }
            }
        });
    }

    /**
     * A non-empty server description replaces the local message. The dialog cannot be cancelled,
     * so only its two buttons close it. The register button opens registration with the current
     * phone and zone, and "input again" only logs the tap.
     */
    private void showUnregisterDialog(String description) {
        String message = getString(R.string.ac_phonenum_unregister);
        if (!TextUtils.isEmpty(description)) {
            message = description;
        }
        final Dialog dialog = new TextAlertDialog.Builder(ACLoginHomeActivity.this).setMessage(message).setPositiveButton(R.string.ac_go_register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ACSendStatisticsLog.sendClickLog(ACLoginHomeActivity.this, R.string.flurry_101970, null, null, "去注册");
                Intent intent = new Intent(ACLoginHomeActivity.this, ACRegisterActivity.class);
                intent.putExtra("phoneNum", mPhoneNum);
                intent.putExtra("zoneCode", mZoneCode);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }).setNegativeButton(getString(R.string.ac_input_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ACSendStatisticsLog.sendClickLog(ACLoginHomeActivity.this, R.string.flurry_101970, null, null, "重新填写");
            }
        }).create();
        dialog.setCancelable(false);
        // The dialog is shown and its exposure logged only while the activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
            ACSendStatisticsLog.sendExposureLog(this, R.string.flurry_101965, null, null);
        }
    }

    private void forcedResetPwd(String description) {
        // The default message is built from the current values. For example, zone 86 and phone
        // 13800000000 give "账号+86 13800000000" followed by the ac_phonenum_risk text. A non-empty
        // server description replaces it.
        String message = "账号+" + mZoneCode + " " + mPhoneNum + getString(R.string.ac_phonenum_risk);
        if (!TextUtils.isEmpty(description)) {
            message = description;
        }
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","PwLogin-login-forceFindbackPw");
        final Dialog dialog = new TextAlertDialog.Builder(this).setMessage(message).
                setPositiveButton(getString(R.string.ac_login_modify_pwd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","PwLogin-login-forceFindbackPw-modifyPw");
                        Intent intent = new Intent(ACLoginHomeActivity.this, ACSetPwdActivity.class);
                        intent.putExtra("zoneCode", mZoneCode);
                        intent.putExtra("phoneNum", mPhoneNum);
                        intent.putExtra("setPassWordType", mSetPassWordType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.ac_com_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","PwLogin-login-forceFindbackPw-cancel");
                    }
                }).create();
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The server description is shown as is, with no local fallback. The positive button opens the
     * same password-recovery screen as goToModifyPwd, but passes the zone and phone along.
     */
    private void showWrongPwdDialog(String description) {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","PwLogin-login-PwError5TimesToast");
        final Dialog dialog = new TextAlertDialog.Builder(this).setMessage(description).setPositiveButton(getString(R.string.ac_login_modify_pwd), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","PwLogin-login-PwError5TimesToast-findBackPw");
                Intent intent = new Intent(ACLoginHomeActivity.this, ACPhoneInputActivity.class);
                intent.putExtra("zoneCode", mZoneCode);
                intent.putExtra("phoneNum", mPhoneNum);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }).setNegativeButton(getString(R.string.ac_com_retry_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN","PwLogin-login-PwError5TimesToast-cancel");
            }
        }).create();
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

}
