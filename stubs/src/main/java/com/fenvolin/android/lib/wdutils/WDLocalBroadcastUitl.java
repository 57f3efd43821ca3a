// Stand-in for the maker's utility library: in-process broadcasts through LocalBroadcastManager.
package com.fenvolin.android.lib.wdutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class WDLocalBroadcastUitl {

    private WDLocalBroadcastUitl() {
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static boolean sendBroadcast(Context context, Intent intent) {
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static boolean sendBroadcast(Context context, String action) {
        return sendBroadcast(context, new Intent(action));
    }
}
