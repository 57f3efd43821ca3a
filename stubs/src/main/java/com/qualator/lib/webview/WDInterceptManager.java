// Stand-in for the maker's web-container library (not served): the app-wide list of URL
// interceptors every web view created by WDWebCreator asks before following a link.
package com.qualator.lib.webview;

import com.qualator.lib.webview.external.interceptor.UrlLoadingInterceptor;

import java.util.ArrayList;
import java.util.List;

public class WDInterceptManager {

    private static final WDInterceptManager INSTANCE = new WDInterceptManager();

    private final List<UrlLoadingInterceptor> urlInterceptors = new ArrayList<>();

    public static WDInterceptManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerUrlInterceptor(UrlLoadingInterceptor interceptor) {
        if (interceptor != null && !urlInterceptors.contains(interceptor)) {
            urlInterceptors.add(interceptor);
        }
    }

    /**
     * True when one of the registered interceptors took the URL (asked in registration order).
     */
    public boolean interceptUrl(String url) {
        List<UrlLoadingInterceptor> copy;
        synchronized (this) {
            copy = new ArrayList<>(urlInterceptors);
        }
        for (UrlLoadingInterceptor interceptor : copy) {
            if (interceptor.shouldOverrideUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }
}
