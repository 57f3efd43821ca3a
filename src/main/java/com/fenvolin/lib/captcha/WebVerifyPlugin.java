/*
 * Registers three bridge actions under the WDJSBridge module and forwards each handled action,
 * with its JSON parameters, to one settable callback; the bridge's ICallback is never used.
 */
package com.fenvolin.lib.captcha;

import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebVerifyPlugin implements IPlugin {


    @Override
    public List<String> identifiers() {
        // Builds a new list on each call, so a caller can change it without affecting later calls.
        List<String> methodNames = new ArrayList<>();
        methodNames.add("webCode");
        methodNames.add("webCodeReady");
        methodNames.add("webCodeError");

        return methodNames;
    }

    @Override
    public void handle(String action, JSONObject params, ICallback callback) {
        // With no callback registered, the action is dropped silently.
        if(mWebVerifyPluginCallBack != null){
            mWebVerifyPluginCallBack.handle(action,params);
        }
    }

    /**
     * Package-private and null until setWebVerifyPluginCallBack is called.
     */
    WebVerifyPluginCallBack mWebVerifyPluginCallBack;

    public WebVerifyPluginCallBack getWebVerifyPluginCallBack() {
        return mWebVerifyPluginCallBack;
    }

    public void setWebVerifyPluginCallBack(WebVerifyPluginCallBack webVerifyPluginCallBack) {
        this.mWebVerifyPluginCallBack = webVerifyPluginCallBack;
    }

    @Override
    public String module() {
        return "WDJSBridge";
    }

    public interface WebVerifyPluginCallBack{
        void handle(String action,JSONObject obj);
    }
}
