// Stand-in for the maker's web-container library (not served): page-load progress of the web view
// it is set on.
package com.qualator.lib.webview.external.listener;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebView;

public interface ILoadListener {
    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    void onProgressChanged(WebView webView, int newProgress);

    void onReceivedTitle(WebView webView, String title);

    void doUpdateVisitedHistory();

    /**
     * Asked after the global URL interceptors; true when the listener took the URL.
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback);
}
