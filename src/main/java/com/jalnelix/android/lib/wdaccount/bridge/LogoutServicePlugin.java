/*
 * Registers ACLogoutService in the service module and forwards each matching bridge call, with its
 * params turned into a Bundle, to the page event callback held by ACConfig.
 */
package com.jalnelix.android.lib.wdaccount.bridge;

import android.os.Bundle;

import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LogoutServicePlugin implements IPlugin {

    @Override
    public List<String> identifiers() {
        List<String> list = new ArrayList<>();
        list.add("ACLogoutService");
        return list;
    }

    @Override
    public void handle(String identifier, JSONObject params, ICallback callback) {
        // Identifiers other than ACLogoutService do nothing; in both cases the bridge callback is
        // not invoked, so any reply to the page must come from the host.
        if ("ACLogoutService".equals(identifier)) {
            // Bridge params are converted to a Bundle before handing them to the configured page
            // event callback.
            Bundle bundle = BridgeParams.toBundle(params);
            // 回调出去交给调用方处理
            ACConfig.getInstance().getPageEventCallback().onJSBridgeHandling(null, "service", "ACLogoutService", bundle);
        }
    }

    @Override
    public String module() {
        return "service";
    }
}
