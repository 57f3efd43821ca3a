// Stand-in for the liveness SDK's detection page (not served): a plain page with "完成检测" (the
// face was seen: MegLiveManager answers 1000 with the result data) and "取消" / back (USER_CANCEL).
package com.megvii.meglive_sdk.standin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.megvii.meglive_sdk.manager.MegLiveManager;

public class LivenessActivity extends Activity {

    public static final String EXTRA_VERTICAL = "vertical_detection_type";

    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView tip = new TextView(this);
        tip.setText("请正对屏幕，完成活体检测");
        tip.setGravity(Gravity.CENTER);
        root.addView(tip);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成检测");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        root.addView(done);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    private void answer(boolean passed) {
        if (!answered) {
            answered = true;
            MegLiveManager.getInstance().finishDetect(passed);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered && isFinishing()) {
            answered = true;
            MegLiveManager.getInstance().finishDetect(false);
        }
    }
}
