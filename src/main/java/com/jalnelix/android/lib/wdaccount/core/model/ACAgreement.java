package com.jalnelix.android.lib.wdaccount.core.model;

import java.io.Serializable;

/**
 * An agreement the login screens link to: shown name and page URL.
 */
public class ACAgreement implements Serializable {
    private String name;
    /**
     * Page the login screens open for this agreement. The name is the link text shown.
     */
    private String url;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
