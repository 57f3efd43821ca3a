// Stand-in for the maker's JS-bridge library (not served). A page calls native code by loading a
// bridge URL:
//   wdjsbridge://invoke?module=<module>&identifier=<action>&params=<url-encoded JSON>&callbackId=<id>
// (the helper that HELPER_SCRIPT installs as window.WDJSBridge.call(module, identifier, params, fn)
// builds it). The web view hands such URLs to its protocol interceptor, which calls handle(); the
// bridge finds the plugin that lists the identifier (this bridge's plugins first, then the global
// ones, a matching module preferred) and answers the page's callback by loading
//   javascript:WDJSBridge._onResponse("<id>", {"status":"success","result":{...}})
// or {"status":"fail","message":"..."} into the same web view.
package com.qualator.lib.wdjsbridge.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qualator.lib.wdjsbridge.interfaces.IActivityPlugin;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.ILoader;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JSBridge {

    private static final String TAG = "JSBridge";

    public static final String SCHEME = "wdjsbridge";

    /**
     * Name of the native object the web creator adds to the page; the helper hands calls to it.
     */
    public static final String NATIVE_INTERFACE = "WDJSBridgeNative";

    /**
     * Script installed into each page (the web creator runs it when a page finishes loading):
     * window.WDJSBridge.call(module, identifier, params, callback(response)).
     */
    public static final String HELPER_SCRIPT = "(function(){"
            + "if(window.WDJSBridge&&window.WDJSBridge._native)return;"
            + "var seq=0,cbs={};"
            + "window.WDJSBridge={_native:true,"
            + "call:function(m,i,p,f){var id='cb'+(++seq);if(f)cbs[id]=f;"
            + "var u='" + SCHEME + "://invoke?module='+encodeURIComponent(m||'')+'&identifier='+encodeURIComponent(i)"
            + "+'&params='+encodeURIComponent(JSON.stringify(p||{}))+'&callbackId='+id;"
            + "if(window." + NATIVE_INTERFACE + "){window." + NATIVE_INTERFACE + ".invoke(u);return;}"
            + "var fr=document.createElement('iframe');fr.style.display='none';fr.src=u;"
            + "document.documentElement.appendChild(fr);setTimeout(function(){fr.parentNode&&fr.parentNode.removeChild(fr);},0);},"
            + "_onResponse:function(id,r){var f=cbs[id];delete cbs[id];if(f)f(r);}};"
            + "if(window.onWDJSBridgeReady)window.onWDJSBridgeReady();"
            + "})();";

    private final List<IPlugin> plugins = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private JSBridge() {
    }

    /** The plug-ins hold the activity they work with; the bridge itself needs none. */
    public static JSBridge create(Activity activity) {
        return new JSBridge();
    }

    /**
     * Marker appended to the web view's user agent so a page can tell the bridge is there.
     */
    public static String userAgentField() {
        return " WDJSBridge/1.0";
    }

    public static boolean isBridgeUrl(String url) {
        return url != null && url.startsWith(SCHEME + "://");
    }

    public JSBridge addPlugin(IPlugin plugin) {
        if (plugin != null) {
            plugins.add(plugin);
        }
        return this;
    }

    /**
     * Handles one bridge URL coming from the page at currentUrl; answers through loader.
     */
    public void handle(String currentUrl, String targetUrl, final ILoader loader) {
        if (!isBridgeUrl(targetUrl)) {
            Log.w(TAG, "not a bridge call: " + targetUrl);
            return;
        }
        Uri uri = Uri.parse(targetUrl);
        String module = uri.getQueryParameter("module");
        String identifier = uri.getQueryParameter("identifier");
        String paramText = uri.getQueryParameter("params");
        final String callbackId = uri.getQueryParameter("callbackId");
        ICallback callback = new ICallback() {
            private boolean answered;

            @Override
            public void onSuccess(JSONObject result) {
                JSONObject response = new JSONObject();
                try {
                    response.put("status", "success");
                    response.put("result", result == null ? new JSONObject() : result);
                } catch (JSONException ignored) {
                }
                answer(response);
            }

            @Override
            public void onFail(String message) {
                JSONObject response = new JSONObject();
                try {
                    response.put("status", "fail");
                    response.put("message", message == null ? "" : message);
                } catch (JSONException ignored) {
                }
                answer(response);
            }

            private void answer(JSONObject response) {
                synchronized (this) {
                    if (answered) return;
                    answered = true;
                }
                if (TextUtils.isEmpty(callbackId) || loader == null) return;
                // a javascript: URL may be percent-decoded by the web view: '%' (only possible inside
                // JSON strings) is written as its JSON escape
                final String script = ("javascript:window.WDJSBridge&&WDJSBridge._onResponse("
                        + JSONObject.quote(callbackId) + "," + response.toString() + ")").replace("%", "\\u0025");
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    loader.loadUrl(script);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loader.loadUrl(script);
                        }
                    });
                }
            }
        };
        if (TextUtils.isEmpty(identifier)) {
            callback.onFail("no identifier");
            return;
        }
        JSONObject params;
        try {
            params = TextUtils.isEmpty(paramText) ? new JSONObject() : new JSONObject(paramText);
        } catch (JSONException e) {
            callback.onFail("bad params");
            return;
        }
        IPlugin plugin = findPlugin(module, identifier);
        if (plugin == null) {
            Log.w(TAG, "no plugin for " + module + "." + identifier);
            callback.onFail("unsupported: " + identifier);
            return;
        }
        try {
            plugin.handle(identifier, params, callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "plugin failed: " + identifier, e);
            callback.onFail("native error");
        }
    }

    private IPlugin findPlugin(String module, String identifier) {
        List<IPlugin> all = new ArrayList<>(plugins);
        all.addAll(JSBridgeGlobal.getInstance().getPlugins());
        IPlugin any = null;
        for (IPlugin plugin : all) {
            List<String> ids = plugin.identifiers();
            if (ids == null || !ids.contains(identifier)) continue;
            if (TextUtils.isEmpty(module) || module.equals(plugin.module())) {
                return plugin;
            }
            if (any == null) any = plugin;
        }
        return any;
    }

    /**
     * Forwards an activity result to every plugin that starts activities.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof IActivityPlugin) {
                ((IActivityPlugin) plugin).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
