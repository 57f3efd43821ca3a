/*
 * Serializable holder for one configuration string, returned by
 * ACGetConfigurationResponse.getPasswordConf.
 */
package com.jalnelix.android.lib.wdaccount.model;

import java.io.Serializable;

public class ACPasswordConfInfo implements Serializable{
    public String buttonLoginRegisterTitle;
}
