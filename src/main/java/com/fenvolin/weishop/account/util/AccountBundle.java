/*
 * Static helpers for the account module. They persist the current login snapshot to the module's
 * shared storage and remove it again. They also send local broadcasts, set shop flags and hand out
 * loggers. Each private getter builds a new AccountInnerApi and reads its login info, falling back
 * to a default when that info or the field is missing. saveLoginInfo combines those getters into
 * one synchronous commit.
 */
package com.fenvolin.weishop.account.util;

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

/**
 * Account模块-常量,方法等
 */

public class AccountBundle {

    private static Logger LOGGER = LoggerFactory.getLogger("account_bundle");
    public static int FLAG_ONE=1;
    public static int FLAG_TWO=2;
    public static int FLAG_THREE=3;
    public static int FLAG_FOUR=4;

    /**
     * 保存登录信息到共享参数
     */
    public static void saveLoginInfo() {

        // 登录token不写入日志
        LOGGER.eu("account", "onLoginInfoChanged",
                                               "content", "sp_key_unit_account_shopId="+getShopId()+"-sp_key_unit_account_userId="+getUserId()+
                                                "_sp_key_unit_account_wduss=***_sp_key_unit_account_token=***"+
                                                "_sp_key_unit_account_isLogin="+isLoggedIn()+"_sp_key_unit_account_buyId="+getUserId()+
                                                "_sp_key_unit_user_type="+getUserType());
        // The same login token is written under both the wduss and token keys, and the user id
        // also fills the buyId key.
        SharedPreferences.Editor editor = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).edit();
        editor.putString("sp_key_unit_account_shopId", getShopId());
        editor.putString("sp_key_unit_account_userId", getUserId());
        editor.putString("sp_key_unit_account_wduss", getLoginToken());
        editor.putString("sp_key_unit_account_token", getLoginToken());
        editor.putBoolean("sp_key_unit_account_isLogin",isLoggedIn());
        editor.putString("sp_key_unit_account_duId",getDuId());
        editor.putString("sp_key_unit_account_buyId",getUserId());
        editor.putInt("sp_key_unit_user_type",getUserType());
        // commit writes synchronously, so the values are on disk before the method returns.
        editor.commit();
    }

    /**
     * 清理登陆信息
     */
    public static void clearLoginInfo(){
        LOGGER.eu("account", "onLoginInfoClear",
                new Object[0]);
        // Removes the login keys plus the selected-shop flag, so a later login starts unselected.
        SharedPreferences.Editor editor = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).edit();
        editor.remove("sp_key_unit_account_shopId");
        editor.remove("sp_key_unit_account_userId");
        // Also removes a DeviceId key, which saveLoginInfo does not write.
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

    /**
     * 通知登录信息改变
     */
    public static void notifyLoginInfoChanged(){
        // Notifying a change only re-saves the current snapshot; no broadcast is sent.
        saveLoginInfo();
    }

    /**
     * 发送本地广播
     */
    public static void sendLocalBroadcast(String action) {

        Intent intent = new Intent();
        intent.setAction(action);
        WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), intent);
    }

    /**
     * 发送本地广播
     */
    public static void sendLocalBroadcastWithCallback(String action,CommonCallback callback) {

        Intent intent = new Intent();
        // The callback travels as an extra keyed by CommonCallback's class name, so receivers must
        // read it with that same key.
        intent.putExtra(CommonCallback.class.getName(), callback);
        intent.setAction(action);
        WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), intent);
    }

    /**
     * Uses the login sid first, then the build's default shop id, otherwise "". With no login info
     * and a default of "100", it returns "100".
     */
    private static String getShopId(){

        String shopId = "";
        AccountInnerApi accountInfoApi = new AccountInnerApi();
        if(accountInfoApi.getLoginInfo() != null && !TextUtils.isEmpty(accountInfoApi.getLoginInfo().getSid())){

            shopId = accountInfoApi.getLoginInfo().getSid();
        }

        if(TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(WDBuild.getDefaultShopid())){

            shopId = WDBuild.getDefaultShopid();
        }

        return shopId;
    }

    private static String getUserId(){

        String userId = "";
        AccountInnerApi accountInfoApi = new AccountInnerApi();
        if(accountInfoApi.getLoginInfo() != null && !TextUtils.isEmpty(accountInfoApi.getLoginInfo().getUid())){

            userId = accountInfoApi.getLoginInfo().getUid();
        }

        return userId;
    }

    /**
     * 获取登录Token
     */
    private static String getLoginToken(){
        // Returns "" when there is no login info or the token is empty, never null.
        String token = "";
        AccountInnerApi accountInfoApi = new AccountInnerApi();
        if(accountInfoApi.getLoginInfo() != null && !TextUtils.isEmpty(accountInfoApi.getLoginInfo().getLoginToken())){

            token = accountInfoApi.getLoginInfo().getLoginToken();
        }

        return token;
    }


    /**
     * The selected-shop flag is committed before the IM login broadcast, so listeners reading
     * storage see it set.
     */
    public static void markShopSelectedAndLogin() {
        SharedPreferences.Editor editor = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).edit();
        editor.putBoolean("sp_key_unit_selected_shop", true);
        editor.commit();

        AccountBundle.sendLocalBroadcast("qualator.im.intent.action.LOGIN");
    }

    /**
     * 告诉商家管理模块，当前商户有门店
     */
    public static void markUserHasShop() {
        // If getting the service or saving through it throws, the flag is written straight into
        // shop management storage instead.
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
     * Falls back to the user id when the login duid is empty, so the saved duId equals the userId
     * in that case.
     */
    private static String getDuId(){

        String duId = "";
        AccountInnerApi accountInfoApi = new AccountInnerApi();
        if(accountInfoApi.getLoginInfo() != null && !TextUtils.isEmpty(accountInfoApi.getLoginInfo().getDuid())){

            duId = accountInfoApi.getLoginInfo().getDuid();
        }
        if(TextUtils.isEmpty(duId)){
            duId = getUserId();
        }
        return duId;
    }

    /**
     * Returns 0 when there is no login info at all.
     */
    private static int getUserType(){

        AccountInnerApi accountInfoApi = new AccountInnerApi();
        if(accountInfoApi.getLoginInfo() != null ){
            return accountInfoApi.getLoginInfo().getUserType() ;
        }else{
            return 0;
        }
    }

    private static boolean isLoggedIn(){

        return ACHelper.isLogin();
    }

    public static Logger getLogger(){

        return  LOGGER;
    }

    /**
     * A null or empty tag returns the shared logger. A tag such as "pay" gets the logger named
     * "account_bundle_pay".
     */
    public static Logger getLoggerForTag(String tag){

        if(TextUtils.isEmpty(tag)){
            return getLogger();
        }
        else{
            return LoggerFactory.getLogger("account_bundle_" + tag);
        }
    }

    /**
     * 当前activity是否已销毁或正在结束
     */
    public static boolean isActivityDestroyed(Activity activity) {
        // isDestroyed is only checked on API 17 and later. Older devices rely on isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return true;
        } else if (activity.isFinishing()) {
            return true;
        } else return false;
    }

}
