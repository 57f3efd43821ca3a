package com.jalnelix.android.lib.wdaccount.core.model;

import java.io.Serializable;

/**
 * Data of a risk-control error: the page the user must pass.
 */
public class ACRiskInfo implements Serializable {
    /**
     * The page to open so the user can pass the risk check.
     */
    private String redirect;

    public String getRedirect() { return redirect; }
    public void setRedirect(String redirect) { this.redirect = redirect; }
}
