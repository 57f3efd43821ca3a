// Stand-in for the host page bus's callback: receives the open pages a message was delivered to.
package com.qualator.boostbus.routecenter;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface IActivityMsgCallback {
    void onReceiveMessage(List<Activity> activityList, Intent intent);
}
