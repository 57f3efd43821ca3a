// Stand-in for the one-click-login SDK's confirm page (not served): shows the masked SIM number,
// the agreement line with its check box, the login button and the app's custom views from
// JVerifyUIConfig. Login with the box checked (or hidden) confirms; login with it unchecked shows the
// hint toast; back, the close button or a custom view with finishFlag leaves (6002).
package cn.jiguang.verifysdk.standin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;

public class LoginAuthActivity extends Activity {

    public static final String EXTRA_MASKED_NUMBER = "masked_number";

    private boolean answered;
    private CheckBox privacyBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JVerifyUIConfig config = JVerificationInterface.getUIConfig();
        if (config == null) {
            config = new JVerifyUIConfig.Builder().build();
        }
        final JVerifyUIConfig ui = config;

        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(24);
        column.setPadding(pad, pad, pad, pad);

        TextView close = new TextView(this);
        close.setId(android.R.id.button2);
        // The nav text becomes the label of this close button, whereas the real SDK shows it as
        // the title of the navigation bar.
        close.setText(TextUtils.isEmpty(ui.getNavText()) ? "关闭" : ui.getNavText());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave(false);
            }
        });
        column.addView(close);

        TextView number = new TextView(this);
        number.setId(android.R.id.text1);
        number.setText(getIntent().getStringExtra(EXTRA_MASKED_NUMBER));
        number.setTextColor(ui.getNumberColor());
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, ui.getNumberSize());
        number.setPadding(0, dp(48), 0, dp(24));
        column.addView(number);

        Button login = new Button(this);
        login.setId(android.R.id.button1);
        login.setText(ui.getLogBtnText());
        login.setTextColor(ui.getLogBtnTextColor());
        login.setBackgroundColor(0xffe5322d);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, ui.getLogBtnTextSize());
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyBox != null && !privacyBox.isChecked()) {
                    Toast toast = ui.getHintToast();
                    if (ui.isHintToastEnabled() && toast != null) {
                        toast.show();
                    } else if (ui.isHintToastEnabled()) {
                        Toast.makeText(LoginAuthActivity.this, "请先同意协议", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                leave(true);
            }
        });
        column.addView(login, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout privacyRow = new LinearLayout(this);
        privacyRow.setOrientation(LinearLayout.HORIZONTAL);
        privacyRow.setPadding(0, dp(16), 0, 0);
        if (!ui.isPrivacyCheckboxHidden()) {
            privacyBox = new CheckBox(this);
            privacyBox.setId(android.R.id.checkbox);
            privacyBox.setChecked(ui.getPrivacyState());
            privacyRow.addView(privacyBox);
        }
        TextView privacy = new TextView(this);
        privacy.setId(android.R.id.text2);
        privacy.setTextColor(ui.getPrivacyBaseColor());
        privacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, ui.getPrivacyTextSize());
        StringBuilder text = new StringBuilder(ui.getPrivacyTextBegin());
        for (int i = 0; i < ui.getPrivacyList().size(); i++) {
            PrivacyBean bean = ui.getPrivacyList().get(i);
            if (i > 0 && bean.getSeparator() != null) text.append(bean.getSeparator());
            text.append("《").append(bean.getName()).append("》");
        }
        text.append(ui.getPrivacyTextEnd());
        privacy.setText(text);
        privacyRow.addView(privacy);
        column.addView(privacyRow);

        root.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (final JVerifyUIConfig.CustomView custom : ui.getCustomViews()) {
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            if (custom.callback != null || custom.finishFlag) {
                custom.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (custom.callback != null) {
                            custom.callback.onClicked(LoginAuthActivity.this, v);
                        }
                        if (custom.finishFlag) {
                            leave(false);
                        }
                    }
                });
            }
            root.addView(custom.view);
        }
        setContentView(root);
    }

    private void leave(boolean confirmed) {
        if (!answered) {
            answered = true;
            JVerificationInterface.finishAuth(confirmed);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        leave(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered && isFinishing()) {
            answered = true;
            JVerificationInterface.finishAuth(false);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
