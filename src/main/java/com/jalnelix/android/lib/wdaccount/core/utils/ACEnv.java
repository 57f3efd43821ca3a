package com.jalnelix.android.lib.wdaccount.core.utils;

/**
 * Server environment the library talks to.
 */
public enum ACEnv {
    /**
     * Adding or reordering values changes ordinal(), so append new values at the end.
     */
    ONLINE, PRE, DAILY
}
