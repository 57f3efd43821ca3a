/*
 * Routes bridge protocol calls from a web view into a JSBridge that carries the popup web view,
 * logout service and home page plugins, plus OCR and face plugins when the host is a
 * FragmentActivity. extensionConfig adds the bridge's user agent field to the web view being
 * built. handle passes every call to the bridge with a loader that loads any URL the bridge asks
 * for into the same web view. The host must forward onActivityResult so plugin-started activities
 * can return results.
 */
package com.jalnelix.android.lib.wdaccount.export.hybrid;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;
import com.jalnelix.android.lib.wdaccount.bridge.HomePagePlugin;
import com.jalnelix.android.lib.wdaccount.bridge.LogoutServicePlugin;
import com.jalnelix.android.lib.wdaccount.bridge.PopWebViewPlugin;
import com.qualator.lib.face.FacePlugin;
import com.qualator.lib.face.OCRPlugin;
import com.qualator.lib.wdjsbridge.core.JSBridge;
import com.qualator.lib.wdjsbridge.interfaces.ILoader;
import com.qualator.lib.webview.WDWebCreator;
import com.qualator.lib.webview.external.IProtocolInterceptor;

public class JSBridgeInterceptor implements IProtocolInterceptor {

    private JSBridge bridge;

    public JSBridgeInterceptor(Activity activity) {
        // The activity is passed so that OCRPlugin can start activities; their results come
        // back through onActivityResult below.
        this.bridge = JSBridge.create(activity).addPlugin(new PopWebViewPlugin(activity)).addPlugin(new LogoutServicePlugin()).addPlugin(new HomePagePlugin());
        // The OCR and face plugins need a FragmentActivity; with a plain Activity they are left
        // out and the bridge has only the first three plugins.
        if (activity instanceof FragmentActivity) bridge.addPlugin(new OCRPlugin(activity, (FragmentActivity) activity));
        if (activity instanceof FragmentActivity) bridge.addPlugin(new FacePlugin(activity, (FragmentActivity) activity));
    }

    /**
     * 扩展配置
     */
    @Override
    public void extensionConfig(WDWebCreator webCreator) {
        webCreator.addUserAgent(JSBridge.userAgentField());
    }

    /**
     * 交给JSBridge处理协议调用
     */
    @Override
    public boolean handle(final WebView webView, String currentUrl, String targetUrl) {
        bridge.handle(currentUrl, targetUrl, new ILoader() {
            @Override
            public void loadUrl(String url) {
                webView.loadUrl(url);
            }
        });
        // Always reports the call as handled, whatever the bridge did with it.
        return true;
    }

    /**
     * Hosts call this from their own onActivityResult; without it, results of activities started
     * by plugins never reach them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        bridge.onActivityResult(requestCode, resultCode, data);
    }
}
