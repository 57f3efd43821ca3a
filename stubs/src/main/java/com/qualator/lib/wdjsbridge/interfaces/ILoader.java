// Stand-in for the maker's JS-bridge library (not served): loads a URL (usually "javascript:...")
// into the web view that made the bridge call.
package com.qualator.lib.wdjsbridge.interfaces;

public interface ILoader {
    void loadUrl(String url);
}
