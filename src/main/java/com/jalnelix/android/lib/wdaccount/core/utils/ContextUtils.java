/*
 * Returns the library's application context: the core configuration's context when it is set,
 * otherwise the one held by ACConfig, and null when neither has one.
 */
package com.jalnelix.android.lib.wdaccount.core.utils;

import android.content.Context;

import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;

/**
 * The application context the library was configured with.
 */
public class ContextUtils {
    public static Context getContext() {
        Context context = ACCoreConfig.getInstance().getContext();
        if (context == null) {
            context = ACConfig.getInstance().getContext();
        }
        return context;
    }
}
