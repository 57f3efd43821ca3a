package com.jalnelix.android.lib.wdaccount.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Padding and touch-area helpers for small tap targets.
 */
public class ViewPaddingUtils {

    /** Sets the view's padding in px; a null view is ignored. */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Grows the view's touch area by the given px on each side, through a TouchDelegate on its
     * parent once the parent is laid out. A parent holds one delegate, so the last call on one
     * parent wins.
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        // Without a View parent there is nothing to hold the delegate, so the call does nothing.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posted so the hit rect is read after the parent's layout, when it holds the view's real
        // position.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // Example: a hit rect of (100,100)-(140,140) grown by 10 px on each side becomes
                // (90,90)-(150,150).
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
