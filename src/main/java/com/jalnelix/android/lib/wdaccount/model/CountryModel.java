package com.jalnelix.android.lib.wdaccount.model;

import java.io.Serializable;

/**
 * A country picked in the zone-code picker: its dialing code and its name. Built from a row of the
 * country list (ACStatusResult: code is the dialing code, message the name).
 */
public class CountryModel implements Serializable {
    /**
     * Serializable, so it can be passed as an Intent or Bundle extra.
     */
    public int code;
    public String name;

    public CountryModel() {
    }

    public CountryModel(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static CountryModel from(ACStatusResult row) {
        // A null row gives null rather than an empty model.
        return row == null ? null : new CountryModel(row.code, row.message);
    }
}
