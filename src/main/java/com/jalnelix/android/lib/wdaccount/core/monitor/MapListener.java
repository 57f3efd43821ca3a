/*
 * Callback that receives each tracked event's parameter map for the host layer to use.
 */
package com.jalnelix.android.lib.wdaccount.core.monitor;

import java.util.Map;

public interface MapListener {
    /**
     * 抛出给上层使用
     * @param map
     */
    void onParams(Map<String, String> map);
}
