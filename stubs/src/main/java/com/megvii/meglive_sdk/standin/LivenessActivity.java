// Stand-in for the liveness SDK's detection page (not served): a plain page with "完成检测" (a live
// face was seen: MegLiveManager answers 1000 with liveness PASS in the result data), "检测未通过" (the
// detection ran but saw no live face, e.g. a photo: 1000 with liveness FAIL, which the account server
// refuses) and "取消" / back (USER_CANCEL).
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
        addButton(root, android.R.id.button1, "完成检测", "PASS");
        addButton(root, android.R.id.button3, "检测未通过", "FAIL");
        addButton(root, android.R.id.button2, "取消", null);
        setContentView(root);
    }

    private void addButton(LinearLayout root, int id, String text, final String liveness) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(liveness);
            }
        });
        root.addView(button);
    }

    /** @param liveness the detection's verdict, PASS or FAIL; null when the user left */
    private void answer(String liveness) {
        if (!answered) {
            answered = true;
            MegLiveManager.getInstance().finishDetect(liveness);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        answer(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered && isFinishing()) {
            answered = true;
            MegLiveManager.getInstance().finishDetect(null);
        }
    }
}
