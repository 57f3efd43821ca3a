// Stand-in for the design library's settings cell with a value text: a CellView whose setText
// shows a grey value on the right (e.g. the bound phone number or WeChat nickname).
package com.fenvolin.lib.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class CellTextView extends CellView {

    private TextView mValueView;

    public CellTextView(Context context) {
        super(context);
    }

    public CellTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAddValueView(Context context) {
        mValueView = new TextView(context);
        mValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mValueView.setTextColor(0xFF999999);
        mValueView.setGravity(Gravity.END);
        addView(mValueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mValueView.setText(text);
    }

    public void setText(int resId) {
        mValueView.setText(resId);
    }

    public CharSequence getText() {
        return mValueView.getText();
    }
}
