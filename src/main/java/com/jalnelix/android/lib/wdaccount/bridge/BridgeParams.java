package com.jalnelix.android.lib.wdaccount.bridge;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Turns a bridge call's JSON params into the Bundle the page event callback reads
 * (onJSBridgeHandling): every top-level value is put as its string form, so "type": 1 and
 * "type": "1" read the same; JSON null is left out.
 */
final class BridgeParams {

    private BridgeParams() {
    }

    static Bundle toBundle(JSONObject params) {
        Bundle bundle = new Bundle();
        if (params == null) {
            return bundle;
        }
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // isNull is true for JSON null and for a missing key, so the text "null" is never put.
            if (params.isNull(key)) {
                continue;
            }
            // Nested objects and arrays go in as their JSON text, e.g. {"a":1}.
            bundle.putString(key, String.valueOf(params.opt(key)));
        }
        return bundle;
    }
}
