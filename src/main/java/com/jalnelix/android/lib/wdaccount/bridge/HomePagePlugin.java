/*
 * Exposes one JS bridge call, LAHomePage in the page module, and hands it to the page event
 * callback held by ACConfig without acting on it itself.
 */
package com.jalnelix.android.lib.wdaccount.bridge;

import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomePagePlugin implements IPlugin {

    @Override
    public List<String> identifiers() {
        List<String> list = new ArrayList<>();
        list.add("LAHomePage");
        return list;
    }

    /**
     * Passes no Bundle and never invokes callback, so the web page gets no reply from here.
     */
    @Override
    public void handle(String identifier, JSONObject params, ICallback callback) {
        // 回调出去交给调用方处理
        ACConfig.getInstance().getPageEventCallback().onJSBridgeHandling(null, "page", "LAHomePage", null);
    }

    @Override
    public String module() {
        return "page";
    }
}
