/*
 * Wires a web view to one JSBridge that carries four plugins. The constructor builds the bridge
 * for a single FragmentActivity. extensionConfig adds the bridge's user-agent field to the web
 * creator. handle hands each URL pair to the bridge, and forwardActivityResult passes activity
 * results on to it. The owning activity must call forwardActivityResult from its own result
 * callback, or the bridge never sees those results.
 */
package com.jalnelix.android.lib.wdaccount.export.hybrid;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;
import com.jalnelix.android.lib.wdaccount.bridge.HomePagePlugin;
import com.jalnelix.android.lib.wdaccount.bridge.LogoutServicePlugin;
import com.jalnelix.android.lib.wdaccount.bridge.PopWebViewPlugin;
import com.qualator.lib.face.FacePlugin;
import com.qualator.lib.wdjsbridge.core.JSBridge;
import com.qualator.lib.wdjsbridge.interfaces.ILoader;
import com.qualator.lib.webview.WDWebCreator;
import com.qualator.lib.webview.external.IProtocolInterceptor;

public class HybridInterceptor implements IProtocolInterceptor {

    private JSBridge jsBridge;

    public HybridInterceptor(FragmentActivity fragmentActivity) {
        // The bridge is built once per interceptor and then shared by handle and
        // forwardActivityResult. The same activity fills both FacePlugin constructor arguments.
        jsBridge = JSBridge.create(fragmentActivity)
                .addPlugin(new PopWebViewPlugin(fragmentActivity))
                .addPlugin(new LogoutServicePlugin())
                .addPlugin(new HomePagePlugin())
                .addPlugin(new FacePlugin(fragmentActivity, fragmentActivity));

    }

    @Override
    public void extensionConfig(WDWebCreator webCreator) {
        webCreator.addUserAgent(JSBridge.userAgentField());
    }

    @Override
    public boolean handle(final WebView webView, String currentUrl, String targetUrl) {

        // Any URL the bridge chooses to load goes back into the same WebView that raised this
        // request.
        jsBridge.handle(currentUrl, targetUrl, new ILoader() {
            @Override
            public void loadUrl(String url) {
                webView.loadUrl(url);
            }
        });

        // Returns true in every case, whatever the bridge did with the URLs.
        return true;

    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        jsBridge.onActivityResult(requestCode, resultCode, data);
    }
}
