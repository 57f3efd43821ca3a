/*
 * Holds the route string for the account setting screen.
 */
package com.fenvolin.weishop.account;

public final class C {


    /**
     * AccountSetting 界面url
     */
    public static final String ACCOUNT_ACCOUNTSETTING = "account/accountsetting$";

}
