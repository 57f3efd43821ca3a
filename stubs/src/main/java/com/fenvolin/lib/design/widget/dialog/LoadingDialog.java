// Stand-in for the design library's loading dialog: a spinner with a message, not cancellable by
// an outside tap.
package com.fenvolin.lib.design.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

public class LoadingDialog extends AppCompatDialog {

    private TextView mMessageView;
    private CharSequence mMessage;

    public LoadingDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(getContext()));
        mMessageView = new TextView(getContext());
        mMessageView.setPadding(pad, 0, 0, 0);
        root.addView(mMessageView);
        setContentView(root);
        applyMessage();
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        applyMessage();
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    private void applyMessage() {
        if (mMessageView != null) {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        }
    }
}
