// Stand-in for the design library's top bar: a Toolbar (so it can be the support action bar)
// with a thin horizontal progress bar along its bottom edge for page loads.
package com.fenvolin.lib.design.widget.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

public class Topbar extends Toolbar {

    private ProgressBar mProgressBar;

    public Topbar(Context context) {
        this(context, null);
    }

    public Topbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public Topbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ProgressBar progressBar() {
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(100);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
            mProgressBar.setVisibility(View.GONE);
            addView(mProgressBar, lp);
        }
        return mProgressBar;
    }

    public void showProgress() {
        ProgressBar bar = progressBar();
        bar.setProgress(0);
        bar.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress) {
        progressBar().setProgress(progress);
    }

    public void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
