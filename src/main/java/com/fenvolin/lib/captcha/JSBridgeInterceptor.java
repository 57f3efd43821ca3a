/*
 * Connects a WebView to a JSBridge created for one activity. extensionConfig adds the bridge's
 * user-agent field to the web creator, handle passes each intercepted URL to the bridge with a
 * loader that loads into the same WebView, and activity results are forwarded to the bridge.
 */
package com.fenvolin.lib.captcha;

import android.app.Activity;
import android.content.Intent;

import com.tencent.smtt.sdk.WebView;
import com.qualator.lib.wdjsbridge.core.JSBridge;
import com.qualator.lib.wdjsbridge.interfaces.ILoader;
import com.qualator.lib.webview.WDWebCreator;
import com.qualator.lib.webview.external.IProtocolInterceptor;

public class JSBridgeInterceptor implements IProtocolInterceptor {
    private JSBridge mJSBridge;

    public JSBridgeInterceptor(Activity activity) {
        mJSBridge = JSBridge.create(activity);
    }

    public void extensionConfig(WDWebCreator webCreator) {
         webCreator.addUserAgent(JSBridge.userAgentField());

    }

    @Override
    public boolean handle(final WebView webView, String url, String uri) {
        mJSBridge.handle(url, uri, new ILoader() {
            @Override
            public void loadUrl(String uri) {
                webView.loadUrl(uri);
            }
        });
        // Returns true whatever the bridge does, so the URL always counts as handled.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mJSBridge.onActivityResult(requestCode, resultCode, data);
    }

    public JSBridge getJSBridge() {
        return mJSBridge;
    }
}
