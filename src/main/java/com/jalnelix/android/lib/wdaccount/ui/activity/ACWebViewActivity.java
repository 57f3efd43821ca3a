/*
 * Hosts a web page for account flows inside a WDWebCreator-built web view. onCreate reads the url,
 * loginType, title and back-icon extras from the launching intent, builds the view through
 * initWebview and then loads the url. Page-load callbacks post messages to WebViewHandler, which
 * drives the topbar progress bar on the main thread. The back key and the navigation icon step
 * back through web history before leaving the screen. On destroy, a non-empty loginType makes the
 * activity report the matching success event to the configured page-event callback.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvolin.lib.design.widget.appbar.Topbar;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.utils.WeChatLoginHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.export.hybrid.JSBridgeInterceptor;
import com.jalnelix.android.lib.wdaccount.export.hybrid.WebErrorListener;
import com.jalnelix.android.lib.wdaccount.media.ACIFileChooser;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.qualator.lib.webview.WDWebCreator;
import com.qualator.lib.webview.external.listener.ILoadListener;

import java.lang.ref.WeakReference;

public class ACWebViewActivity extends ACBaseActivity {
    private static final String TAG = "ACWebViewActivity";
    /**
     * Message codes passed from the load listener to WebViewHandler: start shows the progress bar,
     * loading sets its value from arg1, end hides it.
     */
    private static final int PROGRESS_START = 0;
    private static final int PROGRESS_LOADING = 1;
    private static final int PROGRESS_END = 2;
    private WebErrorListener mErrorListener;
    /**
     * Starts as the intent's url and is overwritten with each url routed through
     * shouldOverrideUrlLoading.
     */
    private String url;
    private View mErrorView;
    private String mTitle;
    private int mBackIconId;
    /**
     * Assigned only in initWebview, so every lifecycle method below depends on onCreate having run
     * it first.
     */
    WDWebCreator mWDWeb;
    private String loginType;
    /**
     * Fallback chooser that only logs and reports nothing handled; initWebview replaces it when
     * ACConfig supplies a loader, and it must be settled before being passed to setFileChooser.
     */
    private ACIFileChooser mFileChooser = new ACIFileChooser() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
            Log.e(TAG, "no file chooser implement!");
            return false;
        }
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            Log.e(TAG, "no file chooser implement!");
        }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
            Log.e(TAG, "no file chooser implement!");
            return false;
        }
    };


    private JSBridgeInterceptor mJSBridgeInterceptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        loginType = intent.getStringExtra("loginType");
        mTitle = intent.getStringExtra("title");
        // Uses the close drawable when the caller passes no back icon.
        mBackIconId = intent.getIntExtra("back",R.drawable.ac_action_close);
        // Must come before loadUrl because it is what assigns mWDWeb.
        initWebview(mTitle);
        mWDWeb.getWebView().loadUrl(url);
    }
    @Override
    protected void onResume() {
        super.onResume();
        mWDWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWDWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWDWeb.getWebLifeCycle().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isEmpty check also keeps a null loginType out of the string switch, which would
        // throw a NullPointerException.
        if (!TextUtils.isEmpty(loginType)) {
            switch (loginType) {
                case "sms":
                case "phone":
                    // Each recognised loginType calls its own page-event hook; the hook's
                    // task-finish callback dismisses the loading indicator and runs loginSuccess.
                    // "sms", "phone" and "sub" share onLoginSuccess.
                    ACConfig.getInstance().getPageEventCallback().onLoginSuccess(new ACMasterMsgCallback() {
                        @Override
                        public void onTaskFinish() {
                            dismissLoading();
                            loginSuccess();
                        }
                    });
                    break;
                case "register":
                    ACConfig.getInstance().getPageEventCallback().onRegisterSuccess(new ACMasterMsgCallback() {
                        @Override
                        public void onTaskFinish() {
                            dismissLoading();
                            loginSuccess();
                        }
                    });
                    break;
                case "bind":
                    ACConfig.getInstance().getPageEventCallback().onWxBindSuccess(new ACMasterMsgCallback() {
                        @Override
                        public void onTaskFinish() {
                            dismissLoading();
                            loginSuccess();
                        }
                    });
                    break;
                case "reset":
                    ACConfig.getInstance().getPageEventCallback().onResetPwdSuccess(new ACMasterMsgCallback() {
                        @Override
                        public void onTaskFinish() {
                            dismissLoading();
                            loginSuccess();
                        }
                    });
                    break;
                case "wx":
                    ACConfig.getInstance().getPageEventCallback().onLoginSuccess(new ACMasterMsgCallback() {
                        @Override
                        public void onTaskFinish() {
                            dismissLoading();
                            // Only the "wx" path clears the WeChat login callback before
                            // finishing.
                            WeChatLoginHelper.clearCallback();
                            loginSuccess();
                        }
                    });
                    break;
                case "sub":
                    ACConfig.getInstance().getPageEventCallback().onLoginSuccess(new ACMasterMsgCallback() {
                        @Override
                        public void onTaskFinish() {
                            dismissLoading();
                            loginSuccess();
                        }
                    });
                    break;
                default:
                    // Unrecognised login types report nothing.
                    ;
            }
        }
        // Runs after the login reporting and before the web view's destroy, alongside the delayed
        // hide queued by onRefreshClick.
        mErrorListener.cancelHideError();
        mWDWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_webview_activity, container, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handlers receive every result whatever its requestCode, the file chooser first;
        // their return values are not used.
        mFileChooser.onActivityResult(requestCode, resultCode, data);
        mJSBridgeInterceptor.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an overflow-only menu item whose click reloads the current page when a web view
        // exists.
        final MenuItem refreshItem = menu.add("刷新");
        refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                WebView webView = mWDWeb.getWebView();
                if (webView != null) {
                    webView.reload();
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key only when the web view had history to return to; otherwise the
            // activity's default back handling runs.
            if (goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only after actually navigating back, so callers know whether to fall through to
     * their own behaviour.
     */
    private boolean goBack() {
        WebView webView = mWDWeb.getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void initWebview(String title) {
        Topbar topbar = getTopbar();
        topbar.setNavigationIcon(mBackIconId);
        setTitle(title);
        // The retry button inside the error view triggers the same refresh as onRefreshClick.
        mErrorView = findViewById(R.id.ac_net_error_view);
        mErrorView.findViewById(R.id.ac_error_retry_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClick();
            }
        });
        mErrorListener = new WebErrorListener(this, mErrorView);
        // A configured loader supplies the real chooser; without one the logging fallback stays in
        // place.
        if (ACConfig.getInstance().getFileChooserLoader() != null) {
            mFileChooser = ACConfig.getInstance().getFileChooserLoader().loadFileChooser(this);
        }
        mJSBridgeInterceptor = new JSBridgeInterceptor(this);
        mWDWeb = WDWebCreator.with(this)
                .setLayoutParent(findViewById(R.id.ac_webview), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .setErrorListener(mErrorListener)
                .setFileChooser(mFileChooser)
                .setLoadListener(new ILoadListener() {
                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                        // Listener callbacks post to mHandler rather than touching the topbar
                        // directly, so progress updates go through WebViewHandler's finishing
                        // check.
                        mHandler.sendEmptyMessageDelayed(PROGRESS_START, 0);
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        mHandler.sendEmptyMessageDelayed(PROGRESS_END, 0);
                    }

                    @Override
                    public void onProgressChanged(WebView webView, int newProgress) {
                        // Carries the progress value in arg1; arg2 is unused.
                        Message.obtain(mHandler, PROGRESS_LOADING, newProgress, -1).sendToTarget();
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String title) {
                        // A title given in the intent always wins over the page's own title, which
                        // is used only when none was passed.
                        if (mTitle != null) {
                            setTitle(mTitle);
                        } else {
                            setTitle(title);
                        }
                    }

                    @Override
                    public void doUpdateVisitedHistory() {

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String newUrl) {
                        // Records the new url and loads it in this same web view; returning true
                        // tells the web view the load has been handled here.
                        url = newUrl;
                        webView.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {

                    }
                })
                .setProtocolInterceptor(mJSBridgeInterceptor)
                .createWDWeb();
    }


    public void onRefreshClick() {
        WebView webView = mWDWeb.getWebView();
        if (webView != null) {
            // The false argument clears only the in-memory cache, leaving disk cache files, per
            // the WebView API; the reload then fetches the page again.
            webView.clearCache(false);
            webView.reload();
            // Hides the error view half a second after the reload starts.
            mErrorListener.hideErrorDelayed(500L);
        }
    }

    @Override
    protected void onClickNavigation() {
        // The navigation icon behaves like the back key: web history first, then the base class's
        // default action.
        if (!goBack()) {
            super.onClickNavigation();
        }
    }

    /**
     * Created as a field initializer during construction, so it exists before any load callback
     * can post to it.
     */
    Handler mHandler = new WebViewHandler(this);

    /**
     * Static with a weak activity reference so messages still queued after the activity goes away
     * do not keep it alive.
     */
    static class WebViewHandler extends Handler{
        WeakReference<ACWebViewActivity> activityRef;

        public WebViewHandler(ACWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ACWebViewActivity activity = activityRef.get();
            // Drops the message once the activity has been collected or is finishing, so the
            // topbar is not updated on a closing screen; unknown message codes are ignored.
            if (activity!=null && !activity.isFinishing()) {
                Topbar topbar = activity.getTopbar();
                switch (msg.what) {
                    case PROGRESS_START:
                        topbar.showProgress();
                        break;
                    case PROGRESS_LOADING:
                        topbar.setProgress(msg.arg1);
                        break;
                    case PROGRESS_END:
                        topbar.hideProgress();
                        break;
                }
            }
        }
    }


}
