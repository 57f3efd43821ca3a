// Stand-in for the privacy-proxy library (not served on Maven Central): its proxies route
// privacy-sensitive system calls through one place. Here each proxy makes the system call as is.
package com.yl.lib.privacy_proxy;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class PrivacyProxyCall {

    public static class Proxy {

        @SuppressWarnings("deprecation")
        public static List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager manager, int maxNum) {
            return manager.getRunningTasks(maxNum);
        }

        public static List<ResolveInfo> queryIntentActivities(PackageManager manager, Intent intent, int flags) {
            return manager.queryIntentActivities(intent, flags);
        }
    }
}
