/*
 * Checked exception carrying the server's error fields or a local failure. The constructors never
 * pass the message to Exception, so getMessage returns only this class's own message field.
 */
package com.jalnelix.android.lib.wdaccount.core.model;

/**
 * Error answer of the server (code, subCode, message, description, data) or a local failure.
 */
public class ACException extends Exception {
    private int code;
    private int subCode;
    private String message;
    private String description;
    /**
     * data is filled only through setData, because no constructor takes it.
     */
    private Object data;
    /**
     * remote is set only by the five-argument constructor or by setRemote. The other constructors
     * leave it false and leave subCode at 0.
     */
    private boolean remote;

    public ACException() {
    }

    public ACException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ACException(int code, String message, String description) {
        this.code = code;
        this.message = message;
        this.description = description;
    }

    public ACException(int code, int subCode, String message, String description, boolean remote) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
        this.description = description;
        this.remote = remote;
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public int getSubCode() { return subCode; }
    public void setSubCode(int subCode) { this.subCode = subCode; }
    @Override
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public boolean getRemote() { return remote; }
    public void setRemote(boolean remote) { this.remote = remote; }

    @Override
    public String toString() {
        // toString leaves out data and remote, so logs show only the code, subCode, message and
        // description.
        return "ACException{code=" + code + ", subCode=" + subCode + ", message='" + message
                + "', description='" + description + "'}";
    }
}
