// Stand-in for the design library's page overlay layout: wraps a page's content and can cover it
// with a loading, an error (with retry) or a blank overlay.
package com.fenvolin.lib.design.utils.page;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PageOverlayLayout extends FrameLayout {

    public interface OnReloadListener {
        void onReload();
    }

    /** One full-size overlay: an icon above a title. */
    public static class Overlay {
        final LinearLayout view;
        final ImageView iconView;
        final TextView titleView;

        Overlay(Context context) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            view.setBackgroundColor(0xFFFFFFFF);
            iconView = new ImageView(context);
            iconView.setVisibility(View.GONE);
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            titleView.setPadding(pad, pad, pad, pad);
            view.addView(iconView);
            view.addView(titleView);
            view.setVisibility(View.GONE);
        }

        public Overlay setIcon(int resId) {
            iconView.setImageResource(resId);
            iconView.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
            return this;
        }

        public Overlay setTitle(CharSequence title) {
            titleView.setText(title);
            return this;
        }
    }

    private View mContentView;
    private final Overlay mErrorOverlay;
    private final Overlay mBlankOverlay;
    private final LinearLayout mLoadingView;
    private final TextView mLoadingText;
    private OnReloadListener mOnReloadListener;

    public PageOverlayLayout(Context context) {
        this(context, null);
    }

    public PageOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mErrorOverlay = new Overlay(context);
        mErrorOverlay.setTitle("网络异常，点击重试");
        mErrorOverlay.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReloadListener != null) {
                    mOnReloadListener.onReload();
                }
            }
        });
        mBlankOverlay = new Overlay(context);
        mLoadingView = new LinearLayout(context);
        mLoadingView.setOrientation(LinearLayout.VERTICAL);
        mLoadingView.setGravity(Gravity.CENTER);
        mLoadingView.addView(new ProgressBar(context));
        mLoadingText = new TextView(context);
        mLoadingText.setGravity(Gravity.CENTER);
        mLoadingView.addView(mLoadingText);
        mLoadingView.setVisibility(View.GONE);
        addView(mErrorOverlay.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mBlankOverlay.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the page's content under the overlays. */
    public void setContentView(View content) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = content;
        if (content != null) {
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public Overlay getErrorOverlay() {
        return mErrorOverlay;
    }

    public Overlay getBlankOverlay() {
        return mBlankOverlay;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mOnReloadListener = listener;
    }

    /**
     * @param message text under the spinner, may be null
     * @param cover whether the loading view hides the content behind a white background
     */
    public void showLoading(CharSequence message, boolean cover) {
        mLoadingText.setText(message);
        mLoadingText.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        mLoadingView.setBackgroundColor(cover ? 0xFFFFFFFF : 0x00000000);
        mLoadingView.setClickable(true);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.bringToFront();
    }

    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void showError(CharSequence message) {
        if (message != null && message.length() > 0) {
            mErrorOverlay.setTitle(message);
        }
        mBlankOverlay.view.setVisibility(View.GONE);
        mErrorOverlay.view.setVisibility(View.VISIBLE);
    }

    public void showBlank() {
        mErrorOverlay.view.setVisibility(View.GONE);
        mBlankOverlay.view.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        mErrorOverlay.view.setVisibility(View.GONE);
        mBlankOverlay.view.setVisibility(View.GONE);
    }
}
