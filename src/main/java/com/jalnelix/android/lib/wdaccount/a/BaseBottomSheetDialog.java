/*
 * A bottom-sheet dialog base that sizes its window to full width and a chosen height, pins it to
 * the bottom of the screen, and can force the sheet open when shown. Subclasses call
 * setSheetState, setHeight and setContentViewId before the dialog is created. onCreate reads the
 * height and falls back to 80% of the display height while it is still 0. onStart then looks up
 * the view with the stored id and expands the sheet that contains it.
 */
package com.jalnelix.android.lib.wdaccount.a;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BaseBottomSheetDialog extends BottomSheetDialog {
    /**
     * Id of a view inside the sheet; onStart finds the BottomSheetBehavior through this view's
     * parent, so it must be set for the expansion to happen.
     */
    private int contentViewId;
    /**
     * Compared only against STATE_EXPANDED in onStart; any other value leaves the sheet's state
     * untouched.
     */
    private int sheetState;
    /**
     * Window height in pixels, where 0 means unset; it must be set before onCreate runs to take
     * effect.
     */
    private int height;

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public void setSheetState(int state) {
        sheetState = state;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default to 80% of the display height when no height was set.
        if (height == 0) {
            // For example, a display rect 2000 pixels tall gives 1600, and the int cast drops any
            // fraction.
            height = (int)(getDisplayRect(getContext()).height() * 0.8);
        }
        // Width fills the screen while height stays fixed, and bottom gravity keeps the shortened
        // window against the lower edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sheetState == BottomSheetBehavior.STATE_EXPANDED) {
            // The behaviour belongs to the sheet container that wraps the content, hence the step
            // through the content view's parent.
            View contentView = getDelegate().findViewById(contentViewId);
            if (contentView != null) {
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * Builds an origin-based rect from the display size, swapping width and height for rotations 1
     * and 3. For example, rotation 1 with size x=2000, y=1080 gives right 1080 and bottom 2000, so
     * height() is the longer side.
     */
    private static final Rect getDisplayRect(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        Rect rect = new Rect();
        Point size = new Point();
        display.getSize(size);
        if (rotation == 0 || rotation == 2) {
            rect.bottom = size.y;
            rect.right = size.x;
        } else {
            rect.bottom = size.x;
            rect.right = size.y;
        }
        return rect;
    }

    public void setContentViewId(int contentViewId) {
        this.contentViewId = contentViewId;
    }
}
