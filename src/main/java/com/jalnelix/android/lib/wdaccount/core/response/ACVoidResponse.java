package com.jalnelix.android.lib.wdaccount.core.response;

/**
 * Answer with no fields the client keeps.
 */
public class ACVoidResponse extends ACAbsResponse {
}
