// Stand-in for the maker's JS-bridge library (not served): the answer a plugin gives to one call
// from the page. The bridge turns it into a call of the page's callback function.
package com.qualator.lib.wdjsbridge.interfaces;

import org.json.JSONObject;

public interface ICallback {
    /**
     * Answers the page with a success status and the given result (null gives an empty result).
     */
    void onSuccess(JSONObject result);

    /**
     * Answers the page with a failure status and the given message.
     */
    void onFail(String message);
}
