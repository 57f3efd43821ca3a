package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.ui.R;

/**
 * 选择身份验证方式. Reached from the forgot-password screen when the SMS cannot be received and
 * the account is real-name verified. The one way offered is the identity check with the face
 * check (ACIdentityVerificationActivity); the phone and zone code are passed on.
 */
public class ACIdentityChooseActivity extends ACBaseActivity {

    /**
     * These defaults are kept when the intent lacks the extra or the extra is empty.
     */
    private String mZoneCode = "86";
    private String mPhoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ac_find_pwd_title);
        mZoneCode = textExtra(getIntent(), "zoneCode", mZoneCode);
        mPhoneNum = textExtra(getIntent(), "phoneNum", mPhoneNum);
    }

    /**
     * The intent's text extra, or the fallback when it is missing or empty (the identity screens
     * pass "zoneCode" and "phoneNum" on this way).
     */
    static String textExtra(Intent intent, String name, String fallback) {
        // Package-private and static so ACIdentitySetPwdActivity reads the same extras the same
        // way. An empty value counts as missing.
        String value = intent.getStringExtra(name);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout is built in code. One padding value serves the root padding, the button
        // padding and the gap above the button.
        int pad = getResources().getDimensionPixelOffset(R.dimen.ac_wd_padding_horizontal_4);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView tips = new TextView(this);
        tips.setText("请选择验证方式");
        tips.setTextColor(getResources().getColor(R.color.wd_font_color_gray));
        root.addView(tips, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView faceEntry = new TextView(this);
        faceEntry.setId(R.id.ac_identity_btn);
        faceEntry.setText("身份信息 + 人脸识别验证");
        faceEntry.setGravity(Gravity.CENTER);
        faceEntry.setTextColor(getResources().getColor(R.color.ac_white));
        faceEntry.setBackgroundResource(R.drawable.ac_shape_red_corners_button_enable);
        faceEntry.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(faceEntry, lp);
        faceEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is tracked before the next screen opens. This page is not finished, so
                // Back returns to it.
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("FINDPW", "login-findBackPw-identity-face");
                Intent intent = new Intent(ACIdentityChooseActivity.this, ACIdentityVerificationActivity.class);
                // The extra names are the same ones textExtra reads here.
                intent.putExtra("phoneNum", mPhoneNum);
                intent.putExtra("zoneCode", mZoneCode);
                startActivity(intent);
            }
        });
        return root;
    }
}
