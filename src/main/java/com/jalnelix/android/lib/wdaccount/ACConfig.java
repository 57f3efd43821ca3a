/*
 * Keeps the login library's settings in one process-wide ACConfig instance that a Builder fills in
 * and build() activates. build() fetches the instance and calls setup, which copies every Builder
 * value into fields and passes the core ones on to ACCoreConfig. setup then registers a web view
 * URL interceptor and a global JS bridge plugin, loads the country list, and arranges one
 * ACLoadConfigRequest. The request runs on the first qualifying activity resume, or at once when
 * no Application is reachable. The getters only return what setup stored, so reads made before
 * build() see null, false or 0, except the two flags that start true.
 */
package com.jalnelix.android.lib.wdaccount;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.model.ACAgreement;
import com.jalnelix.android.lib.wdaccount.core.monitor.MapListener;
import com.jalnelix.android.lib.wdaccount.core.network.ACINetworkAdapter;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.request.ACLoadConfigRequest;
import com.jalnelix.android.lib.wdaccount.core.utils.ACEnv;
import com.jalnelix.android.lib.wdaccount.export.callback.ACGlobalLogoutCallback;
import com.jalnelix.android.lib.wdaccount.export.callback.LogoutCallback;
import com.jalnelix.android.lib.wdaccount.export.callback.ACPageEventCallback;
import com.jalnelix.android.lib.wdaccount.export.callback.ACPageEventCallbackAdapter;
import com.jalnelix.android.lib.wdaccount.export.callback.ACWDHomePageIconLongClickListener;
import com.jalnelix.android.lib.wdaccount.export.hybrid.ACWebViewLoginInterceptor;
import com.jalnelix.android.lib.wdaccount.export.route.ACRouter;
import com.jalnelix.android.lib.wdaccount.media.ACFileChooserLoader;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWebViewActivity;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;
import com.qualator.lib.wdjsbridge.core.JSBridgeGlobal;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;
import com.qualator.lib.webview.WDInterceptManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc    : 配置项
 */
public final class ACConfig {
    /**
     * Volatile so that a thread taking the unsynchronized check in getInstance sees a fully
     * constructed object, not one that is only partly written.
     */
    private volatile static ACConfig sInstance;
    private Context mAppContext;

    private boolean mNeedWxLogin;
    private boolean mNeedSMSLogin;
    private boolean mNeedRegister;
    private boolean mNeedResetPwd;
    private boolean mNeedLoginProblem;
    private boolean mNeedSubLogin;//是否需要子账号登录功能
    private String mWxAppId;
    private Builder mBuilder;
    private ACEnv mEnv;
    private int mHomePageLayoutId;
    private ArrayList<ACAgreement> mAgreement;
    private ACPageEventCallback mPageEventCallback;
    private ACFileChooserLoader mFileChooserLoader;
    private ACGlobalLogoutCallback mGlobalLogoutCallback;
    private LogoutCallback mH5LogoutCallback;
    private ACWDHomePageIconLongClickListener mAcwdHomePageIconLongClickListener;
    private boolean mLogEnabled = true;
    private boolean mMonitorEnabled = true;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two racing threads from each creating one. Every caller gets the same
     * object.
     */
    public static ACConfig getInstance() {
        if (sInstance == null) {
            synchronized (ACConfig.class) {
                if (sInstance == null) {
                    sInstance = new ACConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs builder.appContext to be non-null, since getApplicationContext is called on it below
     * and a null there throws NullPointerException. Fields are copied before the init calls so
     * getters already return the new values while they run. Each call registers another
     * interceptor, JS bridge plugin and lifecycle callback.
     */
    public void setup(Builder builder) {
        mBuilder = builder;
        mAppContext = builder.appContext;
        mNeedWxLogin = builder.needWxLogin;
        mNeedSMSLogin = builder.needSMSLogin;
        mNeedSubLogin = builder.needSubLogin;
        mNeedRegister = builder.needRegister;
        mNeedResetPwd = builder.needResetPwd;
        mNeedLoginProblem = builder.needLoginProblem;
        mWxAppId = builder.wxAppId;
        mEnv = builder.env;
        mAgreement = builder.agreements;
        mHomePageLayoutId = builder.homePageLayoutId;
        mFileChooserLoader = builder.fileChooserLoader;
        mPageEventCallback = builder.pageEventCallback;
        mGlobalLogoutCallback = builder.globalLogoutCallback;
        mH5LogoutCallback = builder.h5LogoutCallback;
        mAcwdHomePageIconLongClickListener = builder.homePageIconLongClickListener;
        mLogEnabled = builder.logEnabled;
        mMonitorEnabled = builder.monitorEnabled;
        initCoreConfig(builder);
        initHybridIntercept();
        initLoginJSBridge();
        initCountryCode(builder.appContext);

        // The lifecycle hook needs an Application; with any other application context the config
        // request is sent right away in the else branch.
        if (mAppContext.getApplicationContext() instanceof Application) {
            ((Application)mAppContext.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Belongs to this one callback object, so the config request is sent at most once
                // per setup call. It is volatile because the flag is read and written across
                // callbacks.
                private volatile boolean firstResume = true;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // While nothing has loaded yet, resumes of the named launch activity are
                    // skipped. For example, the launch activity resumes and nothing happens; the
                    // next activity resumes, the flag flips and one request goes out; later
                    // resumes do nothing.
                    if (firstResume && "com.jalnelix.optimize.launch.WDInitActivity".equals(activity.getClass().getName())) {
                        // 不加载
                    } else if (firstResume) {
                        firstResume = false;
                        ACLoadConfigRequest request = new ACLoadConfigRequest();
                        ACThorClient.INSTANCE.execute(request);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        } else {
            // No lifecycle hook is available here, so the config load is not deferred to a resume.
            ACLoadConfigRequest request = new ACLoadConfigRequest();
            ACThorClient.INSTANCE.execute(request);
        }
    }

    private void initCountryCode(Context context) {
        CountryCodes.loadCountries(context);
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    /**
     * Registers a global JS bridge plugin for the "wdbLogin" identifier. It stores the bridge
     * callback in the router before routing to the login home page, so the page can answer the
     * script. setup registers it.
     */
    private void initLoginJSBridge() {
        JSBridgeGlobal.getInstance().registerGlobalPlugin(new IPlugin() {
            @Override
            public List<String> identifiers() {
                List<String> list = new ArrayList<>();
                list.add("wdbLogin");
                return list;
            }

            @Override
            public void handle(String identifier, JSONObject params, ICallback callback) {
                ACRouter.INSTANCE.setParam(callback);
                ACRouter.INSTANCE.routeToLoginHome();
            }

            @Override
            public String module() {
                return "WDJSBridge";
            }
        });
    }

    private void initHybridIntercept() {
        WDInterceptManager.getInstance().registerUrlInterceptor(new ACWebViewLoginInterceptor());
    }

    /**
     * Most core values come straight from the Builder, but the context is the field set in setup.
     * The risk listener reads mAppContext when it fires, not when it is built.
     */
    private void initCoreConfig(Builder builder) {
        ACCoreConfig.builder().setContext(mAppContext).setEnv(builder.env)
                .setWxAppId(builder.wxAppId)
                .setNetworkAdapter(builder.networkAdapter)
                .setNeedSubLogin(builder.needSubLogin)
                .setNeedAutoRefresh(builder.needAutoRefresh)
                .setDebug(false)
                .setNeedCoreCheck(builder.needCoreCheck)
                .setMonitor(builder.monitor)
                .setNeedAgreementCheck(builder.needAgreementCheck)
                .setRiskListener(new ACCoreConfig.RiskListener() {
            @Override
            public void onRisk(String url, String title) {
                // Opens the library's web view on the given url and title, using the extra keys
                // "url" and "title".
                Intent intent = new Intent(mAppContext, ACWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK on Android, or startActivity throws.
                if (!(mAppContext instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mAppContext.startActivity(intent);
            }
        }).build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Context getContext() {
        return mAppContext;
    }

    public boolean isNeedWxLogin() {
        return mNeedWxLogin;
    }

    public boolean isNeedSMSLogin() {
        return mNeedSMSLogin;
    }

    public boolean isNeedSubLogin() {
        return mNeedSubLogin;
    }

    public boolean isNeedRegister() {
        return mNeedRegister;
    }

    public boolean isNeedResetPwd() {
        return mNeedResetPwd;
    }

    public boolean isNeedLoginProblem() {
        return mNeedLoginProblem;
    }

    public ACEnv getEnv() {
        return mEnv;
    }

    public String getWxAppId() {
        return mWxAppId;
    }

    /**
     * Returns the same list the Builder held, not a copy, so changes made by callers show up in
     * later reads.
     */
    public ArrayList<ACAgreement> getAgreement() {
        return mAgreement;
    }

    public ACPageEventCallback getPageEventCallback() {
        return mPageEventCallback;
    }

    public int getHomePageLayoutId() {
        return mHomePageLayoutId;
    }

    public ACFileChooserLoader getFileChooserLoader() {
        return mFileChooserLoader;
    }

    public ACGlobalLogoutCallback getGlobalLogoutCallback() {
        return mGlobalLogoutCallback;
    }

    public LogoutCallback getH5LogoutCallback() {
        return mH5LogoutCallback;
    }

    public ACWDHomePageIconLongClickListener getAcwdHomePageIconLongClickListener() {
        return mAcwdHomePageIconLongClickListener;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public boolean isMonitorEnabled() {
        return mMonitorEnabled;
    }

    /**
     * Every setter returns this for chaining, and nothing takes effect until build(). Reset
     * password, login problem and agreement check default to true; the other feature flags default
     * to false.
     */
    public static class Builder {
        private boolean needWxLogin = false;
        private boolean needSMSLogin = false;
        private boolean needRegister = false;
        private boolean needResetPwd = true;
        private boolean needLoginProblem = true;
        private boolean needSubLogin = false;
        private boolean needAutoRefresh = false;
        private String wxAppId;
        private boolean needCoreCheck;
        private boolean needAgreementCheck = true;
        private ACEnv env;
        /**
         * A do-nothing adapter is the default, and setPageEventCallback rejects null, so
         * getPageEventCallback on a built config never returns null.
         */
        private ACPageEventCallback pageEventCallback =
            new ACPageEventCallbackAdapter() {

            };

        private int homePageLayoutId = -1;
        /**
         * Starts as an empty list; setAgreements ignores null, so the config never holds a null
         * agreement list from here.
         */
        private ArrayList<ACAgreement> agreements = new ArrayList<>();
        private Context appContext;
        private ACINetworkAdapter networkAdapter;
        /**
         * Defaults to null even though the setter refuses null, so getFileChooserLoader returns
         * null when it was never set.
         */
        private ACFileChooserLoader fileChooserLoader;
        private ACGlobalLogoutCallback globalLogoutCallback;
        private LogoutCallback h5LogoutCallback;
        private MapListener monitor;
        private ACWDHomePageIconLongClickListener homePageIconLongClickListener;

        private boolean logEnabled = true;
        private boolean monitorEnabled = true;

        /**
         * The argument is not stored; the core config is always built with debug set to false in
         * initCoreConfig.
         */
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setMonitorEnabled(boolean monitorEnabled) {
            this.monitorEnabled = monitorEnabled;
            return this;
        }

        /**
         * Whether the login screens ask the user to accept the agreements: the agreement check.
         */
        public Builder setShowAgreement(boolean showAgreement) {
            return setNeedAgreementCheck(showAgreement);
        }

        /**
         * The host's logout contract (web logout, login page in a web view).
         */
        public Builder setLogoutCallback(LogoutCallback callback) {
            return setH5LogoutCallback(callback);
        }

        public Builder setIconLongClickListener(ACWDHomePageIconLongClickListener listener) {
            return setHomePageIconLongClickListener(listener);
        }

        /**
         * Another name for setMonitor; both set the MapListener handed to ACCoreConfig.
         */
        public Builder setMapListener(MapListener mapListener) {
            return setMonitor(mapListener);
        }

        public Builder setMonitor(MapListener monitor) {
            this.monitor = monitor;
            return this;
        }

        public Builder setContext(Context appContext) {
            this.appContext = appContext;
            return this;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty, so either one throws
         * IllegalArgumentException. When the setter is never called, the value stays null.
         */
        public Builder setWxAppId(String wxAppId) {
            if (TextUtils.isEmpty(wxAppId)) {
                throw new IllegalArgumentException("wxAppId is null");
            }
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setNeedSMSLogin(boolean needSMSLogin) {
            this.needSMSLogin = needSMSLogin;
            return this;
        }

        public Builder setNeedSubLogin(boolean needSubLogin) {
            this.needSubLogin = needSubLogin;
            return this;
        }

        public Builder setNeedAutoRefresh(boolean needAutoRefresh) {
            this.needAutoRefresh = needAutoRefresh;
            return this;
        }

        public Builder setEnv(ACEnv env) {
            this.env = env;
            return this;
        }

        /**
         * Stores the caller's list by reference. Passing null keeps whichever list is already
         * there and does not throw.
         */
        public Builder setAgreements(ArrayList<ACAgreement> agreements) {
            if (null != agreements) {
                this.agreements = agreements;
            }
            return this;
        }

        /**
         * Throws on null so the non-null default above cannot be replaced by null.
         */
        public Builder setPageEventCallback(ACPageEventCallback callback) {
            if (null == callback) {
                throw new IllegalArgumentException("ACPageEventCallback is null");
            }
            this.pageEventCallback = callback;
            return this;
        }

        public Builder setNetworkAdapter(ACINetworkAdapter adapter) {
            this.networkAdapter = adapter;
            return this;
        }

        /**
         * Throws on null.
         */
        public Builder setFileChooserLoader(ACFileChooserLoader fileChooserLoader) {
            if (fileChooserLoader == null) {
                throw new IllegalArgumentException("ACFileChooserLoader is null");
            }
            this.fileChooserLoader = fileChooserLoader;
            return this;
        }

        public Builder setH5LogoutCallback(LogoutCallback callback) {
            this.h5LogoutCallback = callback;
            return this;
        }

        public Builder setHomePageIconLongClickListener(ACWDHomePageIconLongClickListener libHomePageIconLongClickListener) {
            this.homePageIconLongClickListener = libHomePageIconLongClickListener;
            return this;
        }

        /**
         * setShowAgreement routes here; the value only reaches ACCoreConfig and is not kept in an
         * ACConfig field.
         */
        public Builder setNeedAgreementCheck(boolean needAgreementCheck) {
            this.needAgreementCheck = needAgreementCheck;
            return this;
        }

        /**
         * Every build() returns the one shared instance and runs setup on it again. A second build
         * therefore overwrites the earlier settings and registers the hooks once more, rather than
         * making a separate config.
         */
        public ACConfig build() {
            sInstance = ACConfig.getInstance();
            sInstance.setup(this);
            return sInstance;
        }
    }
}
