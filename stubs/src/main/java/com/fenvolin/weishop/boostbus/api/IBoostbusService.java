// Stand-in for the host page bus ("boostbus_service"): opens pages by name and sends messages to
// the open pages.
package com.fenvolin.weishop.boostbus.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualator.boostbus.routecenter.IActivityMsgCallback;

public interface IBoostbusService {

    void openPage(Context context, String pageName);

    void openPage(Context context, String pageName, Bundle extras);

    /** Opens the page with the intent flags, then runs afterOpen (may be null). */
    void openPage(Context context, String pageName, Bundle extras, int flags, Runnable afterOpen);

    /** Delivers the message to the open pages with these names (null or empty: every open page). */
    void sendMessageToPage(String[] pageNames, Intent message, IActivityMsgCallback callback);

    /**
     * Delivers the message to every open page except those named in exceptPages and the page
     * opened last (the one the caller just moved to).
     */
    void sendMessageToPage(Intent message, String[] exceptPages, IActivityMsgCallback callback);
}
