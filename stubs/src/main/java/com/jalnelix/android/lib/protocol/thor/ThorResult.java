// Stand-in for the maker's Thor gateway library: result of a synchronous call.
package com.jalnelix.android.lib.protocol.thor;

public class ThorResult {
    private final ThorStatus status;
    private final Object result;

    public ThorResult(ThorStatus status, Object result) {
        this.status = status;
        this.result = result;
    }

    public ThorStatus getStatus() {
        return status;
    }

    public Object getResult() {
        return result;
    }
}
