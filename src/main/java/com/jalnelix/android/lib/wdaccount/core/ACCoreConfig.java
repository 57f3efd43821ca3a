/*
 * Holds the account library's process-wide settings in a lazily created singleton and starts the
 * services that depend on them. Builder gathers values; build() fetches the singleton and
 * applyConfig copies them in, checks that the context is an Application, and keeps the default
 * network adapter, risk listener and monitor when the builder gives none. It then starts the
 * monitor and JSON managers, the WeChat API, JVerification and toasts in that order before
 * clearing stale data. The static initialized flag turns true only at the end of applyConfig.
 */
package com.jalnelix.android.lib.wdaccount.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACLoginInfo;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.monitor.MapListener;
import com.jalnelix.android.lib.wdaccount.core.network.ACINetworkAdapter;
import com.jalnelix.android.lib.wdaccount.core.network.ThorNetworkAdapter;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;
import com.jalnelix.android.lib.wdaccount.core.utils.ACEnv;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.WeChatLoginHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class ACCoreConfig {

    private String appKey;
    private String channel;
    private String appVersion;
    private ACEnv env;
    private Context context;

    /**
     * Copied from the builder and exposed by getOneClickEnabled; no branch in this class reads it.
     */
    private boolean oneClickEnabled = false;

    /**
     * Read inside the JVerification init callback: when true and no cached login info has a phone,
     * a preLogin is requested.
     */
    private boolean preLoginEnabled = false;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile ACCoreConfig instance;
    /**
     * Static rather than per instance; set to true as the last step of applyConfig and never reset
     * here.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Stays null until a builder supplies one; later builds with no monitor keep the earlier
     * value.
     */
    private MapListener monitor;

    /**
     * Default only logs the url and title; replaced when a builder sets a listener.
     */
    private RiskListener riskListener = new RiskListener() {
        @Override
        public void onRisk(String url, String title) {
            AccountUtils.getLogger().e("mRiskListener is default, url is :" + url + "; title is :" + title);
        }
    };

    private ACINetworkAdapter networkAdapter = new ThorNetworkAdapter();

    private boolean debugEnabled = false;

    /**
     * When true, applyConfig starts JVerification; on by default here and in Builder.
     */
    private boolean autoInit = true;

    /**
     * Boxed so null can mean not set, apart from true and false; getLoginCheck returns it as is.
     */
    private Boolean loginCheck;

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static ACCoreConfig getInstance() {
        if (instance == null) {
            synchronized (ACCoreConfig.class) {
                if (instance == null)
                    instance = new ACCoreConfig();
            }
        }
        return instance;
    }

    /**
     * Collects settings for one configuration pass; only build() applies them, and every build
     * writes into the same singleton.
     */
    public static class Builder {
        private Context context;
        private String appKey;
        private String channel;
        private String appVersion;
        private ACEnv env;
        private ACINetworkAdapter networkAdapter;
        private RiskListener riskListener;
        private boolean debugEnabled = false;
        private boolean oneClickEnabled;
        private MapListener monitor;
        private boolean autoInit = true;

        private boolean preLoginEnabled = false;

        private Boolean loginCheck;

        /**
         * The WeChat app id, kept as appKey.
         */
        public ACCoreConfig.Builder setWxAppId(String wxAppId) {
            // Writes the same field as setAppKey, so whichever of the two is called last wins.
            return setAppKey(wxAppId);
        }

        public ACCoreConfig.Builder setDebug(boolean debug) {
            return setDebugEnabled(debug);
        }

        /**
         * The host's core-check flag. It is not the one-click auto-init (autoInit, logged as
         * needQuickLogin), which stays on unless setAutoInit(false) is called; nothing here reads it.
         */
        public ACCoreConfig.Builder setNeedCoreCheck(boolean needCoreCheck) {
            return this;
        }

        public ACCoreConfig.Builder setNeedSubLogin(boolean needSubLogin) {
            return this;
        }

        public ACCoreConfig.Builder setNeedAutoRefresh(boolean needAutoRefresh) {
            return this;
        }

        public ACCoreConfig.Builder setNeedAgreementCheck(boolean needAgreementCheck) {
            return this;
        }

        public ACCoreConfig.Builder setMonitor(MapListener monitor){
            this.monitor = monitor;
            return this;
        }

        public ACCoreConfig.Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ACCoreConfig.Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public ACCoreConfig.Builder setEnv(ACEnv env) {
            this.env = env;
            return this;
        }

        public ACCoreConfig.Builder setNetworkAdapter(ACINetworkAdapter networkAdapter) {
            this.networkAdapter = networkAdapter;
            return this;
        }

        public ACCoreConfig.Builder setRiskListener(RiskListener riskListener) {
            this.riskListener = riskListener;
            return this;
        }

        public ACCoreConfig.Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public ACCoreConfig.Builder setOneClickEnabled(boolean oneClickEnabled) {
            this.oneClickEnabled = oneClickEnabled;
            return this;
        }

        public ACCoreConfig.Builder setPreLoginEnabled(boolean preLoginEnabled) {
            this.preLoginEnabled = preLoginEnabled;
            return this;
        }

        public ACCoreConfig.Builder setAutoInit(boolean autoInit) {
            this.autoInit = autoInit;
            return this;
        }

        public ACCoreConfig.Builder setLoginCheck(Boolean loginCheck) {
            this.loginCheck = loginCheck;
            return this;
        }

        /**
         * A second build reruns the whole setup, JVerification and the stale-data check included,
         * on the same instance; exceptions from applyConfig propagate out of here.
         */
        public ACCoreConfig build() {
            instance = ACCoreConfig.getInstance();
            instance.applyConfig(this);
            return instance;
        }

    }

    public class ContextNotApplicationException extends RuntimeException {
        public ContextNotApplicationException(String msg) {
            super(msg);
        }
    }

    /**
     * Both context checks run before any field is written, so a rejected builder leaves the
     * earlier settings untouched. Plain fields such as appKey, env and loginCheck are overwritten
     * even when the builder left them null or false.
     */
    public void applyConfig(Builder builder) {
        if(builder.context == null){
            throw new IllegalArgumentException("context is null");
        }
        if (!(builder.context instanceof Application)) {
            throw new ContextNotApplicationException("context should be extended by application");
        }
        context = builder.context;
        appKey = builder.appKey;
        channel = builder.channel;
        appVersion = builder.appVersion;
        env = builder.env;
        // monitor, networkAdapter and riskListener keep their current value when the builder's is
        // null, so a later build cannot clear them.
        if(builder.monitor != null){
            monitor = builder.monitor;
        }
        if (builder.networkAdapter != null) {
            networkAdapter = builder.networkAdapter;
        }
        if (builder.riskListener != null) {
            riskListener = builder.riskListener;
        }

        debugEnabled = builder.debugEnabled;

        oneClickEnabled = builder.oneClickEnabled;

        preLoginEnabled = builder.preLoginEnabled;

        autoInit = builder.autoInit;

        loginCheck = builder.loginCheck;

        ACMonitorManager.INSTANCE.init();

        // Each call empties the converter map and registers a fresh FastJsonConverter.
        ACJsonConvertManager.INSTANCE.init();

        // TextUtils.isEmpty treats null and "" alike, so the WeChat API is set up only when an app
        // key was given.
        if (!TextUtils.isEmpty(appKey)) {
            WeChatLoginHelper.initWxApi();
        }

        // initJVerification passes the stored context to the SDK, so it must come after the
        // context assignment above.
        if(autoInit){
            initJVerification();
        }
        ToastManager.init();
        // Exceptions inside clearStaleData are caught and printed, so it cannot stop the flag
        // below from being set.
        clearStaleData();
        // Set last: if any earlier step throws, isInitialized keeps its previous value, false on a
        // first pass.
        initialized.set(true);
    }

    /**
     * Wipes stored account data through the data adapter only when AccountUtils.shouldClearData
     * says so; an exception from either the check or the wipe is printed and swallowed.
     */
    private void clearStaleData() {
        try {
            if (AccountUtils.shouldClearData()) {
                ACDataManager.INSTANCE.getACDataAdapter().clearData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the static flag, so it can be called before getInstance.
     */
    public static boolean isInitialized() {
        return initialized != null && initialized.get();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Written by initJVerification from a check made right after init is requested;
     * isVerifyAvailable asks the SDK again instead of reading it.
     */
    @Deprecated
    private boolean verifyEnable = false;


    /**
     * Uses the stored context, so context must be set first. Debug mode is switched on and wake-up
     * disabled before init. The init callback logs and tracks the elapsed time, then, only when
     * preLoginEnabled and no cached login info has a phone, requests a preLogin with 5000 as its
     * timeout.
     */
    public void initJVerification(){
        // 开启调试模式
        JVerificationInterface.setDebugMode(true);
        final long startTime = System.currentTimeMillis();
        JCoreInterface.setWakeEnable(context, false);
        JVerificationInterface.init(context, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                long end = System.currentTimeMillis();
                // Elapsed milliseconds since the request: started at 1000, result at 1350, gives
                // 350, sent as a string with the code under "sdk init".
                long cost = end - startTime;
                AccountUtils.getTaggedLogger("JVerification").d("[init] code = " + code + " result = " + result + " consists = " + cost);
                ACMonitorManager.INSTANCE.getMonitor().trackError("oneClickLogin", "sdk init", code+"", cost+"");
                // Guards the cache lookup and preLogin so an exception is printed rather than
                // thrown out of the SDK callback.
                try{
                    ACLoginInfo loginInfo = ACDataManager.INSTANCE.loadLoginInfo();
                    //本地有缓存则不预取号
                    boolean hasLocalCache = loginInfo != null && !TextUtils.isEmpty(loginInfo.getPhone());
                    if(!hasLocalCache && preLoginEnabled){
                        final long preLoginStart = System.currentTimeMillis();
                        JVerificationInterface.preLogin(context, 5000, new PreLoginListener() {
                            @Override
                            public void onResult(int code, String message) {
                                long preLoginEnd = System.currentTimeMillis();
                                long preLoginCost = preLoginEnd - preLoginStart;
                                AccountUtils.getTaggedLogger("JVerification").d("[preLogin] code = " + code + " message = " + message + " consists = " + preLoginCost);
                                ACMonitorManager.INSTANCE.getMonitor().trackError("oneClickLogin", "pre login", code+"", preLoginCost+"");
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        verifyEnable = JVerificationInterface.checkVerifyEnable(getContext());
    }

    /**
     * Queries the SDK on every call rather than returning the value cached in verifyEnable.
     */
    public boolean isVerifyAvailable() {
        return JVerificationInterface.checkVerifyEnable(getContext());
    }

    public boolean getAutoInit(){
        return autoInit;
    }

    /**
     * Swaps the context without the Application check that applyConfig makes, and re-inits the
     * monitor and JSON managers, which empties and refills the converter map; initialized is left
     * as it is.
     */
    public void setContext(Context context) {
        this.context = context;
        ACMonitorManager.INSTANCE.init();
        ACJsonConvertManager.INSTANCE.init();
    }

    public Context getContext() {
        return this.context;
    }

    public String getAppKey(){
        return appKey;
    }

    public MapListener getMonitor(){
        return monitor;
    }

    public RiskListener getRiskListener() {
        return riskListener;
    }

    public ACINetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }

    public interface RiskListener {
        void onRisk(String url, String title);
    }

    public boolean getOneClickEnabled() {
        return oneClickEnabled;
    }

    public Boolean getLoginCheck() {
        return loginCheck;
    }
}
