// Stand-in for the maker's JS-bridge library (not served): one native handler the page can call by
// identifier.
package com.qualator.lib.wdjsbridge.interfaces;

import org.json.JSONObject;

import java.util.List;

public interface IPlugin {
    /**
     * The action names this plugin answers.
     */
    List<String> identifiers();

    void handle(String identifier, JSONObject params, ICallback callback);

    /**
     * The module (namespace) the page names together with the identifier.
     */
    String module();
}
