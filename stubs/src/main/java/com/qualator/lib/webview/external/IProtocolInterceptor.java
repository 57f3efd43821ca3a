// Stand-in for the maker's web-container library (not served): takes the page's JS-bridge calls
// (URLs with the bridge scheme) and may configure the web view when it is created.
package com.qualator.lib.webview.external;

import com.qualator.lib.webview.WDWebCreator;
import com.tencent.smtt.sdk.WebView;

public interface IProtocolInterceptor {
    /**
     * Called once when the web view is created (e.g. to extend the user agent).
     */
    void extensionConfig(WDWebCreator webCreator);

    /**
     * Called for a bridge URL the page at currentUrl loads; true when consumed.
     */
    boolean handle(WebView webView, String currentUrl, String targetUrl);
}
