/*
 * Shows an error panel over a web page when the page itself fails to load, and hides it on
 * request. Both onReceivedError overloads drop errors once the activity is invalid and ignore
 * errors that are not for the page being shown. showErrorTip then picks the network tip or the
 * address tip from connectivity and the error code. showErrorView fills the icon, texts and retry
 * button inside the caller's errorView, while hideErrorDelayed and cancelHideError schedule or
 * cancel hiding it through one shared Handler and Runnable. HTTP errors are ignored.
 */
package com.jalnelix.android.lib.wdaccount.export.hybrid;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.AccountUtils;
import com.qualator.lib.webview.external.listener.IErrorListener;

/**
 * web页err页面
 */
public class WebErrorListener implements IErrorListener {
    private View errorView;
    private Activity activity;
    /**
     * The no-argument Handler takes the looper of the constructing thread, which must have one, so
     * the delayed hide runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            hideErrorView();
        }
    };

    public WebErrorListener(Activity activity, View errorView) {
        this.activity = activity;
        this.errorView = errorView;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, final String description, String failingUrl) {
        if (AccountUtils.isActivityInvalid(activity)) return;
        // Acts only when the failing URL is the one the web view is showing, so a failed image or
        // script does not cover the page.
        if (!TextUtils.isEmpty(failingUrl) && failingUrl.equals(webView.getUrl())) {
            showErrorTip(errorCode);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
        int errorCode = error.getErrorCode();
        String url = webResourceRequest.getUrl().toString();
        if (AccountUtils.isActivityInvalid(activity)) return;
        // Subresource errors are ignored here too; only a main frame request with a non-empty URL
        // shows the tip.
        if (TextUtils.isEmpty(url) || !webResourceRequest.isForMainFrame()) return;

        showErrorTip(errorCode);
    }

    @Override
    public void onReceivedHttpError() {
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
        // SSL证书错误统一执行拒绝操作
        sslErrorHandler.cancel();
    }

    private void showErrorTip(int errorCode) {
        // Example: when connected, codes -2, -6 and -8 take the else branch and show the network
        // tip with a retry button, -12 shows the address tip without retry, and any other code
        // shows nothing. When not connected, every code shows the network tip.
        if (AccountUtils.isNetworkConnected(ACCoreConfig.getInstance().getContext())
                && errorCode != -2 && errorCode != -6 && errorCode != -8) {
            // 无效地址提示（流量拦截场景），其他错误码不处理
            if (errorCode == -12) {
                // Pending hides are removed first, so a hide scheduled for an earlier error cannot
                // take away the new tip.
                handler.removeCallbacks(hideErrorRunnable);
                showErrorView(R.drawable.ac_webview_ic_net_address_tip,
                        activity.getString(R.string.ac_webview_net_illegal_address),
                        activity.getString(R.string.ac_webview_net_check_address), false);
            }
        } else {
            // 网络异常提示
            handler.removeCallbacks(hideErrorRunnable);
            showErrorView(R.drawable.ac_webview_ic_net_state_tip,
                    activity.getString(R.string.ac_webview_net_slowly),
                    activity.getString(R.string.ac_webview_net_error), true);
        }
    }

    /**
     * Does nothing when errorView is null; otherwise the view must contain all four ids, since the
     * lookups are used unchecked. isShow only controls the retry button.
     */
    private void showErrorView(int resId, String title, String desc, boolean isShow) {
        if (null != errorView) {
            ImageView icon = errorView.findViewById(R.id.ac_error_image_view);
            TextView titleTV = errorView.findViewById(R.id.ac_error_title_view);
            TextView desc1TV = errorView.findViewById(R.id.ac_error_desc_view);
            View refreshBtn = errorView.findViewById(R.id.ac_error_retry_view);

            errorView.setVisibility(View.VISIBLE);
            titleTV.setVisibility(View.VISIBLE);
            desc1TV.setVisibility(View.VISIBLE);

            refreshBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);

            icon.setImageResource(resId);
            titleTV.setText(title);
            desc1TV.setText(desc);
        }
    }

    public void cancelHideError() {
        handler.removeCallbacks(hideErrorRunnable);
    }

    /**
     * Cancelled by cancelHideError or by any new error tip; posting twice schedules two runs,
     * which hideErrorView tolerates.
     */
    public void hideErrorDelayed(long delayMillis) {
        handler.postDelayed(hideErrorRunnable, delayMillis);
    }

    private void hideErrorView() {
        // The visibility check makes a repeated hide a no-op.
        if (null != errorView && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
    }
}
