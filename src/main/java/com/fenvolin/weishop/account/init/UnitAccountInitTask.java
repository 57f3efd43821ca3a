/*
 * Configures the account SDK once at startup. It first pushes any stored shop, du and buy ids to
 * the statistics SDK. It then chooses the SDK environment from the build environment and builds an
 * ACConfig that wires in a network adapter, page-event and logout callbacks, a file chooser, a map
 * listener and two agreements. The adapter sends SDK requests through ApiExecManager, using scope,
 * API name, version and auth read by readThorApiParams from the request class's ACThorApi
 * annotation. Synchronous calls return the raw response string. Asynchronous calls resolve a newly
 * created response object and report to an optional RiskErrorHandler. Login-type page events go to
 * AccountInnerApi.completeLogin, and logout-type events go to unitAccount_service.
 */
package com.fenvolin.weishop.account.init;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvolin.android.kdnetworkadapter.exception.SyncRequestException;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.fenvolin.weishop.account.helper.AccountSession;
import com.fenvolin.weishop.account.innerApi.AccountInnerApi;
import com.fenvolin.weishop.account.webview.WebFileChooser;
import com.fenvolin.weishop.analytics.util.UTWrapper;
import com.fenvolin.weishop.base.page.intent.PageIntent;
import com.fenvolin.weishop.base.util.SendStatisticsLog;
import com.fenvolin.weishop.base.util.WDBusinessUtils;
import com.fenvolin.weishop.boostbus.api.IBoostbusService;
import com.fenvolin.weishop.build.WDBuild;
import com.fenvolin.weishop.framework.CommonCallback;
import com.fenvolin.weishop.framework.SharedStorage;
import com.fenvolin.weishop.network.ApiExecManager;
import com.fenvolin.weishop.network.Callback;
import com.fenvolin.weishop.network.api.IRequestError;
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.model.ACAgreement;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.MapListener;
import com.jalnelix.android.lib.wdaccount.core.network.ACINetworkAdapter;
import com.jalnelix.android.lib.wdaccount.core.network.error.RequestNotThorException;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.utils.ACEnv;
import com.jalnelix.android.lib.wdaccount.export.callback.LogoutCallback;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.export.callback.ACPageEventCallback;
import com.jalnelix.android.lib.wdaccount.export.callback.ACWDHomePageIconLongClickListener;
import com.jalnelix.android.lib.wdaccount.media.ACFileChooserLoader;
import com.jalnelix.android.lib.wdaccount.media.ACIFileChooser;
import com.qualator.framework.Framework;
import com.qualator.framework.annotation.CheckTask;
import com.qualator.framework.annotation.TaskDependence;
import com.qualator.framework.init.InitTask;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Declares a dependency on the network bundle, because the adapter built in initAccount relies on
 * ApiExecManager from that bundle.
 */
@CheckTask
@TaskDependence(bundles = {"com.fenvolin.weishop.network"})
public class UnitAccountInitTask extends InitTask {

    @Override
    protected void execute(TaskRuntime taskRuntime) {
        // The task only delegates, and initAccount is public static, so the same setup can also be
        // run outside the task framework.
        initAccount();
    }

    // Each call builds a fresh ACConfig from scratch. The statistics user info is set before the
    // builder runs, and nothing in this method reads it back.
    public static void initAccount() {
        //统计sdk 设置用户信息
        String shopId =  SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).getString("sp_key_unit_account_shopId", "");
        // Missing keys come back as an empty string rather than null, so the isEmpty check below
        // covers both cases.
        String duId = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).getString("sp_key_unit_account_duId", "");
        String buyId = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).getString("sp_key_unit_account_buyId", "");
        // Only a stored shop id gates the call. duId and buyId may still be empty strings here,
        // and the third argument is always passed as an empty string.
        if(!TextUtils.isEmpty(shopId)){
            UTWrapper.setUserInfo(duId,buyId,"",shopId);
        }
        // This single instance is captured by every page-event callback below, so all login
        // completions share it.
        final AccountInnerApi accountInnerApi = new AccountInnerApi();
        ACEnv env;
        // Mapping: wd_online_env gives ONLINE, wd_sandbox_env gives PRE and wd_test_env gives
        // DAILY. Any other value, including null, falls back to ONLINE, because equals is called
        // on the literal.
        if ("wd_online_env".equals(WDBuild.getEnv())) {
            env = ACEnv.ONLINE;
        } else if ("wd_sandbox_env".equals(WDBuild.getEnv())) {
            env = ACEnv.PRE;
        } else if ("wd_test_env".equals(WDBuild.getEnv())) {
            env = ACEnv.DAILY;
        } else {
            env = ACEnv.ONLINE;
        }
        // Agreements are added in a fixed order, with the service and privacy agreement first and
        // the prohibited-goods rules second.
        ArrayList<ACAgreement> aciAgreements = new ArrayList<ACAgreement>();
        ACAgreement agreement = new ACAgreement();
        agreement.setName("服务协议及隐私声明");
        agreement.setUrl("https://agreements.example/service-agreement.html");

        ACAgreement agreement2 = new ACAgreement();
        agreement2.setName("禁售商品管理规范");
        agreement2.setUrl("https://agreements.example/prohibited-goods.html");

        aciAgreements.add(agreement);
        aciAgreements.add(agreement2);
        // Debug is off while logging and monitoring are on. Nothing is applied until build() runs
        // at the end of the chain.
        ACConfig.newBuilder()
                .setContext(Framework.appContext())
                .setDebug(false)
                .setEnv(env)
                .setLogEnabled(true)
                .setMonitorEnabled(true)
                .setShowAgreement(true)
                .setNetworkAdapter(new ACINetworkAdapter() {

                    @Override
                    public String executeSync(ACAbsRequest request) throws com.jalnelix.android.lib.wdaccount.core.model.ACException {
                        // Stays empty when the request lacks ACThorApi; a failed sync call is
                        // thrown on as ACException.
                        String responseContent = "";
                        // apiName is declared outside the try so that both catch blocks can log
                        // it.
                        String apiName = "";
                        try {
                            HashMap<String,String> thorApiParams = readThorApiParams(request);
                            String scope = thorApiParams.get("scope");
                            apiName = thorApiParams.get("apiName");
                            String apiVersion = thorApiParams.get("apiVersion");
                            HashMap<String, String> param = request.getParam();
                            // Passing String.class returns the body unparsed, so the SDK does its
                            // own parsing of the string.
                            responseContent = ApiExecManager.getInstance().syncThorRequest(scope, apiName,apiVersion, param, String.class);

                        } catch (com.jalnelix.android.lib.wdaccount.core.network.error.RequestNotThorException e) {
                            e.printStackTrace();
                            // readThorApiParams throws before apiName is assigned, so this log
                            // always records an empty apiName together with the fixed code -10086.
                            AccountSession.getLogger().eu("Account", "network",
                                    "exception", "executeSync's msg:" + e.getMessage(), "apiName", apiName, "code", "-10086");

                        } catch (SyncRequestException e) {
                            e.printStackTrace();
                            AccountSession.getLogger().eu("Account", "network",
                                    "exception", "executeSync's msg:" + e.getDescription(), "apiName", apiName,
                                    "code", e.getCode(), "subCode", e.getSubCode(), "stackTrace", e.getStackTrace());
                            // Code, sub code, message and description are copied into the rethrown
                            // ACException, so the SDK sees the same error values the network layer
                            // produced.
                            throw new ACException(e.getCode(), e.getSubCode(), e.getMessage(), e.getDescription(), true);

                        }
                        return responseContent;
                    }

                    @Override
                    public void execute(ACAbsRequest request) {
                        // The one-argument form passes a null handler. Async failures from this
                        // path are logged by nobody and reach no caller.
                        executeRequest(request, null);
                    }

                    @Override
                    public void execute(ACAbsRequest request, RiskErrorHandler aciNetworkRawCallback) {
                        // Forwards the handler so that success results go to openUrl and failures
                        // go to handleError inside executeRequest.
                        executeRequest(request, aciNetworkRawCallback);
                    }

                    @Override
                    public void execute(ACAbsRequest request, RiskErrorHandler aciNetworkRawCallback, boolean proxy) {
                        // Forwards exactly like the two-argument overload, so the same
                        // executeRequest path is used.
                        executeRequest(request, aciNetworkRawCallback);
                    }
                })
                .setPageEventCallback(new ACPageEventCallback() {
                    @Override
                    public void onLoginSuccess(ACMasterMsgCallback msgCallback) {
                        AccountSession.getLogger().du("Account", "loginSuccess");
                        // completeLogin receives false here, and also for WeChat bind and password
                        // reset. Only onRegisterSuccess passes true.
                        accountInnerApi.completeLogin(msgCallback, false);
                    }

                    @Override
                    public void onUserCancelLogin(ACMasterMsgCallback masterMsgCallback) {

                    }

                    @Override
                    public void onWxBindSuccess(ACMasterMsgCallback msgCallback) {
                        AccountSession.getLogger().du("Account", "wxBindSuccess");
                        accountInnerApi.completeLogin(msgCallback, false);
                    }

                    @Override
                    public void onRegisterSuccess(ACMasterMsgCallback msgCallback) {
                        AccountSession.getLogger().du("Account", "registerSuccess");
                        // Registration is the only event that calls completeLogin with true.
                        accountInnerApi.completeLogin(msgCallback, true);
                    }

                    @Override
                    public void onResetPwdSuccess(ACMasterMsgCallback msgCallback) {
                        AccountSession.getLogger().du("Account", "resetPwdSuccess");
                        accountInnerApi.completeLogin(msgCallback, false);
                    }

                    @Override
                    public void onModifyPwdSuccess(final ACMasterMsgCallback msgCallback) {
                        AccountSession.getLogger().du("Account", "modifyPwdSuccess");
                        // When the push service is registered, the token report is broadcast first
                        // and logout waits for its result. Without the push service, logout runs
                        // directly.
                        if (Framework.service("push_service") != null) {
                            AccountSession.sendBroadcastWithCallback("qualator.intent.action.push.REPORT_TOKEN_WITH_CALLBACK", new CommonCallback() {

                                @Override
                                public void success() {
                                    // Logout runs on the UI thread, and the SDK is told the task
                                    // finished only from dealwithLogout's completion runnable, not
                                    // when the broadcast returns.
                                    WDSystemUtils.runInUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((IUnitAccountService) Framework.service("unitAccount_service"))
                                                    .dealwithLogout(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            msgCallback.onTaskFinish();
                                                        }
                                                    });
                                        }
                                    });

                                }

                                @Override
                                public void failed(int code, String msg) {
                                    // A failed token report still logs the user out, so a password
                                    // change ends the session whether or not reporting worked.
                                    WDSystemUtils.runInUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((IUnitAccountService) Framework.service("unitAccount_service"))
                                                    .dealwithLogout(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            msgCallback.onTaskFinish();
                                                        }
                                                    });
                                        }
                                    });
                                }

                                // This overload and the no-argument failed() are left empty. Only
                                // success() and failed(int, String) trigger logout.
                                @Override
                                public void success(String response) {

                                }

                                @Override
                                public void failed() {

                                }
                            });

                        } else {
                            WDSystemUtils.runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((IUnitAccountService) Framework.service("unitAccount_service"))
                                            .dealwithLogout(new Runnable() {

                                                @Override
                                                public void run() {
                                                    msgCallback.onTaskFinish();
                                                }
                                            });
                                }
                            });
                        }
                    }

                    @Override
                    public void onJSBridgeHandling(ACMasterMsgCallback msgCallback, String type, String eventName, final Bundle bundle) {
                        if (type.equals("service")) {
                            if (eventName.equals("ACLogoutService")) {
                                String showType = bundle.getString("type");
                                String msg = bundle.getString("message");
                                // For ACLogoutService, bundle type "1" shows the logout dialog and
                                // "2" shows the message as a toast. A missing or any other type
                                // logs the user out immediately.
                                if (!TextUtils.isEmpty(showType) && showType.equals("1")) {
                                    WDBusinessUtils.showLogoutDialog();
                                } else if (!TextUtils.isEmpty(showType) && showType.equals("2")) {
                                    // msg may be null when the bundle has no "message" key.
                                    WDToastUtils.show(Framework.appContext(), msg);
                                } else {
                                    ((IUnitAccountService) Framework.service("unitAccount_service"))
                                            .dealwithLogout();
                                }
                            }

                        } else if (type.equals("page")) {
                            ((IBoostbusService) Framework.service("boostbus_service")).openPage(Framework.appContext(), eventName);
                        }
                    }
                })
                .setLogoutCallback(new LogoutCallback() {

                    // An SDK-initiated logout uses the same dealwithLogout entry point as the JS
                    // bridge fallback, but without a completion runnable.
                    @Override
                    public void onLogout() {
                        ((IUnitAccountService) Framework.service("unitAccount_service"))
                                .dealwithLogout();
                    }
                })
                .setIconLongClickListener(new ACWDHomePageIconLongClickListener() {
                    @Override
                    public void onIconLongClick() {
                        // A long press on the home-page icon opens the feedback settings page.
                        PageIntent.page(Framework.appContext(), "SettingFeedbackPage").open();
                    }
                }).setFileChooserLoader(new ACFileChooserLoader() {
            @Override
            public ACIFileChooser loadFileChooser(Activity activity) {
                // Returns a new chooser bound to the given activity on each call, rather than
                // reusing one across activities.
                return  new WebFileChooser(activity);
            }
        }).setMapListener(new MapListener() {
            @Override
            public void onParams(Map<String, String> map) {
                //将跳转数据通过sendstatics log的功能录入
                SendStatisticsLog.startSendUserLog(null,null,null,map.get("theme_id"),map.get("source"),false,false);
            }
        }).setWxAppId("YOUR_WX_APP_ID")
                .setAgreements(aciAgreements)
                .build();

        // Reached only if build() returns normally, so an exception during configuration produces
        // no success log.
        AccountSession.getLogger().du("Account", "init",
                "result", "success");
    }



    // Creates the response object by reflection, reads the annotation values and starts an async
    // request. A RequestNotThorException from readThorApiParams is not caught here and propagates
    // to the SDK's execute caller.
    private static void executeRequest(ACAbsRequest request, final RiskErrorHandler aciNetworkRawCallback) {
        try {
            // Created before the request and held in a final local so the async callback can
            // resolve into it. The response class needs an accessible no-argument constructor,
            // otherwise one of the catch blocks below runs.
            final ACAbsResponse response = request.getResponse().newInstance();
            HashMap<String,String> thorApiParams = readThorApiParams(request);
            String scope = thorApiParams.get("scope");
            String apiName = thorApiParams.get("apiName");
            String apiVersion = thorApiParams.get("apiVersion");
            // The annotation's boolean travels as a string; parseBoolean turns anything other than
            // case-insensitive "true" into false.
            Boolean auth = Boolean.parseBoolean(thorApiParams.get("auth"));
            HashMap<String, String> param = request.getParam();
            // only the parameter names are logged, values may hold credentials
            AccountSession.getNamedLogger("UnitAccountInitTask").d("scope :" + scope + ", apiName: " + apiName +
                    ", apiVersion :" + apiVersion + ", auth : " + auth + ", param keys : " + param.keySet().toString());
            // The call returns immediately, and results arrive only through the callback methods
            // below.
            ApiExecManager.getInstance().asyncThorRequest(scope, apiName, apiVersion, param, auth, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (response != null) {
                        // The response parses the result before the raw string reaches the
                        // handler's openUrl, so the handler sees the result after parsing has run.
                        response.postResolve(result);
                        if (aciNetworkRawCallback != null) {
                            aciNetworkRawCallback.openUrl(result);
                        }
                    }
                }

                @Override
                public void onFail(IRequestError e) {
                    // Without a handler the failure is not reported to the SDK at all.
                    if(aciNetworkRawCallback != null){
                        // API error code becomes the exception code, and the raw result becomes
                        // its data, so the risk handler can inspect the server payload.
                        ACException exception = new ACException();
                        exception.setMessage(e.getErrorMsg());
                        exception.setSubCode(e.getSubCode());
                        exception.setCode(e.getApiErrorCode());
                        exception.setDescription(e.getDescription());
                        exception.setData(e.getResult());
                        aciNetworkRawCallback.handleError(exception);

                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFinished() {

                }
            });
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
            // Instantiation failures log code -10087. The handler receives the generic code
            // -2000001, the same code used for illegal access below.
            AccountSession.getLogger().eu("Account", "network",
                    "exception", "executeB's msg:" + e.getMessage(), "code", "-10087");
            if (aciNetworkRawCallback != null) {
                ACException exception = new ACException();
                exception.setCode(-2000001);
                exception.setMessage(e.getMessage());
                aciNetworkRawCallback.handleError(exception);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // Illegal access logs -10086, the same code executeSync uses for requests missing
            // ACThorApi, so log code alone does not separate the two.
            AccountSession.getLogger().eu("Account", "network",
                    "exception", "executeB's msg:" + e.getMessage(), "code", "-10086");
            if (aciNetworkRawCallback != null) {
                ACException exception = new ACException();
                exception.setCode(-2000001);
                exception.setMessage(e.getMessage());
                aciNetworkRawCallback.handleError(exception);
            }
        }
    }

    // reads scope, apiName, apiVersion and auth from the request's ACThorApi annotation
    private static HashMap<String,String> readThorApiParams(ACAbsRequest request){
        // getAnnotations also includes annotations inherited from superclasses when their type is
        // marked @Inherited.
        Annotation[] annotations = request.getClass().getAnnotations();
        HashMap<String, String> thorApiParams = new HashMap<String, String>();
        for (Annotation annotation : annotations) {
            if (annotation instanceof ACThorApi) {
                ACThorApi api = (ACThorApi) annotation;
                thorApiParams.put("scope", api.scope());
                thorApiParams.put("apiName", api.apiName());
                thorApiParams.put("apiVersion", api.apiVersion());
                // auth is stored as "true" or "false" so that every value fits the string map.
                // executeRequest parses it back, and executeSync ignores it.
                thorApiParams.put("auth", String.valueOf(api.auth()));
                return thorApiParams;
            }
        }
        // Reached when no ACThorApi is found. The message names the request's simple class name,
        // and callers treat this as a RequestNotThorException.
        throw new RequestNotThorException(String.format("%s is not annotated with ACThorApi", request.getClass().getSimpleName()));
    }
}
