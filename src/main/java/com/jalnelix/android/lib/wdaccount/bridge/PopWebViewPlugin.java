/*
 * Lets a web page close its hosting screen: the popWebView call in the WDJSBridge module finishes
 * the Activity passed at construction.
 */
package com.jalnelix.android.lib.wdaccount.bridge;

import android.app.Activity;

import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PopWebViewPlugin implements IPlugin {

    /**
     * Kept for the plugin's lifetime; may be null.
     */
    private Activity activity;

    public PopWebViewPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public List<String> identifiers() {
        List<String> list = new ArrayList<>();
        list.add("popWebView");
        return list;
    }

    /**
     * Ignores identifier, params and callback; with a null activity the call does nothing.
     */
    @Override
    public void handle(String identifier, JSONObject params, ICallback callback) {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public String module() {
        return "WDJSBridge";
    }
}
