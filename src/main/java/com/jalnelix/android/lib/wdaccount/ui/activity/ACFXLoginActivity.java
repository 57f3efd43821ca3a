/*
 * Shows a login choice screen without an app bar, built from ac_activity_fx_login. It has three
 * entries: one opens ACLoginHomeActivity, one tracks a register event and starts JVerifyManager's
 * login auth, and one sends a wx login request. All three get vertical padding scaled to screen
 * width, and each resume calls WeChatLoginHelper.startBindWeChat and resets mClickWx.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.utils.WeChatLoginHelper;
import com.jalnelix.android.lib.wdaccount.jverify.JVerifyManager;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.AccountUtils;

public class ACFXLoginActivity extends ACBaseActivity {

    private View mWeixinEntryr;

    /**
     * Reset to false and logged in onResume.
     */
    private boolean mClickWx = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Padding is about 1.65% of screen width, rounded: width 1080 gives 17.81 + 0.5 = 18.31,
        // cast to 18.
        final int margin = (int)(AccountUtils.getScreenWidth(getApplicationContext()) * 0.016491754F + 0.5F);
        // If this id is missing from the view tree, findViewById returns null and setPadding
        // throws NullPointerException.
        View mLoginEntry = findViewById(R.id.ac_login);
        mLoginEntry.setPadding(0, margin, 0, margin);
        mLoginEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ACFXLoginActivity.this, ACLoginHomeActivity.class);
                startActivity(intent);
            }
        });
        //注册按钮
        View mRegisterEntry = findViewById(R.id.ac_register);
        mRegisterEntry.setPadding(0, margin, 0, margin);
        mRegisterEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the auth call, which gets a null argument and -1.
                showLoading();
                ACMonitorManager.INSTANCE.getMonitor().trackEvent("REGISTER", "login-register-click");
                JVerifyManager.INSTANCE.loginAuth(ACFXLoginActivity.this, null, -1);
            }
        });
        //微信登录
        mWeixinEntryr = findViewById(R.id.ac_wxlogin);
        mWeixinEntryr.setPadding(0, margin, 0, margin);
        mWeixinEntryr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWxLoginRequest();
            }
        });
        // Visibility is only ever set to VISIBLE here; when the check fails, the entry keeps
        // whatever visibility its layout gives it.
        if(WeChatLoginHelper.isWxInstalled()){
            //安装了微信
            mWeixinEntryr.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isNeedAppbar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The event is tracked before super.onBackPressed handles the back action.
        ACMonitorManager.INSTANCE.getMonitor().trackEvent("PWLOGIN", "login-back");
        super.onBackPressed();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_activity_fx_login, parent, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        WeChatLoginHelper.startBindWeChat(this);
        mClickWx = false;
        AccountUtils.getLogger().i("微信登录-onResume-mClickWx："+mClickWx);
    }
}
