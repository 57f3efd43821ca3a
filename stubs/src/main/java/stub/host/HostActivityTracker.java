// Stand-in for the host app's page tracking: keeps the live activities in the order they were
// last brought to front; the last one is the top page ("page_service").
package stub.host;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenvolin.weishop.boostbus.api.IPageService;

import java.util.ArrayList;
import java.util.List;

public class HostActivityTracker implements Application.ActivityLifecycleCallbacks, IPageService {

    private final List<Activity> mActivities = new ArrayList<>();

    public synchronized List<Activity> liveActivities() {
        List<Activity> live = new ArrayList<>();
        for (Activity activity : mActivities) {
            if (!activity.isFinishing()) {
                live.add(activity);
            }
        }
        return live;
    }

    @Override
    public synchronized Activity getTopActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private synchronized void toFront(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        toFront(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        toFront(activity);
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
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
