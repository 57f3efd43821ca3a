/*
 * Serializable pairing of a session id string with a ShowModel.
 */
package com.jalnelix.android.lib.wdaccount.model;

import java.io.Serializable;

public class ChangeBindModel implements Serializable {

    public String     sessionId;
    public ShowModel  showModel;

}
