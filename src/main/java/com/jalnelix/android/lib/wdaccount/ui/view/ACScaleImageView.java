/*
 * Sizes an image view by a fixed aspect ratio. After the normal measurement it keeps one side and
 * derives the other as that side times scale, rounded to the nearest pixel. The ratio and the kept
 * side come from the acscale_value and acscale_side attributes or from the setters. When
 * exclude_navigationBar is set, the constructor computes once the gap between the real and the
 * usable display heights, multiplied by scale. onMeasure then subtracts that gap from the height.
 */
package com.jalnelix.android.lib.wdaccount.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalnelix.android.lib.wdaccount.ui.R;

public class ACScaleImageView extends AppCompatImageView {

    private float scale = 1.0f;//等比缩放系数，比如宽高16：9时为9/16
    private int scaleSide = 0;//哪边等比，0按宽度计算高度,1按高度计算宽度
    /**
     * Zero unless exclude_navigationBar is true; setScale does not recompute it.
     */
    private int navigationBarHeight;

    public ACScaleImageView(Context context) {
        this(context, null);
    }

    public ACScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ACScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ACScaleImageView);
        scale = ta.getFloat(R.styleable.ACScaleImageView_acscale_value, 1.0f);
        scaleSide = ta.getInt(R.styleable.ACScaleImageView_acscale_side, 0);
        boolean excludeNavigationBar = ta.getBoolean(R.styleable.ACScaleImageView_exclude_navigationBar, false);
        ta.recycle();
        if (excludeNavigationBar){
            // getRealHeight counts the whole screen, while getDisplayHeight leaves out system
            // decoration such as the navigation bar. Example: 2340 and 2220 with scale 0.5 give 60
            // px.
            navigationBarHeight = (int) ((getRealHeight(context) - getDisplayHeight(context)) * scale);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
        // A new ratio only takes effect through a fresh measure pass, which requestLayout
        // schedules.
        requestLayout();
    }

    public float getScale() {
        return scale;
    }

    public int getScaleSide() {
        return scaleSide;
    }

    public void setScaleSide(int scaleSide) {
        this.scaleSide = scaleSide;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Side 1 keeps the measured height, derives the width from it, then shortens the height by
        // navigationBarHeight.
        if (scaleSide == 1) {
            int height = getMeasuredHeight();
            setMeasuredDimension((int) (height * scale + 0.5f), height - navigationBarHeight);
        } else {
            int width = getMeasuredWidth();
            // Example for side 0: width 1080 and scale 0.5625 give 607.5 + 0.5 = 608.0, so the
            // height is 608 when padding and navigationBarHeight are zero. The +0.5 before the int
            // cast rounds instead of truncating. Bottom padding is added on top of the ratio
            // height.
            setMeasuredDimension(width, (int) (width * scale + 0.5f + getPaddingBottom() - navigationBarHeight));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom + getPaddingBottom());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    public static int getRealHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getDisplayHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
