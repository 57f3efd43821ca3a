package com.jalnelix.android.lib.wdaccount.core.response;

/**
 * State of a change request (phone change, account cancel): status and the text the settings show.
 */
public class ACStatusQueryResponse extends ACAbsResponse {
    /**
     * Which change request the status belongs to, as served.
     */
    public String type;
    public String status;
    public String showCopy;
}
