// Stand-in for the host app's build info. Not a test build (no built-in test account); the
// environment is read from the system property "wd.env" (default online), the default shop id
// from "wd.default_shopid" (default none).
package com.fenvolin.weishop.build;

public final class WDBuild {

    public static final String WD_ONLINE_ENV = "wd_online_env";
    public static final String WD_SANDBOX_ENV = "wd_sandbox_env";
    public static final String WD_TEST_ENV = "wd_test_env";

    private WDBuild() {
    }

    public static String getEnv() {
        return System.getProperty("wd.env", WD_ONLINE_ENV);
    }

    public static boolean isTestIn() {
        return false;
    }

    public static String getTestinAccount() {
        return "";
    }

    public static String getTestinPassword() {
        return "";
    }

    public static String getDefaultShopid() {
        return System.getProperty("wd.default_shopid", "");
    }
}
