/*
 * Sends tracking calls to the WDUT analytics library as one event type, then passes a theme_id and
 * source map to the host listener set in ACCoreConfig. track and trackError behave the same, since
 * both go through send. send does nothing for empty params or when monitoring is disabled.
 */
package com.jalnelix.android.lib.wdaccount.core.monitor.ut;

import android.text.TextUtils;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.monitor.Monitor;

import java.util.HashMap;
import java.util.Map;

public class UtMonitor implements Monitor {
    @Override
    public void track(String... params) {
        send(params);
    }

    @Override
    public void trackError(String... params) {
        send(params);
    }

    private void send(String... params){
        if (params == null || params.length <= 0) {
            return;
        }
        if (!ACConfig.getInstance().isMonitorEnabled()) {
            return;
        }
        // params[0] becomes the page and params 1 to 3 become arg1 to arg3. Absent ones are sent
        // as empty strings, and any extra params appear only in theme_id.
        UTEventInfo.Builder utEventInfo = UTEventInfo.newBuilder()
                .setEventId(3111)
                .setPage(params[0])
                .setArg1(params.length > 1 ? params[1] : "")
                .setArg2(params.length > 2 ? params[2] : "")
                .setArg3(params.length > 3 ? params[3] : "");
        try {
            WDUT.trackEvent(utEventInfo.build());
            int length = params.length;
            StringBuilder themeId = new StringBuilder();
            // Joins the params after the first, adding a hyphen only before a non-empty next
            // element: [p, a, "", c] gives a-c, and [p, a] gives a.
            for (int i = 1; i < length; i++) {
                themeId.append(params[i]);
                if (length > 2 && i < length - 1) {
                    if (!TextUtils.isEmpty(params[i + 1])) {
                        themeId.append("-");
                    }
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("theme_id", themeId.toString());
            map.put("source", params[0]);
            if (ACCoreConfig.getInstance().getMonitor() != null) {
                ACCoreConfig.getInstance().getMonitor().onParams(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
