/*
 * Static helpers for the account module's login state. They copy the current login info, read
 * through AccountInnerApi and ACHelper, into the ACCOUNT shared storage and remove it again on
 * logout. They also send local broadcasts, record shop flags, hand out loggers and check whether
 * an activity is still alive. Each private getter builds a fresh AccountInnerApi and returns an
 * empty string or zero when no login info exists, so saving never writes null.
 */
package com.fenvolin.weishop.account.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.weishop.account.innerApi.AccountInnerApi;
import com.fenvolin.weishop.build.WDBuild;
import com.fenvolin.weishop.framework.CommonCallback;
import com.fenvolin.weishop.framework.SharedStorage;
import com.fenvolin.weishop.shop.management.api.IShopManagerService;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.qualator.framework.Framework;

public class AccountSession {

    private static Logger logger = LoggerFactory.getLogger("account_bundle");

    public static int STATUS_1 = 1;
    public static int STATUS_2 = 2;
    public static int STATUS_3 = 3;
    public static int STATUS_4 = 4;

    /** userScene reported to the push service: login right after registering, or a normal login. */
    public static final int SCENE_FIRST_LOGIN = 1;
    public static final int SCENE_NORMAL_LOGIN = 2;

    /**
     * Writes a snapshot of the live login state. It must be called again after the login info
     * changes, which is what refreshLoginInfo does.
     */
    public static void saveLoginInfo(){
        // the login token is masked so it does not end up in the log
        String maskedToken = TextUtils.isEmpty(getLoginToken()) ? "" : "***";
        logger.eu("account"
                ,"onLoginInfoChanged"
                ,"content","sp_key_unit_account_shopId=" + getShopId()
                        + "-sp_key_unit_account_userId=" + getUserId()
                        + "_sp_key_unit_account_wduss=" + maskedToken
                        + "_sp_key_unit_account_token=" + maskedToken
                        + "_sp_key_unit_account_isLogin=" + isLoggedIn()
                        + "_sp_key_unit_account_buyId=" + getUserId()
                        + "_sp_key_unit_user_type=" + getUserType());

        SharedPreferences.Editor editor = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).edit();
        editor.putString("sp_key_unit_account_shopId", getShopId());
        editor.putString("sp_key_unit_account_userId", getUserId());
        // The same login token is stored under both the wduss and token keys. The user id is
        // likewise repeated under buyId.
        editor.putString("sp_key_unit_account_wduss", getLoginToken());
        editor.putString("sp_key_unit_account_token", getLoginToken());
        editor.putBoolean("sp_key_unit_account_isLogin", isLoggedIn());
        editor.putString("sp_key_unit_account_duId", getDuId());

        editor.putString("sp_key_unit_account_buyId", getUserId());
        editor.putInt("sp_key_unit_user_type", getUserType());
        // commit writes synchronously, so code that reads storage right after this call sees the
        // new values.
        editor.commit();
    }

    public static void clearLoginInfo() {
        // Resets the attend-shop flag first. A missing service or a failing call is swallowed, so
        // the keys below are removed anyway.
        try {
            IShopManagerService shopManagerService = Framework.service("ShopManagerService");
            shopManagerService.saveAttendShop("false");
        } catch (Exception e) {
        }

        logger.eu("account",
                "onLoginInfoClear");
        SharedPreferences.Editor editor = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).edit();
        editor.remove("sp_key_unit_account_shopId");
        editor.remove("sp_key_unit_account_userId");
        // DeviceId and selected_shop are removed here although saveLoginInfo never writes them.
        editor.remove("sp_key_unit_account_DeviceId");
        editor.remove("sp_key_unit_account_wduss");
        editor.remove("sp_key_unit_account_token");
        editor.remove("sp_key_unit_account_isLogin");
        editor.remove("sp_key_unit_user_type");
        editor.remove("sp_key_unit_account_duId");
        editor.remove("sp_key_unit_account_buyId");
        editor.remove("sp_key_unit_selected_shop");
        editor.commit();
    }

    public static void refreshLoginInfo(){
        saveLoginInfo();
    }

    public static void sendLoginBroadcast(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(),intent);
    }

    public static void sendBroadcastWithCallback(String action,CommonCallback commonCallback){
        Intent intent = new Intent();
        // Receivers look the callback up under CommonCallback's fully qualified class name.
        intent.putExtra(CommonCallback.class.getName(),commonCallback);
        intent.setAction(action);
        WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(),intent);
    }

    /**
     * Uses the login's sid, then the build's default shop id, and otherwise returns an empty
     * string.
     */
    private static String getShopId() {
        AccountInnerApi accountInnerApi = new AccountInnerApi();
        String shopId = "";
        if(null != accountInnerApi.getLoginInfo() && !TextUtils.isEmpty(accountInnerApi.getLoginInfo().getSid())){
            shopId = accountInnerApi.getLoginInfo().getSid();
        }

        if(TextUtils.isEmpty(shopId)){
            if(!TextUtils.isEmpty(WDBuild.getDefaultShopid())){
                shopId = WDBuild.getDefaultShopid();
            }
        }
        return shopId;
    }


    private static String getUserId() {
        AccountInnerApi accountInnerApi = new AccountInnerApi();
        String uid = "";
        if(null != accountInnerApi.getLoginInfo() && !TextUtils.isEmpty(accountInnerApi.getLoginInfo().getUid())){
            uid = accountInnerApi.getLoginInfo().getUid();
        }
        return uid;
    }


    private static String getLoginToken() {
        AccountInnerApi accountInnerApi = new AccountInnerApi();
        String loginToken = "";
        if(null != accountInnerApi.getLoginInfo() && !TextUtils.isEmpty(accountInnerApi.getLoginInfo().getLoginToken())){
            loginToken = accountInnerApi.getLoginInfo().getLoginToken();
        }
        return loginToken;
    }

    public static void markShopSelected() {
        SharedPreferences.Editor editor = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).edit();
        editor.putBoolean("sp_key_unit_selected_shop", true);
        editor.commit();
        //发送一个广播
        sendLoginBroadcast("qualator.im.intent.action.LOGIN");
    }

    public static void markUserHasShop() {
        // If the shop manager service cannot be reached or throws, the has-shop flag is written
        // directly into the SHOPMANAGEMENT storage instead.
        try {
            IShopManagerService shopManagerService = Framework.service("ShopManagerService");
            shopManagerService.saveUserHasShop("true");
        } catch (Exception e) {
            SharedPreferences.Editor editor = SharedStorage.getSharedStorage(SharedStorage.ModuleName.SHOPMANAGEMENT).edit();
            editor.putBoolean("sp_key_unit_shop_management_has_shop", true);
            editor.commit();
        }
    }

    /**
     * Falls back to the user id when the login has no duid. With no login info at all, both are
     * empty.
     */
    private static String getDuId(){
        AccountInnerApi accountInnerApi = new AccountInnerApi();
        String duid = "";
        if(null != accountInnerApi.getLoginInfo() && !TextUtils.isEmpty(accountInnerApi.getLoginInfo().getDuid())){
            duid = accountInnerApi.getLoginInfo().getDuid();
        }
        if(TextUtils.isEmpty(duid)){
            duid = getUserId();
        }
        return duid;
    }

    /**
     * Returns 0 when there is no login info.
     */
    private static int getUserType() {
        AccountInnerApi accountInnerApi = new AccountInnerApi();
        int userType = 0;
        if(null != accountInnerApi.getLoginInfo() ){
            userType = accountInnerApi.getLoginInfo().getUserType();
        }
        return userType;
    }

    private static boolean isLoggedIn(){
        return ACHelper.isLogin();
    }

    public static Logger getLogger() {

        return logger;
    }

    /**
     * A null or empty name returns the shared account_bundle logger. A name such as login gives a
     * logger named account_bundle_login.
     */
    public static Logger getNamedLogger(String name) {

        if (TextUtils.isEmpty(name)) {
            return logger;
        }

        return LoggerFactory.getLogger("account_bundle_" + name);
    }

    /**
     * isDestroyed is only checked on API 17 and above. Older versions rely on isFinishing alone.
     */
    public static boolean isActivityDead(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return true;
            }
        }
        return activity.isFinishing();
    }
}
