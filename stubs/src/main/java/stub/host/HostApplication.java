// Stand-in for the host app: the Application that loads the account plug-in the way the host
// does. It sets the framework's app context, publishes the host services the plug-in calls (page
// bus, top page, shop-management and sub-account modules), creates UnitAccountApplication, calls
// its onCreate, registers the plug-in's services ("unitAccount_service", and AccountImpl as the
// network module's IAccount), then runs each task of getInitTaskList() in order.
package stub.host;

import android.app.Application;
import android.util.Log;

import com.fenvolin.weishop.account.application.UnitAccountApplication;
import com.fenvolin.weishop.account.impl.AccountImpl;
import com.fenvolin.weishop.account.impl.UnitAccountServiceImpl;
import com.qualator.framework.Framework;
import com.qualator.framework.bundle.Bundle;
import com.qualator.framework.init.InitTask;

import java.util.List;

public class HostApplication extends Application {

    private static final String TAG = "HostApplication";

    public static final String ACCOUNT_BUNDLE = "com.fenvolin.weishop.account";

    private UnitAccountApplication mAccountPlugin;

    @Override
    public void onCreate() {
        super.onCreate();
        Framework.setAppContext(this);

        HostActivityTracker tracker = new HostActivityTracker();
        registerActivityLifecycleCallbacks(tracker);
        Framework.registerService("page_service", tracker);
        Framework.registerService("boostbus_service", new HostPages(this, tracker));
        Framework.registerService("ShopManagerService", new HostShopManagerService());
        Framework.registerService("unitSubAccount_service", new HostSubAccountService());

        loadAccountPlugin();
    }

    /** Loads the account plug-in: create, onCreate, register its services, run its init tasks. */
    private void loadAccountPlugin() {
        mAccountPlugin = new UnitAccountApplication();
        mAccountPlugin.attach(this);
        mAccountPlugin.onCreate();

        // The plug-in's services are published before its tasks run, as the host does for the
        // services a plug-in declares; the tasks and their callbacks look them up by name.
        Framework.registerService("unitAccount_service", new UnitAccountServiceImpl());
        HostNetwork.registerAccount(new AccountImpl());

        List<InitTask> tasks = mAccountPlugin.getInitTaskList();
        InitTask.TaskRuntime runtime = new InitTask.TaskRuntime();
        for (InitTask task : tasks) {
            Log.i(TAG, "init task " + task.getName());
            task.run(runtime);
        }
    }

    @Override
    public void onTerminate() {
        if (mAccountPlugin != null) {
            mAccountPlugin.onDestroy(new Bundle(ACCOUNT_BUNDLE));
        }
        super.onTerminate();
    }
}
