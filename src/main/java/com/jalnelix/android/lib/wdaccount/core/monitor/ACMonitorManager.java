/*
 * A single enum instance keeps a name-to-Monitor registry. init clears the registry and registers
 * a UtMonitor under the hz key. getMonitor always looks up that same key.
 */
package com.jalnelix.android.lib.wdaccount.core.monitor;

import com.jalnelix.android.lib.wdaccount.core.monitor.ut.UtMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ACMonitorManager {
    INSTANCE;

    private static final String KEY_HZ_MONITOR = "hzMonitor";
    private static final String KEY_BJ_MONITOR = "bjMonitor";

    private static Map<String, Monitor> monitorMap = new ConcurrentHashMap<>();

    public void init() {
        monitorMap.clear();
        INSTANCE.addMonitor(KEY_HZ_MONITOR, new UtMonitor());
    }

    private void addMonitor(String name, Monitor monitor) {
        monitorMap.put(name, monitor);
    }

    public Monitor getMonitor() {
        return getMonitorByName(KEY_HZ_MONITOR);
    }

    /**
     * When the key is absent, for example before init, a new UtMonitor is built on every call and
     * not stored, so callers still get a usable monitor.
     */
    private Monitor getMonitorByName(String name) {
        if (!monitorMap.containsKey(name)) {
            return new UtMonitor();
        } else {
            return monitorMap.get(name);
        }
    }
}
