// Stand-in for the maker's Thor gateway library: an error answer of the gateway or a transport failure.
package com.jalnelix.android.lib.protocol.thor;

public class ThorException extends Exception {
    private final int code;
    private final int subCode;
    private final String description;
    private final Object data;
    private final boolean remote;

    public ThorException(int code, int subCode, String message, String description, Object data, boolean remote) {
        super(message);
        this.code = code;
        this.subCode = subCode;
        this.description = description;
        this.data = data;
        this.remote = remote;
    }

    public int getCode() { return code; }
    public int getSubCode() { return subCode; }
    public String getDescription() { return description; }
    public Object getData() { return data; }
    public boolean getRemote() { return remote; }
}
