// Stand-in for the design library's settings cell: one clickable row with a title on the left
// (android:text in the layout) and a right arrow.
package com.fenvolin.lib.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CellView extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.text};

    protected final TextView mTitleView;
    protected final TextView mArrowView;

    public CellView(Context context) {
        this(context, null);
    }

    public CellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        setMinimumHeight(dp(52));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(0xFF222222);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        onAddValueView(context);
        mArrowView = new TextView(context);
        mArrowView.setText("›");
        mArrowView.setTextColor(0xFF999999);
        mArrowView.setPadding(dp(8), 0, 0, 0);
        addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                mTitleView.setText(title);
            }
        }
    }

    /** Hook for subclasses that show a value between the title and the arrow. */
    protected void onAddValueView(Context context) {
    }

    protected int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
