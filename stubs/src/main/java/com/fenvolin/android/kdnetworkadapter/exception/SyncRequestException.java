// Stand-in for the maker's network adapter: error of a synchronous gateway call.
package com.fenvolin.android.kdnetworkadapter.exception;

public class SyncRequestException extends Exception {
    private final int code;
    private final int subCode;
    private final String description;

    public SyncRequestException(int code, int subCode, String message, String description) {
        super(message);
        this.code = code;
        this.subCode = subCode;
        this.description = description;
    }

    public int getCode() { return code; }
    public int getSubCode() { return subCode; }
    public String getDescription() { return description; }
}
