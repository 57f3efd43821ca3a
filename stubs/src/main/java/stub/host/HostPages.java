// Stand-in for the host app's page bus ("boostbus_service"): opens pages by name. The account
// plug-in's own pages open its activities (its MVP routes, "a/b", open in HostContractPageActivity);
// every other module's page opens HostPageActivity,
// which shows the page name. Messages to pages go to the live activities the tracker knows.
package stub.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvolin.weishop.account.ui.activity.lates.LatesDevicesActivity;
import com.fenvolin.weishop.account.ui.activity.online.OnlineDeviceActivity;
import com.fenvolin.weishop.boostbus.api.IBoostbusService;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWDLoginActivity;
import com.qualator.boostbus.routecenter.IActivityMsgCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HostPages implements IBoostbusService {

    private static final String TAG = "HostPages";

    /** Page names the account plug-in serves itself, and the activity each opens. */
    private static final Map<String, Class<? extends Activity>> PLUGIN_PAGES = new LinkedHashMap<>();

    static {
        PLUGIN_PAGES.put("UnitAccountLogin", ACWDLoginActivity.class);
        PLUGIN_PAGES.put("SettingOnlineDeviceManagerPage", OnlineDeviceActivity.class);
        PLUGIN_PAGES.put("SettingLatestDeviceRecoderPage", LatesDevicesActivity.class);
    }

    private final Context mAppContext;
    private final HostActivityTracker mTracker;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** The page opened last: the one a caller has just moved to. */
    private volatile String mLastOpenedPage;

    public HostPages(Context appContext, HostActivityTracker tracker) {
        mAppContext = appContext;
        mTracker = tracker;
    }

    /** The intent that opens the page: the plug-in's activity, or the host's page showing the name. */
    public Intent intentFor(Context context, String pageName) {
        Class<? extends Activity> target = PLUGIN_PAGES.get(pageName);
        Intent intent;
        if (target != null) {
            intent = new Intent(context, target);
        } else if (pageName != null && pageName.indexOf('/') > 0) {
            // an MVP route of the plug-in ("account/accountsetting"): the host's container page
            intent = new Intent(context, HostContractPageActivity.class);
            intent.putExtra(HostContractPageActivity.EXTRA_ROUTE, pageName);
        } else {
            intent = new Intent(context, HostPageActivity.class);
        }
        intent.putExtra(HostPageActivity.EXTRA_PAGE_NAME, pageName);
        return intent;
    }

    @Override
    public void openPage(Context context, String pageName) {
        openPage(context, pageName, null, 0, null);
    }

    @Override
    public void openPage(Context context, String pageName, Bundle extras) {
        openPage(context, pageName, extras, 0, null);
    }

    @Override
    public void openPage(Context context, String pageName, Bundle extras, int flags, final Runnable afterOpen) {
        Context from = context != null ? context : mAppContext;
        Intent intent = intentFor(from, pageName);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(flags);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Log.i(TAG, "open page " + pageName + " -> " + intent.getComponent().getClassName());
        mLastOpenedPage = pageName;
        from.startActivity(intent);
        if (afterOpen != null) {
            mMain.post(afterOpen);
        }
    }

    @Override
    public void sendMessageToPage(String[] pageNames, Intent message, IActivityMsgCallback callback) {
        List<String> names = pageNames == null ? null : Arrays.asList(pageNames);
        List<Activity> receivers = new ArrayList<>();
        for (Activity activity : mTracker.liveActivities()) {
            if (names == null || names.isEmpty() || names.contains(pageNameOf(activity))) {
                receivers.add(activity);
            }
        }
        deliver(receivers, message, callback);
    }

    @Override
    public void sendMessageToPage(Intent message, String[] exceptPages, IActivityMsgCallback callback) {
        List<String> except = new ArrayList<>();
        if (exceptPages != null) {
            except.addAll(Arrays.asList(exceptPages));
        }
        if (mLastOpenedPage != null) {
            except.add(mLastOpenedPage);
        }
        List<Activity> receivers = new ArrayList<>();
        for (Activity activity : mTracker.liveActivities()) {
            if (!except.contains(pageNameOf(activity))) {
                receivers.add(activity);
            }
        }
        deliver(receivers, message, callback);
    }

    private void deliver(List<Activity> receivers, Intent message, IActivityMsgCallback callback) {
        if (callback != null) {
            callback.onReceiveMessage(receivers, message != null ? message : new Intent());
        }
    }

    /** The page name an open activity stands for: its plug-in page name, else its class name. */
    static String pageNameOf(Activity activity) {
        if (activity instanceof HostPageActivity) {
            return ((HostPageActivity) activity).getPageName();
        }
        if (activity instanceof HostContractPageActivity) {
            return activity.getIntent().getStringExtra(HostContractPageActivity.EXTRA_ROUTE);
        }
        for (Map.Entry<String, Class<? extends Activity>> entry : PLUGIN_PAGES.entrySet()) {
            if (entry.getValue() == activity.getClass()) {
                return entry.getKey();
            }
        }
        return activity.getClass().getName();
    }
}
