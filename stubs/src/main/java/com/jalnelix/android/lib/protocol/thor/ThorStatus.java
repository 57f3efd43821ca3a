// Stand-in for the maker's Thor gateway library: status of a successful call.
package com.jalnelix.android.lib.protocol.thor;

public class ThorStatus {
    private final String apiName;

    public ThorStatus(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }
}
