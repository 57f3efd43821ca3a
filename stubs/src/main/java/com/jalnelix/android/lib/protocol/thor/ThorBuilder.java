// Stand-in for the maker's Thor gateway library: one call (scope, API name, version, auth, params)
// and the type its answer is parsed into. The call goes through stub.server.Gateway.
package com.jalnelix.android.lib.protocol.thor;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import stub.server.Gateway;
import stub.server.ServerError;

public class ThorBuilder {
    String scope;
    String name;
    String version = "1.0";
    boolean callbackOnUI = true;
    boolean auth;
    Type type;
    Map<String, String> request = new HashMap<>();

    public static ThorBuilder newThorBuilder() {
        return new ThorBuilder();
    }

    public ThorBuilder setScope(String scope) { this.scope = scope; return this; }
    public ThorBuilder setName(String name) { this.name = name; return this; }
    public ThorBuilder setVersion(String version) { this.version = version; return this; }
    public ThorBuilder setCallbackOnUI(boolean callbackOnUI) { this.callbackOnUI = callbackOnUI; return this; }
    public ThorBuilder setAuth(boolean auth) { this.auth = auth; return this; }
    public ThorBuilder setType(Type type) { this.type = type; return this; }

    public ThorBuilder setRequest(Map<String, String> request) {
        this.request = request == null ? new HashMap<String, String>() : request;
        return this;
    }

    /**
     * Sends the call on the calling thread and parses the answer into the type.
     */
    public ThorResult execute() throws ThorException {
        try {
            String json = Gateway.call(scope, name, version, request, auth);
            return new ThorResult(new ThorStatus(), parse(json));
        } catch (ServerError e) {
            throw new ThorException(e.code, e.subCode, e.getMessage(), e.description, e.data, true);
        } catch (RuntimeException e) {
            throw new ThorException(-1, 0, String.valueOf(e.getMessage()), "网络异常", null, false);
        }
    }

    Object parse(String json) {
        if (type == null || type == String.class || type == Object.class) {
            return json;
        }
        return JSON.parseObject(json, type);
    }
}
