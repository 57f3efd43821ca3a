/*
 * Builds the account module's web and API addresses for the current environment. The environment
 * is read from ACConfig on every call, so a change of environment applies to the next URL built.
 * Two private helpers map the environment to an API host and an h5 host, and the public getters
 * append fixed paths to them. A system property can replace all six hosts when the class loads.
 * The class also holds length filters for the phone and nickname inputs. The diy and gaia page
 * getters return fixed addresses that neither the environment nor the property changes.
 */
package com.jalnelix.android.lib.wdaccount.utils;

import android.text.InputFilter;

import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.utils.ACEnv;

public class UrlConfig {

    public static String wdDailyHost = "https://wd.daily.mall.example";
    public static String wdPreHost = "https://wd.pre.mall.example";
    public static String ssoHost = "https://sso.mall.example";

    public static String h5DailyHost = "https://h5.daily.mall.example";
    public static String h5PreHost = "https://h5.pre.mall.example";
    public static String h5Host = "https://h5.mall.example";

    static {
        // A run on this machine serves the account and h5 pages itself: the system property
        // "account.web" (e.g. http://localhost:8080) then stands for every page host above.
        String web = System.getProperty("account.web");
        if (web != null && !web.isEmpty()) {
            // Static fields and blocks run in source order, so this block must stay below the host
            // initializers, or they would overwrite the property value.
            wdDailyHost = wdPreHost = ssoHost = h5DailyHost = h5PreHost = h5Host = web;
        }
    }

    /**
     * 手机号输入框长度过滤器
     */
    public static final InputFilter[] phoneInputFilters = new InputFilter[]{new InputFilter.LengthFilter(11)};

    /**
     * 昵称输入框长度过滤器
     */
    public static final InputFilter[] nameInputFilters = new InputFilter[] { new InputFilter.LengthFilter(30) };

    /**
     * api根目录
     */
    private static String getApiHost(){
        // ONLINE, and any environment other than DAILY or PRE, including null, uses ssoHost.
        if (ACConfig.getInstance().getEnv() == ACEnv.ONLINE){
            return ssoHost;
        } else if (ACConfig.getInstance().getEnv() == ACEnv.DAILY){
            return wdDailyHost;
        } else if (ACConfig.getInstance().getEnv() == ACEnv.PRE){
            return wdPreHost;
        } else {
            return ssoHost;
        }
    }

    /**
     * h5根目录
     */
    private static String getH5Host(){
        // Same mapping as getApiHost but over the h5 hosts; the fallback is h5Host.
        if (ACConfig.getInstance().getEnv() == ACEnv.ONLINE){
            return h5Host;
        } else if (ACConfig.getInstance().getEnv() == ACEnv.DAILY){
            return h5DailyHost;
        } else if (ACConfig.getInstance().getEnv() == ACEnv.PRE){
            return h5PreHost;
        } else {
            return h5Host;
        }
    }

    /**
     * 修改手机号地址
     */
    public static String getChangePhoneUrl() {
        // Only this page uses the h5 host; logoff and modify go to the API host.
        return getH5Host() + "/m/change-phone/index.html";
    }

    /**
     * 注销地址
     */
    public static String getLogoffUrl(){
        return getApiHost() + "/login/logoff/index.php";
    }

    /**
     * 修改个人信息地址
     */
    public static String getModifyUrl(){
        return getApiHost() + "/login/modify/index.php";
    }

    public static String getDiyPageUrl() {
        // Fixed address, untouched by the environment and by account.web.
        return "https://mall.example/diyPage/index.php?id=99063";
    }

    public static String getGaiaPageOne() {
        return "https://vmspub.mall.example/gaia/17756/18c7f852.html";
    }

    public static String getGaiaPageTwo() {
        return "https://vmspub.mall.example/gaia/16467/d6b3f3de.html";
    }

    public static String getGaiaPageThree() {
        return "https://vmspub.mall.example/gaia/14728/2044dc1f.html";
    }

}
