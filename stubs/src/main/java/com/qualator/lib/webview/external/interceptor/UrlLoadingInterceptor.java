// Stand-in for the maker's web-container library (not served): a global URL interceptor
// (registered in WDInterceptManager) asked before any web view follows a link.
package com.qualator.lib.webview.external.interceptor;

public interface UrlLoadingInterceptor {
    /**
     * True when the URL was taken over and must not be loaded.
     */
    boolean shouldOverrideUrlLoading(String url);
}
