/*
 * Implements the network layer's IAccount by forwarding token refreshes to a new
 * UnitAccountServiceImpl and by running a logout flow. logout first logs its own call stack. It
 * then does the real work on a single background thread: it signs out, reports device status,
 * clears stored login data and notifies push and IM. The last step switches to the UI thread to
 * warn the user with a dialog or a toast before the service handles the logout. Two parameter maps
 * are shared by the background and UI steps and are logged at several points.
 */
package com.fenvolin.weishop.account.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.weishop.account.R;
import com.fenvolin.weishop.account.innerApi.AccountInnerApi;
import com.fenvolin.weishop.account.helper.AccountSession;
import com.fenvolin.weishop.base.ui.activity.IBaseActivity;
import com.fenvolin.weishop.boostbus.api.IPageService;
import com.fenvolin.weishop.network.api.IAccount;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.qualator.framework.Framework;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * IAccount 的本地实现
 */
public class AccountImpl implements IAccount {
    private static final String ACTION_REPORT_TOKEN = "qualator.intent.action.push.REPORT_TOKEN";

    /**
     * Runs logout jobs one at a time, so repeated logout calls are handled in order instead of in
     * parallel.
     */
    private ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

    @Override
    public void startRefreshToken() {

        HashMap params= new HashMap();
        params.put("channel", "AccountImpl");
        AccountSession.getLogger().du("Account", "reToken",params);

        // Each call creates a fresh service object; no state is kept between refreshes here.
        UnitAccountServiceImpl accountService = new UnitAccountServiceImpl();
        accountService.startRefreshToken();

    }

    @Override
    public boolean refreshTokenSync() {

        HashMap params= new HashMap();
        params.put("channel", "AccountImpl");
        AccountSession.getLogger().du("Account", "reTokenSync",params);

        UnitAccountServiceImpl accountService = new UnitAccountServiceImpl();
        return accountService.refreshTokenSync();
    }

    @Override
    public void logout(){

        HashMap params= new HashMap();
        HashMap loginParams= new HashMap();

        // 记录调用栈，便于追踪logout的来源
        StringBuffer sb = new StringBuffer();
        StringBuffer sourceSample = new StringBuffer();
        // Index 0 is this logout method itself, so index 1 is the direct caller, and its file name
        // becomes sourceSample.
        StackTraceElement[] traces = new Throwable().getStackTrace();
        if (traces != null) {
            for (int i = 0; i < traces.length; ++i) {
                if(i == 1){
                    sourceSample.append(traces[i].getFileName());
                }
                String str = traces[i].getClassName() + "."
                        + traces[i].getMethodName() + " ("
                        + traces[i].getFileName() + ":"
                        + traces[i].getLineNumber() + ")";
                sb.append( str + '\n');

            }

        }

        // params is logged once with the full stack. It is logged again below, after sourceSample
        // is added, so the second event carries both keys.
        if(sb.length()>0){
            params.put("source", sb.toString());
            AccountSession.getLogger().eu("Account", "AbnormalLogout",params);
        }

        if(sourceSample.length()>0){
            params.put("sourceSample", sourceSample.toString());
            AccountSession.getLogger().eu("Account", "AbnormalLogout",params);
        }


        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                // When the user is not logged in, the job stops here: no status upload, no
                // clearing and no user warning.
                if (!ACHelper.isLogin(Framework.appContext())) {
                    return;
                }

                AccountInnerApi accountInfoApi = new AccountInnerApi();
                // Reports "offline" when the synchronous logout succeeded, and "common" when it
                // failed.
                if (ACHelper.logoutSync(Framework.appContext())) {
                    accountInfoApi.uploadDeviceStatus("offline");
                } else {
                    accountInfoApi.uploadDeviceStatus("common");
                }
                //清理登陆信息
                AccountSession.clearLoginInfo();

                // 发送广播给Push
                WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(), ACTION_REPORT_TOKEN);


                // 发送本地广播通知IM
                AccountSession.sendLoginBroadcast("qualator.im.intent.action.LOGOUT");

                final UnitAccountServiceImpl accountService = new UnitAccountServiceImpl();
                // The dialog and toast need the main thread, so the final step moves there after
                // the background cleanup.
                WDSystemUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {

                        IPageService pageService = Framework.service("page_service");
                        Activity activity = pageService.getTopActivity();
                        // The instanceof test also rejects null, so a missing top activity falls
                        // through to the toast path.
                        if (activity != null && activity instanceof IBaseActivity) {

                            params.put("form", "dialog");

                            IBaseActivity baseActivity = (IBaseActivity) activity;

                            TextAlertDialog alertDialog = new TextAlertDialog.Builder((Context) baseActivity).setTitle(activity.getString(R.string.WDSTR_WARN_TAKE_CARE))
                                    .setMessage(activity.getString(R.string.WDSTR_WARN_LOGOUT))
                                    .setNegativeButton(activity.getString(R.string.WDSTR_COM_CONFIRM), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Runs only when the user presses confirm, so in the
                                            // dialog path dealwithLogout waits for that click.
                                            params.put("action", "confirm");
                                            AccountSession.getLogger().eu("Account", "AbnormalLogout",params);


                                            loginParams.put("channel", "AccountImpl");
                                            AccountSession.getLogger().eu("Account", "InnerLogin",loginParams);
                                            accountService.dealwithLogout();
                                        }
                                    }).create();

                            // The dialog cannot be dismissed by back or outside touches, leaving
                            // confirm as the only way to close it.
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        } else {
                            params.put("form", "toast");

                            loginParams.put("channel", "AccountImpl");
                            WDToastUtils.show(Framework.appContext(),Framework.appContext().getString(R.string.WDSTR_WARN_LOGOUT));
                            // In the toast path the logout is handled immediately, without waiting
                            // for user input.
                            accountService.dealwithLogout();
                        }

                        // These run right after the dialog is shown or the toast path ends. In the
                        // dialog path, params has no "action" yet and loginParams is still empty
                        // at this point.
                        AccountSession.getLogger().eu("Account", "AbnormalLogout",params);
                        AccountSession.getLogger().eu("Account", "InnerLogin",loginParams);
                    }
                });
            }
        });

    }

}
