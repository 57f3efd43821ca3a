/*
 * Account plugin application that supplies the module's startup tasks and listens for
 * account-related local broadcasts. getInitTaskList returns the init, check and P3 tasks in that
 * order. The same call also registers the receiver on the local broadcast utility, and onDestroy
 * unregisters it. The receiver maps each action to a number and hands logout and token-refresh
 * work to the service fetched from Framework under "unitAccount_service". isSupport reports which
 * jump names this parser accepts.
 */
package com.fenvolin.weishop.account.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.weishop.account.helper.AccountSession;
import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.fenvolin.weishop.account.init.CheckP3Task;
import com.fenvolin.weishop.account.init.UnitAccountCheckTask;
import com.fenvolin.weishop.account.init.UnitAccountInitTask;
import com.fenvolin.weishop.base.application.PluginApplication;
import com.fenvolin.weishop.base.jump.IJumpParser;
import com.qualator.framework.Framework;
import com.qualator.framework.bundle.Bundle;
import com.qualator.framework.init.InitTask;

import java.util.ArrayList;
import java.util.List;

public class UnitAccountApplication extends PluginApplication implements IJumpParser {

    private static final String ACTION_REFRESH_TOKEN = "qualator.intent.action.account.REFRESH_TOKEN";
    /**
     * This string ending in LOGIN is the action the receiver treats as a logout request.
     */
    private static final String ACTION_LOGOUT = "qualator.intent.action.account.LOGIN";

    /**
     * Converts the action into a type code first and acts on that code second, so an unknown
     * action keeps type -1 and does nothing.
     */
    private BroadcastReceiver mUnitAccountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            int type = -1;
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "qualator.intent.action.GUID_CHANGED":
                        type = 0;
                        break;
                    case "qualator.intent.action.LOCATION_CHANGED":
                        type = 1;
                        break;
                    case ACTION_LOGOUT:
                        type = 2;
                        break;
                    case ACTION_REFRESH_TOKEN:
                        type = 3;
                        break;
                    default:
                        break;
                }
                // GUID and location changes are registered and decoded but need no work here.
                switch (type) {
                    case 0:
                    case 1:
                        break;
                    case 2:

                        // Logs the inner login with channel "bro" before asking the account
                        // service to handle the logout.
                        AccountSession.getLogger().eu("Account", "InnerLogin", "channel", "bro");
                        IUnitAccountService iUnitAccountService = Framework.service("unitAccount_service");
                        iUnitAccountService.dealwithLogout();

                        break;

                    case 3:

                        // Logs a token refresh from the broadcast channel, then starts an
                        // asynchronous refresh through the service.
                        AccountSession.getLogger().du("Account", "reToken", "channel", "bro");
                        IUnitAccountService accountService = Framework.service("unitAccount_service");
                        accountService.startRefreshToken();

                        break;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy(Bundle bundle) {
        super.onDestroy(bundle);

        // Undoes the registration made in getInitTaskList; the receiver is never registered from
        // onCreate.
        WDLocalBroadcastUitl.unregisterReceiver(this, mUnitAccountReceiver);

    }

    @Override
    public List<InitTask> getInitTaskList() {

        // Task order matters to the caller: the init task comes first, then the check task, and
        // the P3 task last.
        List<InitTask> taskList = new ArrayList<InitTask>();
        taskList.add(new UnitAccountInitTask());
        taskList.add(new UnitAccountCheckTask());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGOUT);
        intentFilter.addAction(ACTION_REFRESH_TOKEN);
        intentFilter.addAction("qualator.intent.action.GUID_CHANGED");
        intentFilter.addAction("qualator.intent.action.LOCATION_CHANGED");

        // Registration happens as a side effect of building the task list, so broadcasts are only
        // handled once the framework has asked for the tasks.
        WDLocalBroadcastUitl.registerReceiver(this, mUnitAccountReceiver, intentFilter);

        taskList.add(new CheckP3Task());

        return taskList;
    }

    /**
     * A null name returns false, since each equals call is made on the literal. Only the logout
     * name is matched ignoring case: "aclogoutservice" passes, but "acrefreshtokenservice" does
     * not.
     */
    @Override
    public boolean isSupport(String s) {

        if("ACRefreshTokenService".equals(s)){
            return true;
        }
        if("ACUpdateCookieService".equals(s)){
            return true;
        }
        if ("ACLogoutService".equalsIgnoreCase(s)) {
            return true;
        }
        return false;
    }

}
