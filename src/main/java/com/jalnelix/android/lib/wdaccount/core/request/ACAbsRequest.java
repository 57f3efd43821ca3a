package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;

import java.util.HashMap;

/**
 * Base of every server request: subclasses carry an ACThorApi annotation, fill {@link #param} in
 * getParam and name the response class the answer is parsed into.
 */
public abstract class ACAbsRequest {

    /**
     * A shared map: the getParam overrides add to it, so a second call keeps the keys the first
     * one put.
     */
    public HashMap<String, String> param = new HashMap<>();

    public HashMap<String, String> getParam() {
        return param;
    }

    public abstract Class<? extends ACAbsResponse> getResponse();

    @Override
    public String toString() {
        // Prints only parameter names, never values, e.g. ACWxLoginRequest[code].
        return getClass().getSimpleName() + param.keySet();
    }
}
