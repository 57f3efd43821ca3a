// Stand-in for the maker's web-container library (not served): builds a real X5 web view
// (com.tencent.smtt.sdk.WebView) into a parent layout and routes its events: bridge-scheme URLs go
// to the protocol interceptor, other links to the global WDInterceptManager interceptors and then
// to the load listener; errors to the error listener; file requests to the file chooser.
package com.qualator.lib.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.qualator.lib.wdjsbridge.core.JSBridge;
import com.qualator.lib.webview.external.IProtocolInterceptor;
import com.qualator.lib.webview.external.listener.IErrorListener;
import com.qualator.lib.webview.external.listener.IFileChooser;
import com.qualator.lib.webview.external.listener.ILoadListener;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WDWebCreator {

    private final WebView webView;
    private final WebLifeCycle webLifeCycle;

    private WDWebCreator(Builder builder) {
        webView = new WebView(builder.activity);
        webLifeCycle = new WebLifeCycle(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new Client(builder));
        webView.setWebChromeClient(new ChromeClient(builder));
        if (builder.protocolInterceptor != null) {
            webView.addJavascriptInterface(new NativeBridge(webView, builder.protocolInterceptor),
                    JSBridge.NATIVE_INTERFACE);
        }
        if (builder.parent != null) {
            if (builder.layoutParams != null) {
                builder.parent.addView(webView, builder.layoutParams);
            } else {
                builder.parent.addView(webView);
            }
        }
        if (builder.protocolInterceptor != null) {
            builder.protocolInterceptor.extensionConfig(this);
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebView getWebView() {
        return webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * Appends a field to the web view's user agent (once).
     */
    public void addUserAgent(String field) {
        if (TextUtils.isEmpty(field)) return;
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        if (ua == null) ua = "";
        if (!ua.contains(field.trim())) {
            settings.setUserAgentString(ua + field);
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private IProtocolInterceptor protocolInterceptor;
        private IErrorListener errorListener;
        private IFileChooser fileChooser;
        private ILoadListener loadListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayoutParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setProtocolInterceptor(IProtocolInterceptor protocolInterceptor) {
            this.protocolInterceptor = protocolInterceptor;
            return this;
        }

        public Builder setErrorListener(IErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setFileChooser(IFileChooser fileChooser) {
            this.fileChooser = fileChooser;
            return this;
        }

        public Builder setLoadListener(ILoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public WDWebCreator createWDWeb() {
            return new WDWebCreator(this);
        }
    }

    /**
     * Forwards the host's lifecycle to the web view.
     */
    public static class WebLifeCycle {
        private final WebView webView;
        private boolean destroyed;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onResume() {
            if (!destroyed) webView.onResume();
        }

        public void onPause() {
            if (!destroyed) webView.onPause();
        }

        public void onStop() {
            // the X5 view has no stop state; pausing (done in onPause) is enough
        }

        public void onDestroy() {
            if (destroyed) return;
            destroyed = true;
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    /**
     * Lets the page's bridge helper hand over a bridge URL directly; the call is run on the main
     * thread like one caught by shouldOverrideUrlLoading.
     */
    static class NativeBridge {
        private final WebView webView;
        private final IProtocolInterceptor interceptor;

        NativeBridge(WebView webView, IProtocolInterceptor interceptor) {
            this.webView = webView;
            this.interceptor = interceptor;
        }

        @JavascriptInterface
        public void invoke(final String url) {
            if (!JSBridge.isBridgeUrl(url)) return;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    interceptor.handle(webView, webView.getUrl(), url);
                }
            });
        }
    }

    private static class Client extends WebViewClient {
        private final Builder builder;

        Client(Builder builder) {
            this.builder = builder;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (JSBridge.isBridgeUrl(url)) {
                if (builder.protocolInterceptor != null) {
                    builder.protocolInterceptor.handle(view, view.getUrl(), url);
                }
                return true;
            }
            if (WDInterceptManager.getInstance().interceptUrl(url)) {
                return true;
            }
            if (builder.loadListener != null) {
                return builder.loadListener.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (builder.loadListener != null) {
                builder.loadListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (builder.protocolInterceptor != null) {
                view.loadUrl("javascript:" + JSBridge.HELPER_SCRIPT);
            }
            if (builder.loadListener != null) {
                builder.loadListener.onPageFinished(view, url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (builder.loadListener != null) {
                builder.loadListener.doUpdateVisitedHistory();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (builder.errorListener != null) {
                builder.errorListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (builder.errorListener != null && request != null && error != null) {
                builder.errorListener.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            if (builder.errorListener != null) {
                builder.errorListener.onReceivedHttpError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (builder.errorListener != null) {
                builder.errorListener.onReceivedSslError(view, handler, error);
            } else if (handler != null) {
                handler.cancel();
            }
        }
    }

    private static class ChromeClient extends WebChromeClient {
        private final Builder builder;

        ChromeClient(Builder builder) {
            this.builder = builder;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (builder.loadListener != null) {
                builder.loadListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (builder.loadListener != null) {
                builder.loadListener.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            if (builder.loadListener != null) {
                builder.loadListener.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (builder.fileChooser != null) {
                builder.fileChooser.openFileChooser(valueCallback);
            } else {
                valueCallback.onReceiveValue(null);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (builder.fileChooser != null) {
                return builder.fileChooser.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return false;
        }
    }
}
