package com.jalnelix.android.lib.wdaccount.export.callback;

import com.jalnelix.android.lib.wdaccount.core.model.ACException;

/**
 * Result of a public ACHelper call that returns the answer's JSON; override what you need.
 */
public class ACRequestDefault {
    public void onRequestSuccess(String result) {
    }

    /**
     * Unless overridden, a failure is silently dropped.
     */
    public void onRequestFail(ACException exception) {
    }
}
