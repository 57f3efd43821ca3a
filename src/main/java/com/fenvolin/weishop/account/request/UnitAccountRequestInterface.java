package com.fenvolin.weishop.account.request;

/**
 * Result of a request made through {@link com.fenvolin.weishop.account.api.IUnitAccountService}:
 * success, or failure with the server's error code and message as strings.
 */
public interface UnitAccountRequestInterface {

    void onRequestSuccess();

    /**
     * The error code and message arrive as strings, not numbers.
     */
    void onRequestFail(String errorCode, String errorMsg);
}
