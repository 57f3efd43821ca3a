// Stand-in for the design library's page layout: the CoordinatorLayout that holds a page's app bar
// and content.
package com.fenvolin.lib.design.utils.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class PageLayout extends CoordinatorLayout {

    public PageLayout(Context context) {
        super(context);
    }

    public PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Full-size coordinator params for a view that has none yet. */
    public static CoordinatorLayout.LayoutParams generateLayoutParams(View view) {
        return new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
