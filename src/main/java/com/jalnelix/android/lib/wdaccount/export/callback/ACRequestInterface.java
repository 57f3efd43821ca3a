package com.jalnelix.android.lib.wdaccount.export.callback;

import com.jalnelix.android.lib.wdaccount.core.model.ACException;

/**
 * Result of a public ACHelper call that returns no data.
 */
public interface ACRequestInterface {
    /**
     * Unlike ACRequestDefault, both methods must be implemented; success carries no result.
     */
    void onRequestSuccess();

    void onRequestFail(ACException exception);
}
