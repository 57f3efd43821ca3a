/*
 * Collects a user's name and an 18-character ID number, checks them with the server, then runs a
 * face liveness check before opening the password-setting screen. The two text watchers copy the
 * field text into mUserName and mUserIdNum and restyle the next button. A tap on that button or
 * the keyboard's done action leads through checkAuthInfo, checkFaceActionBegin, callFaceSdk and
 * checkFaceActionVerify, each step starting the next only on success. The zone code and phone
 * number read in onCreate go with every request and are passed on to ACIdentitySetPwdActivity.
 * Error 420118 from the begin or verify step opens a dialog that restarts at the begin step.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.request.ACCheckAuthInfoRequest;
import com.jalnelix.android.lib.wdaccount.request.ACCheckFaceRequest;
import com.jalnelix.android.lib.wdaccount.request.ACCheckFaceVerifyRequest;
import com.jalnelix.android.lib.wdaccount.response.ACCheckAuthInfoResponse;
import com.jalnelix.android.lib.wdaccount.response.ACCheckFaceResponse;
import com.jalnelix.android.lib.wdaccount.response.ACCheckFaceVerifyResponse;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.qualator.lib.face.Face;

/**
 * 身份信息补充页面
 */
public class ACIdentityVerificationActivity extends ACBaseActivity implements TextView.OnEditorActionListener {
    /**
     * 空字符串
     */
    private static final String EMPTY = "";
    /**
     * 用户名
     */
    private String mUserName;
    /**
     * Raw text of the ID field, set by idTextWatcher; stays null until that field is first edited,
     * so every check on it tests emptiness first.
     */
    private String mUserIdNum;
    private EditText mUserNameView;
    private EditText mUserIDCardView;
    private TextView mNextBtn;
    /**
     * 86
     */
    private String mZoneCode = "86";
    /**
     * Phone number from the launching intent; onCreate replaces a missing value with EMPTY, so it
     * is never null afterwards.
     */
    private String mPhoneNum = "";

    /**
     * Response of the latest begin request; it is stored before the SDK call, and callFaceSdk
     * reads the token and order number from it.
     */
    private ACCheckFaceResponse mAcCheckFaceResponse;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initResourceRefs();
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, which the next check maps back to
        // the default zone code 86.
        mZoneCode = intent.getStringExtra("zoneCode");
        if (TextUtils.isEmpty(mZoneCode)) {
            mZoneCode = "86";
        }
        mPhoneNum = intent.getStringExtra("phoneNum");
        if (TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNum = EMPTY;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_acidentity_verification_activity, container, false);
    }

    private void initResourceRefs() {
        TextView headerView = findViewById(R.id.ac_home_header_view);
        headerView.setText("身份信息验证");
        mUserNameView = findViewById(R.id.ac_identity_user_name);
        mUserNameView.addTextChangedListener(nameTextWatcher);
        mUserNameView.setOnEditorActionListener(this);
        mUserIDCardView = findViewById(R.id.ac_identity_id_card);
        mUserIDCardView.addTextChangedListener(idTextWatcher);
        mUserIDCardView.setOnEditorActionListener(this);
        mNextBtn = findViewById(R.id.ac_identity_next);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNextClick();
            }
        });
    }

    /**
     * Only the button's drawable changes; the click listener stays active, so handleNextClick
     * repeats its own check. The enabled look needs a non-empty name and an ID of exactly 18
     * characters after trimming, e.g. "11010119900101123X" with a trailing space still counts as
     * 18.
     */
    TextWatcher idTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override
        public void afterTextChanged(Editable s) {
            mUserIdNum = s.toString();
            // isEmpty runs before trim, so a null mUserIdNum never reaches trim.
            if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mUserIdNum) || mUserIdNum.trim().length() != 18) {
                mNextBtn.setBackgroundResource(R.drawable.ac_shape_red_corners_button_unenable);
            } else {
                mNextBtn.setBackgroundResource(R.drawable.ac_shape_red_corners_button_enable);
            }
        }
    };
    TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override
        public void afterTextChanged(Editable s) {
            mUserName = s.toString();
            // The name watcher tests the ID too, because typing a name after a valid ID must also
            // switch the button to its enabled look; mUserIdNum may still be null here.
            if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mUserIdNum) || mUserIdNum.trim().length() != 18) {
                mNextBtn.setBackgroundResource(R.drawable.ac_shape_red_corners_button_unenable);
            } else {
                mNextBtn.setBackgroundResource(R.drawable.ac_shape_red_corners_button_enable);
            }
        }
    };

    private void handleNextClick() {
        Editable nameEditable = this.mUserNameView.getText();
        Editable idEditable = this.mUserIDCardView.getText();
        // This check reads the fields directly and only requires at least 18 untrimmed characters,
        // so a 19-character ID passes here even though the button looks disabled.
        if (TextUtils.isEmpty(nameEditable) || TextUtils.isEmpty(idEditable) || idEditable.length() < 18) {
            ToastUtils.showToastRes(ACIdentityVerificationActivity.this, R.string.ac_face_auth_check_condition_error);
        } else {
            // The request sends the watcher-held mUserName and mUserIdNum, not the Editables read
            // above.
            checkAuthInfo();
        }
    }

    /**
     * 校验身份认证信息
     */
    private void checkAuthInfo() {
        // Loading is shown before every request, and both callback branches dismiss it.
        showLoading();
        ACCheckAuthInfoRequest checkAuthInfoRequest = new ACCheckAuthInfoRequest();
        checkAuthInfoRequest.code = mZoneCode;
        checkAuthInfoRequest.phone = mPhoneNum;
        checkAuthInfoRequest.name = mUserName;
        checkAuthInfoRequest.identityNumber = mUserIdNum;
        // openUrl gets the raw response body as a string, which each caller parses into its own
        // response class.
        ACThorClient.INSTANCE.execute(checkAuthInfoRequest, new RiskErrorHandler() {
            @Override
            public void openUrl(String response) {
                dismissLoading();
                ACCheckAuthInfoResponse res = ACJsonConvertManager.INSTANCE.getJsonConverter()
                        .fromJson(response, ACCheckAuthInfoResponse.class);
                // A false result shows a toast and leaves the user on this page to correct the
                // input.
                if (res.getResult()){
                    checkFaceActionBegin();
                } else {
                    ToastUtils.showToastRes(ACIdentityVerificationActivity.this, R.string.ac_face_auth_check_error);
                }
            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);
                dismissLoading();
                // Here every error code becomes a toast, unlike the face steps, which send errors
                // through this activity's handleError.
                ToastUtils.showToast(ACIdentityVerificationActivity.this, getErrorDesc(exception));
            }
        });

    }

    /**
     * 开启活体识别
     */
    private void checkFaceActionBegin() {
        showLoading();
        ACCheckFaceRequest checkFaceRequest = new ACCheckFaceRequest();
        checkFaceRequest.code = mZoneCode;
        checkFaceRequest.phone = mPhoneNum;
        // The "begin" action starts a liveness order; the token and order number
        // from its response feed the SDK call.
        checkFaceRequest.action = "begin";
        ACThorClient.INSTANCE.execute(checkFaceRequest, new RiskErrorHandler() {
            @Override
            public void openUrl(String response) {
                dismissLoading();
                ACCheckFaceResponse res = ACJsonConvertManager.INSTANCE.getJsonConverter()
                        .fromJson(response, ACCheckFaceResponse.class);
                // The response is parsed without a result check; the SDK gets whatever token and
                // order number it holds.
                mAcCheckFaceResponse = res;
                callFaceSdk(mAcCheckFaceResponse);
            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);
                dismissLoading();
                // This goes to the activity's own handleError, which reacts only to codes 420117
                // and 420118.
                ACIdentityVerificationActivity.this.handleError(exception);
            }
        });
    }


    /**
     * 调用SDK
     *
     * @param acCheckFaceResponse
     */
    private void callFaceSdk(final ACCheckFaceResponse acCheckFaceResponse) {
        // The token and order number from the begin response identify this liveness session to the
        // SDK; the four nulls are passed through as they stand.
        Face.startDetect(this, acCheckFaceResponse.getToken(), acCheckFaceResponse.getOrderNo(), null, null, null, null, new Face.FaceCallback() {
            @Override
            public void onDetectFinish(final String token, final int resultCode, final String message, final String faceData) {
                // runOnUiThread makes the toast and the verify request run on the main thread,
                // whatever thread the SDK calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On result code 0 the verify request uses the SDK's face data, the begin
                        // step's order number and the token returned by the callback, not the
                        // begin token.
                        if (resultCode == 0) {//success
                            checkFaceActionVerify(faceData, acCheckFaceResponse.getOrderNo(), token);
                        } else {
                            // Any non-zero code shows the SDK message, or a generic retry message
                            // when it is empty.
                            ToastUtils.showToast(ACIdentityVerificationActivity.this, TextUtils.isEmpty(message) ? "系统错误，请稍后重试" : message);
                        }
                    }
                });
            }
        });
    }

    /**
     * 刷脸完成后拿结果
     *
     * @param faceData
     */
    private void checkFaceActionVerify(String faceData, String orderNo, String token) {
        showLoading();
        ACCheckFaceVerifyRequest checkFaceVerifyRequest = new ACCheckFaceVerifyRequest();
        checkFaceVerifyRequest.code = mZoneCode;
        checkFaceVerifyRequest.phone = mPhoneNum;
        checkFaceVerifyRequest.faceData = faceData;
        checkFaceVerifyRequest.orderNo = orderNo;
        // "verify" completes the liveness order that the "begin" request opened under the same
        // order number.
        checkFaceVerifyRequest.action = "verify";
        checkFaceVerifyRequest.token = token;
        ACThorClient.INSTANCE.execute(checkFaceVerifyRequest, new RiskErrorHandler() {
            @Override
            public void openUrl(String response) {
                dismissLoading();
                ACCheckFaceVerifyResponse res = ACJsonConvertManager.INSTANCE.getJsonConverter()
                        .fromJson(response, ACCheckFaceVerifyResponse.class);
                // A false verify result only dismisses loading, with no message. On success this
                // activity is not finished, so back returns here.
                if (res.getVerifyResult()){
                    Intent intent = new Intent(ACIdentityVerificationActivity.this, ACIdentitySetPwdActivity.class);
                    intent.putExtra("phoneNum", mPhoneNum);
                    intent.putExtra("zoneCode", mZoneCode);
                    startActivity(intent);
                }
            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);
                dismissLoading();
                ACIdentityVerificationActivity.this.handleError(exception);
            }
        });
    }


    /**
     * 处理错误信息
     */
    private void handleError(ACException exception) {
        // 420117 is shown as a toast and 420118 opens the retry dialog; any other code gets no
        // handling here.
        int retCode = exception.getCode();
        if (retCode == 420117) {
            ToastUtils.showToast(this, getErrorDesc(exception));
        } else if (retCode == 420118) { // 活体认证已过期，重试
            retry(getErrorDesc(exception));
        }
    }

    /**
     * 活体认证失败重试
     */
    private void retry(String desc) {
        // The overdue-retry event is tracked each time the dialog is built, before the user
        // chooses.
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "login-face-AUTH__STATUS_OVERDUE-retry");
        String retryDesc = TextUtils.isEmpty(desc) ? "活体识别未通过，请重试" : desc;
        Dialog dialog = new TextAlertDialog.Builder(this)
                .setTitle("活体识别失败")
                .setMessage(retryDesc)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // A retry starts a new begin request and a new SDK session; the name and
                        // ID check is not repeated.
                        checkFaceActionBegin();
                    }
                })
                .setNegativeButton(this.getString(R.string.ac_com_cancel), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Cancel only tracks an event; the dialog closes and the user stays on
                        // this page.
                        ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "login-face-AUTH__STATUS_OVERDUE-retry-cancel");
                    }
                })
                .create();
        // Back and outside taps cannot dismiss the dialog, so the user must pick retry or cancel.
        dialog.setCancelable(false);
        // The dialog is not shown while the activity is finishing, so a late network callback
        // cannot open it on a closing screen.
        if (!isFinishing()){
            dialog.show();
        }
    }

    /**
     * Both fields share this listener: "next" from either field moves focus to the ID field with
     * the cursor at the end, "done" submits as the button does, and the true return consumes every
     * action, including ones not handled here.
     */
    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            this.mUserIDCardView.requestFocus();
            this.mUserIDCardView.setSelection(this.mUserIDCardView.getText().length());
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            handleNextClick();
        }
        return true;
    }
}
