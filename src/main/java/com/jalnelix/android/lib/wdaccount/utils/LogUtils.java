package com.jalnelix.android.lib.wdaccount.utils;

import com.fenvolin.lib.log.Logger;

/**
 * The account library's logger, for classes of this package.
 */
public class LogUtils {

    /**
     * Delegates to InputUtils, so this package and that class log through whatever logger it hands
     * out.
     */
    public static Logger getLogger() {
        return InputUtils.getLogger();
    }
}
