/*
 * Extends ACLoginRelationResponse with two private strings, registered and session, each reached
 * through a getter and a setter. registered is a String, not a boolean, and both stay null until
 * set.
 */
package com.jalnelix.android.lib.wdaccount.response;

import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;

public class ACLoginRelationBjResponse extends ACLoginRelationResponse {

    private String registered;

    private String session;

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
