// Stand-in for the host base library's business helpers: the "logged out, please log in again"
// dialog, the jump to the host's home page, crash-report user data and exception reporting.
package com.fenvolin.weishop.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.fenvolin.weishop.boostbus.api.IBoostbusService;
import com.fenvolin.weishop.boostbus.api.IPageService;
import com.fenvolin.weishop.framework.SharedStorage;
import com.qualator.framework.Framework;

public final class WDBusinessUtils {

    private static final String TAG = "WDBusinessUtils";

    private WDBusinessUtils() {
    }

    /**
     * Tells the user the session ended; confirming (or, with no page open, right away) hands over
     * to the account service's logout handling.
     */
    public static void showLogoutDialog() {
        IPageService pageService = Framework.service("page_service");
        Activity top = pageService == null ? null : pageService.getTopActivity();
        if (top == null || top.isFinishing()) {
            logoutNow();
            return;
        }
        new AlertDialog.Builder(top)
                .setTitle("提示")
                .setMessage("登录已失效，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logoutNow();
                    }
                })
                .show();
    }

    private static void logoutNow() {
        IUnitAccountService service = Framework.service("unitAccount_service");
        if (service != null) {
            service.dealwithLogout();
        }
    }

    public static void jumpHomePage() {
        jumpHomePage(null);
    }

    public static void jumpHomePage(Runnable afterOpen) {
        IBoostbusService service = Framework.service("boostbus_service");
        service.openPage(Framework.appContext(), "LAHomePage", null,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, afterOpen);
    }

    /** Puts the signed-in user into the crash report data (here: the log). */
    public static void setCrashUserData() {
        SharedStorage storage = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT);
        Log.i(TAG, "crash user data: userId=" + storage.getString("sp_key_unit_account_userId", "")
                + " shopId=" + storage.getString("sp_key_unit_account_shopId", ""));
    }

    public static void dealWithException(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
