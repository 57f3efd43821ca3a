/*
 * Serializable wrapper around a single phone number string.
 */
package com.jalnelix.android.lib.wdaccount.model;

import java.io.Serializable;

public class ConfirmPhone implements Serializable {
    public String phoneNum;
}
