/*
 * Runs the sub-account login form, which has a zone code, a phone number, a sub-account name and a
 * password. One TextWatcher per field copies its text into a string field and recomputes whether
 * the login button is enabled. The button needs the phone, name and password non-empty and the
 * zone name present as a key of CountryCodes.nameToCode. The zone can be picked in
 * ACSelectCountryActivity, and its result comes back through onActivityResult and the zone
 * watcher. submit checks the phone and password, then startSubLoginRequest sends an
 * ACSubLoginRequest through ACThorClient and handles success or error in a RiskErrorHandler.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACSubLoginRequest;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;
import com.jalnelix.android.lib.wdaccount.utils.UrlConfig;

public class ACSubAccountActivity extends ACBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText mZoneEdit;
    private TextView mZoneNameView;
    private EditText mPhoneEdit;
    private ImageView mPhoneClear;
    private EditText mSubNameEdit;
    private ImageView mSubClear;
    private EditText mPwdEdit;
    private ImageView mPwdClear;
    private ImageView mPwdVisible;
    private Button mLogin;

    /**
     * Starting zone values, used until the zone watcher first runs; mZoneCode also chooses the
     * initial phone input filter in initView.
     */
    private String mZoneCode = "86";
    private String mZoneName = "中国大陆";
    /**
     * These three mirror their edit texts, filled in by the watchers, and are what submit and the
     * login request read, never the views directly.
     */
    private String mPhoneNum = "";
    private String mSubName = "";
    private String mPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The country table is loaded before initView, since the watchers and onActivityResult
        // look names up in CountryCodes.nameToCode.
        CountryCodes.loadCountries(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPhoneEdit.requestFocus();
        mPhoneEdit.setSelection(mPhoneEdit.getText().length());
        // The Handler is created on the main thread here, so the keyboard call runs on the main
        // thread 200 ms after resume rather than within onResume itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtils.showKeyboard(ACSubAccountActivity.this, mPhoneEdit);
            }
        }, 200);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_sub_account_activity, parent, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 控制是否添加帮助菜单
        if (ACConfig.getInstance().isNeedSubLogin()) {
            MenuItem item = menu.add("帮助");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ACMonitorManager.INSTANCE.getMonitor().trackEvent("SUBACCOUNTLOGIN", "login-subaccountlogin-help");
                    Intent intent = new Intent(ACSubAccountActivity.this, ACWebViewActivity.class);
                    intent.putExtra("url", UrlConfig.getGaiaPageThree());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than 4 goes to the base class untouched, so only
        // ACSelectCountryActivity's result is handled here.
        if (resultCode != 4) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (2 == requestCode) {
            // Setting the zone text fires mZoneCodeTextWatcher first. It may overwrite the name
            // view with getCountryName's name for the code and sets mZoneName and the button state
            // from that. The next line then shows the picker's name, but mZoneName keeps the
            // watcher's value because nothing watches the name view.
            mZoneEdit.setText("" + data.getIntExtra("mCode", 86));
            mZoneNameView.setText(data.getStringExtra("mZoneName"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ac_zone_name) {
            Intent intent = new Intent(ACSubAccountActivity.this, ACSelectCountryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 2 is what onActivityResult matches to fill in the picked zone.
            startActivityForResult(intent, 2);
        } else if (id == R.id.ac_phone_clear) {
            mPhoneEdit.setText("");
        } else if (id == R.id.ac_nick_clear) {
            mSubNameEdit.setText("");
        } else if (id == R.id.ac_pwd_clear) {
            mPwdEdit.setText("");
        } else if (id == R.id.ac_pwd_visible) {
            // The Boolean tag holds the visible state; initView sets it to false so this unboxing
            // cast has a value on the first click.
            if (!(boolean) mPwdVisible.getTag()) {
                mPwdVisible.setTag(true);
                mPwdVisible.setImageResource(R.drawable.ac_pwd_visible);
                // Both branches put the cursor back at the end, because swapping the
                // transformation method otherwise leaves it elsewhere.
                mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // 将光标移动到最后
                mPwdEdit.setSelection(mPwdEdit.getText().length());
            } else {
                mPwdVisible.setTag(false);
                mPwdVisible.setImageResource(R.drawable.ac_pwd_invisible);
                mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // 将光标移动到最后
                mPwdEdit.setSelection(mPwdEdit.getText().length());
            }
        } else if (id == R.id.ac_login) {
            submit();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // Fields are told apart by their view tags. NEXT moves focus from the phone field to
            // the sub-account name, then to the password.
            if (v.getTag().equals("ac_phone_edit")) {
                mSubNameEdit.requestFocus();
                mSubNameEdit.setSelection(mSubNameEdit.getText().length());
            } else if (v.getTag().equals("ac_nick_edit")) {
                mPwdEdit.requestFocus();
                mPwdEdit.setSelection(mPwdEdit.getText().length());
            }
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
        }
        // Returning true for every action consumes it, so the keyboard's default handling does not
        // also run.
        return true;
    }

    @Override
    public void onBackPressed() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("SUBACCOUNTLOGIN", "login-subaccountlogin-back");
        super.onBackPressed();
    }

    private void initView() {
        setTitle("子账号登录");
        mZoneEdit = findViewById(R.id.ac_zone_code_edit);
        mZoneNameView = findViewById(R.id.ac_zone_name);
        mPhoneEdit = findViewById(R.id.ac_phone_edit);
        mPhoneClear = findViewById(R.id.ac_phone_clear);
        mSubNameEdit = findViewById(R.id.ac_nick_edit);
        mSubClear = findViewById(R.id.ac_nick_clear);
        mPwdEdit = findViewById(R.id.ac_password_edit);
        mPwdClear = findViewById(R.id.ac_pwd_clear);
        mPwdVisible = findViewById(R.id.ac_pwd_visible);
        mPwdVisible.setTag(false);
        mLogin = findViewById(R.id.ac_login);

        mZoneNameView.setOnClickListener(this);
        mPhoneClear.setOnClickListener(this);
        mSubClear.setOnClickListener(this);
        mPwdClear.setOnClickListener(this);
        mPwdVisible.setOnClickListener(this);
        mLogin.setOnClickListener(this);

        mZoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the zone field gains focus, all three clear icons are hidden, since the
                // zone field has none of its own.
                if (hasFocus) {
                    if (mPhoneClear.getVisibility() == View.VISIBLE) {
                        mPhoneClear.setVisibility(View.GONE);
                    }
                    if (mSubClear.getVisibility() == View.VISIBLE) {
                        mSubClear.setVisibility(View.GONE);
                    }
                    if (mPwdClear.getVisibility() == View.VISIBLE) {
                        mPwdClear.setVisibility(View.GONE);
                    }
                }
            }
        });
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Each of the other three focus listeners shows only its own clear icon, and
                    // only if its mirrored text is non-empty, and hides the other two.
                    if (mPhoneNum.length() > 0 && mPhoneClear.getVisibility() != View.VISIBLE) {
                        mPhoneClear.setVisibility(View.VISIBLE);
                    }
                    if (mSubClear.getVisibility() == View.VISIBLE) {
                        mSubClear.setVisibility(View.GONE);
                    }
                    if (mPwdClear.getVisibility() == View.VISIBLE) {
                        mPwdClear.setVisibility(View.GONE);
                    }
                }
            }
        });
        mPhoneEdit.setOnEditorActionListener(this);
        mSubNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mSubName.length() > 0 && mSubClear.getVisibility() != View.VISIBLE) {
                        mSubClear.setVisibility(View.VISIBLE);
                    }
                    if (mPhoneClear.getVisibility() == View.VISIBLE) {
                        mPhoneClear.setVisibility(View.GONE);
                    }
                    if (mPwdClear.getVisibility() == View.VISIBLE) {
                        mPwdClear.setVisibility(View.GONE);
                    }
                }
            }
        });
        mSubNameEdit.setOnEditorActionListener(this);
        mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mPwd.length() > 0 && mPwdClear.getVisibility() != View.VISIBLE) {
                        mPwdClear.setVisibility(View.VISIBLE);
                    }
                    if (mPhoneClear.getVisibility() == View.VISIBLE) {
                        mPhoneClear.setVisibility(View.GONE);
                    }
                    if (mSubClear.getVisibility() == View.VISIBLE) {
                        mSubClear.setVisibility(View.GONE);
                    }
                }
            }
        });
        mPwdEdit.setOnEditorActionListener(this);

        mZoneEdit.addTextChangedListener(mZoneCodeTextWatcher);
        // The zone watcher has not run for the starting zone, so its phone filter is set here.
        mPhoneEdit.setFilters("86".equals(mZoneCode) ? UrlConfig.phoneInputFilters : UrlConfig.nameInputFilters);
        mPhoneEdit.addTextChangedListener(mPhoneNumTextWatcher);
        mSubNameEdit.addTextChangedListener(mSubAccountNameWatcher);
        mPwdEdit.addTextChangedListener(mPasswordTextWatcher);
    }

    TextWatcher mZoneCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignore
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Parsing normalises the code, so "086" becomes "86". Text that is not a number is
            // logged and kept as typed with code left at 0; empty text also leaves code at 0.
            mZoneCode = s.toString();
            int code = 0;
            if (!TextUtils.isEmpty(mZoneCode)) {
                try {
                    code = Integer.valueOf(mZoneCode);
                    mZoneCode = "" + code;
                } catch (NumberFormatException e) {
                    InputUtils.getLogger().e("ACSubAccountActivity get zoneCode error", e);
                }
            }

            mZoneName = mZoneNameView.getText().toString();
            // The displayed name is kept only if it is a known name whose code equals the typed
            // code. Otherwise it is replaced by getCountryName for the parsed code, so typing "1"
            // under a name mapped to "86" swaps the name.
            if (!CountryCodes.nameToCode.containsKey(mZoneName) || !mZoneCode.equals(CountryCodes.nameToCode.get(mZoneName))) {
                mZoneNameView.setText(CountryCodes.getCountryName(ACSubAccountActivity.this, code));
                mZoneName = mZoneNameView.getText().toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same enable rule as the other three watchers; it is repeated in each because any
            // field can be the last one filled.
            if (CountryCodes.nameToCode.containsKey(mZoneName) && mPhoneNum.length() > 0 && mPwd.length() > 0
                    && mSubName.length() > 0) {
                mLogin.setEnabled(true);
            } else {
                mLogin.setEnabled(false);
            }

            // Only zone "86" gets phoneInputFilters; every other code, including text that does
            // not parse, gets nameInputFilters on the phone field.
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
            // ignore
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ignore
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spaces are removed before storing, so "12 34" is kept and sent as "1234" and a field
            // of only spaces counts as empty.
            mPhoneNum = s.toString().replace(" ", "");
            boolean checked = CountryCodes.nameToCode.containsKey(mZoneName);
            if (mPhoneNum.length() > 0 && checked && mPwd.length() > 0 && mSubName.length() > 0) {
                mLogin.setEnabled(true);
            } else {
                mLogin.setEnabled(false);
            }

            // The clear icon follows the stripped text, so it disappears when only spaces remain.
            if (mPhoneNum.length() > 0) {
                mPhoneClear.setVisibility(View.VISIBLE);
            } else {
                mPhoneClear.setVisibility(View.GONE);
            }
        }
    };

    TextWatcher mSubAccountNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignore
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ignore
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike the phone number, the name is stored as typed, spaces included.
            mSubName = s.toString();
            boolean checked = CountryCodes.nameToCode.containsKey(mZoneName);
            if (mSubName.length() > 0 && mPhoneNum.length() > 0 && checked && mPwd.length() > 0) {
                mLogin.setEnabled(true);
            } else {
                mLogin.setEnabled(false);
            }

            if (mSubName.length() > 0) {
                mSubClear.setVisibility(View.VISIBLE);
            } else {
                mSubClear.setVisibility(View.GONE);
            }
        }
    };

    TextWatcher mPasswordTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignore
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ignore
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored as typed; submit later rejects anything shorter than 6 characters.
            mPwd = s.toString();
            boolean checked = CountryCodes.nameToCode.containsKey(mZoneName);
            if (mPwd.length() > 0 && checked && mPhoneNum.length() > 0 && mSubName.length() > 0) {
                mLogin.setEnabled(true);
            } else {
                mLogin.setEnabled(false);
            }

            if (mPwd.length() > 0) {
                mPwdClear.setVisibility(View.VISIBLE);
            } else {
                mPwdClear.setVisibility(View.GONE);
            }
        }
    };

    private void submit() {
        // checkPhoneNumber gets the normalised zone code and the space-free number, and a false
        // result stops the submit with no further check.
        if (!checkPhoneNumber(mZoneCode, mPhoneNum)) {
            return;
        } else if (mPwd.length() < 6) {
            ToastUtils.showToastRes(this, R.string.ac_password_format_error);
            return;
        }
        // The keyboard is hidden only once both checks pass, so a rejected submit leaves the user
        // typing.
        InputUtils.hideKeyboard(ACSubAccountActivity.this, mPhoneEdit);
        startSubLoginRequest();
    }

    private void startSubLoginRequest() {
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("SUBACCOUNTLOGIN", "login-subaccountlogin-login");
        // The loading state is cleared only when onTaskFinish or handleError runs, or by whatever
        // postSuccessDelay does when it returns true.
        showLoading();
        ACSubLoginRequest request = new ACSubLoginRequest();
        request.code = mZoneCode;
        request.phone = mPhoneNum;
        request.subId = mSubName;
        request.pwd = mPwd;
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String url) {
                // When postSuccessDelay returns true, it has taken over the success path, and the
                // page callback below is skipped.
                if (postSuccessDelay(url, "sub")) return;
                // loginSuccess waits until the host app's onLoginSuccess callback reports
                // onTaskFinish, not for the network reply alone.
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
                // The base handler runs first, then the same error description is tracked and
                // shown as a toast after loading is dismissed.
                super.handleError(exception);
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("SUBACCOUNTLOGIN",
                        "login-subaccountlogin-login", getErrorDesc(exception));
                dismissLoading();
                ToastUtils.showToast(ACSubAccountActivity.this, getErrorDesc(exception));
            }
        });
    }
}
