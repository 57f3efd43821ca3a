/*
 * Draws 26 letters in equal-height cells down the padded height of the view and maps a touch's Y
 * position to one of those cells. The highlighted index mChoose is shared by drawing and touch
 * handling. A press or move sets it, and an up or cancel resets it to -1. Each change redraws the
 * view, and the listener is told only when the touch enters a different letter.
 */
package com.jalnelix.android.lib.wdaccount.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jalnelix.android.lib.wdaccount.ui.R;

/**
 * Vertical A–Z index beside the country list. Touching or sliding over it reports each new letter
 * to the listener, which scrolls the list to that letter's group.
 */
public class ACCountrySideBar extends View {

    public interface LetterChangedListener {
        void onLetterChanged(String s);
    }

    public static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterChangedListener mListener;
    /**
     * Index of the highlighted letter, or -1 for none; -1 equals no loop index in onDraw, so no
     * letter is drawn highlighted.
     */
    private int mChoose = -1;
    private int mTextColor;
    private int mChosenColor;

    public ACCountrySideBar(Context context) {
        this(context, null);
    }

    public ACCountrySideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ACCountrySideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextColor = 0xFF666666;
        mChosenColor = context.getResources().getColor(R.color.ac_select_country_side_bar_color_blue);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(LetterChangedListener listener) {
        mListener = listener;
    }

    private float cellHeight() {
        // Padded height split into 26 cells; e.g. 572 px height with 10 px padding top and bottom
        // gives 552 / 26 ≈ 21.2 px per cell. It is zero or negative before layout or when padding
        // fills the view.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? mChosenColor : mTextColor);
            mPaint.setFakeBoldText(i == mChoose);
            // Centres the glyph box in the cell: ascent is negative and descent positive, so
            // subtracting their mean moves the baseline down; e.g. cell 20, i 0, no padding,
            // ascent -10, descent 3 gives 10 + 3.5 = 13.5.
            float y = getPaddingTop() + cell * i + cell / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Lifting or cancelling only clears the highlight; the listener is not called.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            return true;
        }
        float cell = cellHeight();
        // Guards the division below, which with a zero cell would give an infinite or NaN index.
        if (cell <= 0) {
            return true;
        }
        // The cast truncates toward zero; e.g. cell 20 and Y 45 below the top padding gives index
        // 2, "C", while Y up to one cell above the padding still gives 0.
        int index = (int) ((event.getY() - getPaddingTop()) / cell);
        // Only a change of letter notifies, so moves within one cell do not repeat the callback;
        // out-of-range indexes are ignored.
        if (index >= 0 && index < LETTERS.length && index != mChoose) {
            mChoose = index;
            invalidate();
            if (mListener != null) {
                mListener.onLetterChanged(LETTERS[index]);
            }
        }
        // Consuming every event keeps the move events of the gesture coming to this view.
        return true;
    }
}
