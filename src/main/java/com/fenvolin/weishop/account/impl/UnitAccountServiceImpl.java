/*
 * Implements the account service on top of the ACHelper account library, adding the app's side
 * effects: login broadcasts and session data through AccountSession, log events, device-status
 * uploads and page navigation through the boostbus service. login() picks a target page from two
 * stored flags. The logout paths clear cookies and session data, and dealwithLogout then calls
 * login() and finishes the open pages. startRefreshToken keeps async refreshes from overlapping
 * with an instance flag plus a stored start time. WeChat bind state, nickname and user type are
 * read from the login info of an AccountInnerApi that each method creates anew.
 */
package com.fenvolin.weishop.account.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.weishop.account.helper.AccountSession;
import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.fenvolin.weishop.account.init.UnitAccountInitTask;
import com.fenvolin.weishop.account.innerApi.AccountInnerApi;
import com.fenvolin.weishop.account.request.UnitAccountRequestInterface;
import com.fenvolin.weishop.base.util.WDBusinessUtils;
import com.fenvolin.weishop.boostbus.api.IBoostbusService;
import com.fenvolin.weishop.build.WDBuild;
import com.fenvolin.weishop.framework.SharedStorage;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.model.ACLoginInfo;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;
import com.jalnelix.android.lib.wdaccount.core.utils.WeChatLoginHelper;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestDefault;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestInterface;
import com.qualator.boostbus.routecenter.IActivityMsgCallback;
import com.qualator.framework.Framework;

import java.util.HashMap;
import java.util.List;

public class UnitAccountServiceImpl implements IUnitAccountService {

    private static final long serialVersionUID = -3863286719087446887L;

    /**
     * True from the moment an async refresh starts until either of its callbacks runs; while it is
     * true, startRefreshToken starts no new request unless the stored start time is more than 600
     * seconds old, so a lost callback cannot block refreshing for good.
     */
    private boolean mRefreshTokenIsGoing = false;

    @Override
    public boolean isLogin() {
        return ACHelper.isLogin();
    }

    @Override
    public void login() {
        // A null Runnable means nothing extra runs after the navigation.
        login(null);
    }

    @Override
    public void login(Runnable runnable) {
        // params only collects fields for the log event written at the end of the method; it has
        // no effect on which page is chosen.
        HashMap<String,String> params = new HashMap<>();
        // The library is initialised before its state is used below, and the log event records
        // that this was needed.
        if (!ACHelper.isInit())
        {
            params.put("needInit","true");
            UnitAccountInitTask.initAccount();
        }
        SharedStorage accountShareStorage = SharedStorage.getSharedStorage(SharedStorage.ModuleName
            .ACCOUNT);
        // Routing reads the stored login flag, not ACHelper.isLogin(). For example, login flag
        // true and has_shop true opens the home page; login flag true and has_shop false opens the
        // shop status page; login flag false opens the login page, or auto-logs in on a test
        // build.
        if (accountShareStorage.getBoolean("sp_key_unit_account_isLogin", false)) {
            SharedStorage shopmanagementShareStorage = SharedStorage.getSharedStorage(SharedStorage.ModuleName
                .SHOPMANAGEMENT);
            if (shopmanagementShareStorage.getBoolean("sp_key_unit_shop_management_has_shop", false)) {
                params.put("targetPage","LAHomePage");
                WDBusinessUtils.jumpHomePage(runnable);
            } else {
                params.put("targetPage","SMLoadingShopStatusPage");
                Bundle extras = new Bundle();
                IBoostbusService service = Framework.service("boostbus_service");
                // Pages are started from the application context rather than an Activity, which
                // Android allows only with FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP removes the
                // activities above an existing instance of the page.
                service.openPage(Framework.appContext(), "SMLoadingShopStatusPage", extras, Intent
                    .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, runnable);
            }
        } else {
            // On a test build the login page is skipped: autoLogin is called with country code
            // "86" and the build's credentials, and the Runnable runs right after that call
            // returns.
            if (WDBuild.isTestIn()) {
                ACHelper.autoLogin(Framework.appContext(), "86", WDBuild.getTestinAccount(),
                    WDBuild.getTestinPassword());
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                params.put("targetPage","UnitAccountLogin");
                try {
                    IBoostbusService service = Framework.service("boostbus_service");
                    // Unlike the shop status page, this page is opened with null extras.
                    service.openPage(Framework.appContext(), "UnitAccountLogin", null,
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, runnable);

                } catch (Exception e) {//意外没有打开登录页，强制退出
                    // The process ends here, so the log event at the end of the method is not
                    // written on this path.
                    Process.killProcess(Process.myPid());
                }
                
            }
        }
        // Written on every path that returns normally, with the target page and init marker
        // gathered above.
        AccountSession.getLogger().du("Account","Login",params);
    }

    @Override
    public void startLogout(final UnitAccountRequestInterface requestInterface) {
        // Made once outside the callback so that both outcomes share the same instance for the
        // status upload.
        final AccountInnerApi accountHelper = new AccountInnerApi();
        ACHelper.logout(Framework.appContext(), new ACRequestInterface() {
            @Override
            public void onRequestSuccess() {
                AccountSession.getLogger().du("Account","Logout","result","success");
                accountHelper.uploadDeviceStatus("offline");//先上报状态再清空登录信息
                // Local login info is cleared whether or not a callback is given, so the stored
                // login flag never outlives the server session.
                clearLoginInfo();
                if (requestInterface != null) {
                    requestInterface.onRequestSuccess();
                }
            }

            @Override
            public void onRequestFail(ACException e) {
                AccountSession.getLogger().eu("Account","Logout","result","fail","msg",e.toString());
                // On failure the device is reported as "common" rather than offline, and no local
                // login info is cleared, so the user stays logged in locally.
                accountHelper.uploadDeviceStatus("common");
                if (requestInterface != null) {
                    // The library's error code is turned into a string, because the app callback
                    // takes code and description as strings.
                    requestInterface.onRequestFail(String.valueOf(e.getCode()), e.getDescription());
                }
            }
        });
    }

    @Override
    public void dealwithLogout() {
        dealwithLogout(null);
    }

    @Override
    public void switchLogin(String accountId) {
        // The IM logout broadcast goes out before the switch request whatever its result; this
        // method sends no matching login broadcast if the switch fails.
        AccountSession.sendLoginBroadcast("qualator.im.intent.action.LOGOUT");
        ACHelper.switchLogin(accountId, new ACRequestDefault() {
            @Override
            public void onRequestSuccess(String s) {
                AccountSession.getLogger().eu("Account","switchLogin","result","success");
                // The account context is rebuilt for the new account before the home page is
                // opened below.
                new AccountInnerApi().initAccountContext(false,true);
                IBoostbusService boostbusService = Framework.service("boostbus_service");
                //结束已打开的 LAHomePage 页面
                boostbusService.sendMessageToPage(new String[]{"LAHomePage"}, null, new IActivityMsgCallback() {
                    @Override
                    public void onReceiveMessage(List<Activity> activityList, final Intent intent) {
                        for (Activity activity :
                                activityList) {
                            activity.finish();
                        }
                    }
                });
                WDBusinessUtils.jumpHomePage();
            }

            @Override
            public void onRequestFail(ACException e) {
                // The default failure handling of ACRequestDefault is kept; only a log event is
                // added.
                super.onRequestFail(e);
                AccountSession.getLogger().eu("Account","switchLogin","result","fail","msg",e.toString());
            }
        });
    }

    @Override
    public void dealwithLogout(final Runnable runnable) {
        AccountSession.getLogger().du("Account","InnerLogin");
        AccountInnerApi accountApi = new AccountInnerApi();
        // The device is reported offline first, while the login info is still present.
        accountApi.uploadDeviceStatus("offline");
        // the library's login ends too (on the server, and here at once), so isLogin() is false
        ACHelper.logout(Framework.appContext());
        // The library's stored login info is cleared as well as the app session data, which
        // clearLoginInfo() clears below.
        ACDataManager.INSTANCE.clearLoginInfo();
        WDBusinessUtils.setCrashUserData();
        // Two broadcasts go out on this path: this IM logout one, and the account logout one that
        // clearLoginInfo() sends.
        AccountSession.sendLoginBroadcast("qualator.im.intent.action.LOGOUT");
        clearLoginInfo();
        // The inner Runnable is handed to login(), which gives it to the home jump or page-open
        // call it makes, or runs it at once on a test build.
        login(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent();
                IBoostbusService boostbusService = Framework.service("boostbus_service");
                //结束收到消息的页面
                boostbusService.sendMessageToPage(intent, null, new IActivityMsgCallback() {
                    @Override
                    public void onReceiveMessage(List<Activity> activityList, final Intent intent) {
                        for (Activity activity :
                                activityList) {
                            activity.finish();
                        }
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void clearLoginInfo() {
        AccountSession.getLogger().du("Account","clearLoginInfo");
        // Cookies are cleared first, then listeners are told of the logout, and last the session
        // data goes.
        ACHelper.clearCookies();
        AccountSession.sendLoginBroadcast("qualator.intent.action.ACCOUNT_LOGOUT");
        AccountSession.clearLoginInfo();
    }

    @Override
    public synchronized void startRefreshToken() {
        // Sent on every call, even when a refresh is already under way and no new request starts.
        AccountSession.sendLoginBroadcast("qualator.im.intent.action.LOGOUT");
        // Stored in seconds since the epoch; 0 means no refresh has ever been recorded, which
        // turns off the staleness check below.
        long lastRefreshTokenTime = WDPreferenceUtils.loadLong(Framework.appContext(), "sp_key_last_refresh_token_time", 0);
        // Worked example: flag true, stored time 1000, now 1700 gives 700 > 600, so the flag is
        // reset and a new request starts; at now 1500 it gives 500, so the call does nothing more.
        if (mRefreshTokenIsGoing && lastRefreshTokenTime > 0 && System.currentTimeMillis() / 1000 - lastRefreshTokenTime > 600) {
            mRefreshTokenIsGoing = false;
        }
        if (!mRefreshTokenIsGoing) {
            mRefreshTokenIsGoing = true;
            // The time is saved before the request, so the 600-second limit counts from when the
            // refresh started.
            WDPreferenceUtils.saveLong(Framework.appContext(), "sp_key_last_refresh_token_time", System.currentTimeMillis() / 1000);
            ACHelper.refreshTokenAsync(new ACRequestInterface() {
                @Override
                public void onRequestSuccess() {
                    AccountSession.getLogger().du("Account","reToken","result","success");
                    AccountSession.sendLoginBroadcast("qualator.im.intent.action.LOGIN");
                    AccountSession.sendLoginBroadcast("qualator.intent.action.ACCOUNT_LOGIN_SUCCESS");
                    // After a refresh succeeds, listeners are told of the login and the session
                    // login info is saved again.
                    AccountSession.saveLoginInfo();
                    mRefreshTokenIsGoing = false;
                }

                @Override
                public void onRequestFail(ACException e) {
                    AccountSession.getLogger().eu("Account","reToken","result","fail","msg",e.toString());
                    AccountSession.sendLoginBroadcast("qualator.intent.action.ACCOUNT_LOGIN_FAIL");
                    mRefreshTokenIsGoing = false;
                    // A failed refresh clears the flag, so a later call can try again, and shows
                    // the logout dialog; login info is not cleared here.
                    WDBusinessUtils.showLogoutDialog();
                }
            });
        }
    }

    @Deprecated
    @Override
    public boolean refreshTokenSync() {
        // Unlike startRefreshToken, this does not use or change mRefreshTokenIsGoing, and on
        // success it sends only the IM login broadcast, not the account login-success one.
        AccountSession.sendLoginBroadcast("qualator.im.intent.action.LOGOUT");
        boolean isRefreshSuccess = ACHelper.refreshTokenSync(Framework.appContext());
        if (isRefreshSuccess) {
            AccountSession.getLogger().du("Account","reTokenSync","result","success");
            AccountSession.sendLoginBroadcast("qualator.im.intent.action.LOGIN");
            AccountSession.saveLoginInfo();
        } else {
            AccountSession.getLogger().eu("Account","reTokenSync","result","fail");
        }
        return isRefreshSuccess;
    }

    @Override
    public void startLoadWxBindInfo(final UnitAccountRequestInterface requestInterface) {
        // The response string is not passed on; the caller learns only success or failure with the
        // error code and description.
        ACHelper.loadWxBindStatus(new ACRequestDefault() {
            @Override
            public void onRequestSuccess(String response) {
                AccountSession.getLogger().df("Account","WXBindInfo","result","success");
                if (requestInterface != null) {
                    requestInterface.onRequestSuccess();
                }
            }

            @Override
            public void onRequestFail(ACException e) {
                AccountSession.getLogger().df("Account","WXBindInfo","result","fail","msg",e.toString());
                if (requestInterface != null) {
                    requestInterface.onRequestFail(String.valueOf(e.getCode()), e.getDescription());
                }
            }
        });
    }

    @Override
    public void startUnbindWx(final UnitAccountRequestInterface requestInterface) {
        ACHelper.unbindWx(new ACRequestInterface() {
            @Override
            public void onRequestSuccess() {
                AccountSession.getLogger().df("Account","UNBindWX","result","success");
                if (requestInterface != null) {
                    requestInterface.onRequestSuccess();
                }
            }

            @Override
            public void onRequestFail(ACException exception) {
                AccountSession.getLogger().df("Account","UNBindWX","result","fail","msg",exception.toString());
                if (requestInterface != null) {
                    requestInterface.onRequestFail(String.valueOf(exception.getCode()), exception.getDescription());
                }
            }
        });
    }

    @Override
    public void startPhoneBindWx(UnitAccountRequestInterface requestInterface) {
        // Binding is not forced by default.
        this.startPhoneBindWx(requestInterface,false);
    }

    @Override
    public void startPhoneBindWx(final UnitAccountRequestInterface callback, boolean force) {
        // A static flag: WeChatLoginHelper reads it for the bind that follows, then clears
        // it.
        WeChatLoginHelper.forceBind = force;
        // Success and failure are forwarded to the callback in the same shape as the other request
        // methods.
        ACHelper.phoneBindWx(new ACRequestInterface() {
            @Override
            public void onRequestSuccess() {
                AccountSession.getLogger().df("Account","PhoneBindWX","result","success");
                if (callback != null) {
                    callback.onRequestSuccess();
                }
            }

            @Override
            public void onRequestFail(ACException exception) {
                AccountSession.getLogger().df("Account","PhoneBindWX","result","fail","msg",exception.toString());
                if (callback != null) {
                    callback.onRequestFail(String.valueOf(exception.getCode()), exception.getDescription());
                }
            }
        });
    }

    @Override
    public boolean setCookies() {
        AccountSession.getLogger().du("Account","setCookies");
        // Returns the library's own result.
        return ACHelper.setCookies();
    }

    @Override
    public void setBftCookies(String cookies) {
        // cookie 值属于登录凭证，不写入日志
        AccountSession.getLogger().df("Account","setBftCookies");
        ACHelper.setBftCookies(cookies);
    }

    @Override
    public void clearCookies() {
        AccountSession.getLogger().du("Account","clearCookies");
        ACHelper.clearCookies();
    }

    @Override
    public void saveWxBindStatus(String bindStatus) {
        AccountInnerApi accountApi = new AccountInnerApi();
        // Nothing is saved when there is no login info. Boolean.parseBoolean gives true only for
        // "true" in any case, so "TRUE" stores true while "yes" or null store false.
        if (accountApi.getLoginInfo() != null) {
            ACLoginInfo loginInfo = accountApi.getLoginInfo();
            loginInfo.setIsBindWechat(Boolean.parseBoolean(bindStatus));
            accountApi.saveLoginInfo(loginInfo);
        }
    }

    @Override
    public String loadWxBindStatus() {
        AccountInnerApi accountApi = new AccountInnerApi();
        // Without login info the answer is "false" rather than null.
        if (accountApi.getLoginInfo() != null) {
            return String.valueOf(accountApi.getLoginInfo().getIsBindWechat());
        }
        return "false";
    }

    @Override
    public void saveWxNick(String nickName) {
        AccountInnerApi accountApi = new AccountInnerApi();
        if (accountApi.getLoginInfo() != null) {
            ACLoginInfo loginInfo = accountApi.getLoginInfo();
            loginInfo.setNickname(nickName);
            accountApi.saveLoginInfo(loginInfo);
        }
    }

    @Override
    public String loadWxNickName() {
        AccountInnerApi accountApi = new AccountInnerApi();
        // Without login info an empty string is returned, so callers never get null from this
        // branch.
        if (accountApi.getLoginInfo() != null) {
            return accountApi.getLoginInfo().getNickname();
        }
        return "";
    }

    @Override
    public boolean isSubAccount() {
        AccountInnerApi accountApi = new AccountInnerApi();
        if (accountApi.getLoginInfo() != null) {
            // Only user type 5 counts as a sub-account; with no login info the result is false.
            if (accountApi.getLoginInfo().getUserType() == 5) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String generatepwd(String pwd) {
        return ACHelper.generatepwd(pwd);
    }

    @Override
    public String getPwdReStr() {
        return ACHelper.getPwdReStr();
    }

    @Override
    public int getUserType() {
        AccountInnerApi accountApi = new AccountInnerApi();
        // Returns 0 when there is no login info, so 0 stands for no account type.
        if (accountApi.getLoginInfo() != null) {
            return accountApi.getLoginInfo().getUserType();
        }
        return 0;
    }

    @Override
    public void processWxAuthResp(String code, String state) {
        // The code and state from the WeChat SDK callback go straight to the library, which
        // finishes the WeChat login.
        ACHelper.processWxAuthResp(code, state);
    }
}
