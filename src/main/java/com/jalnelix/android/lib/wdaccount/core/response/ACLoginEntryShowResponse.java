/*
 * Response type that carries a single public show string; its postResolve does no extra work on
 * the string it is given.
 */
package com.jalnelix.android.lib.wdaccount.core.response;

public class ACLoginEntryShowResponse extends ACAbsResponse {
    public String show;

    @Override
    public void postResolve(String s) {

    }
}
