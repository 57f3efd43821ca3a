package com.jalnelix.android.lib.wdaccount.core.response;

import java.io.Serializable;

/**
 * Base of every server answer. The network adapter parses the answer into the request's response
 * class and then calls postResolve with the answer's JSON, so a response can keep what it carries.
 */
public abstract class ACAbsResponse implements Serializable {

    /**
     * @param s the answer as JSON text
     */
    public void postResolve(String s) {
    }
}
