package com.jalnelix.android.lib.wdaccount.core.network.error;

/**
 * Thrown when a request class carries no ACThorApi annotation.
 */
public class RequestNotThorException extends RuntimeException {
    /**
     * Unchecked, so it can surface from request handling without a throws clause.
     */
    public RequestNotThorException(String message) {
        super(message);
    }
}
