/*
 * Single enum entry point for requests. Every method fetches the network adapter from ACCoreConfig
 * on each call and delegates unchanged, so swapping the configured adapter affects all later
 * requests.
 */
package com.jalnelix.android.lib.wdaccount.core.network;

import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;

public enum ACThorClient {
    INSTANCE;

    public void execute(ACAbsRequest abstractRequest) {
        ACCoreConfig.getInstance().getNetworkAdapter().execute(abstractRequest);
    }

    /**
     * The errorHandler receives failures from the adapter; with ThorNetworkAdapter it also
     * receives the result JSON through openUrl.
     */
    public void execute(ACAbsRequest abstractRequest, RiskErrorHandler errorHandler) {
        ACCoreConfig.getInstance().getNetworkAdapter().execute(abstractRequest, errorHandler);
    }

    public void execute(ACAbsRequest abstractRequest,
                        RiskErrorHandler errorCallback, boolean callbackOnMain) {
        ACCoreConfig.getInstance().getNetworkAdapter().execute(abstractRequest, errorCallback, callbackOnMain);
    }

    /**
     * Passes through the adapter's result string and any ACException unchanged.
     */
    public String executeSync(ACAbsRequest abstractRequest) throws ACException {
        return ACCoreConfig.getInstance().getNetworkAdapter().executeSync(abstractRequest);
    }
}
