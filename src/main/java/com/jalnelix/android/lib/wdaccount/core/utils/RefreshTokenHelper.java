package com.jalnelix.android.lib.wdaccount.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.request.ACRefreshTokenRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;

/**
 * Synchronous token refresh: sends the kept refresh token and keeps the new login.
 */
public class RefreshTokenHelper {

    /**
     * Must not run on the main thread. Returns false when nobody is logged in or the server
     * refused the refresh token.
     */
    public static boolean refreshToken(Context context) {
        // Lets this run before the library is initialized by supplying the context that storage
        // needs. An existing context is not replaced.
        if (!ACCoreConfig.isInitialized() && context != null) {
            ACCoreConfig.getInstance().setContext(context);
        }
        // When no refresh token is kept, no request is sent.
        if (TextUtils.isEmpty(ACDataManager.INSTANCE.loadLoginInfo().getRefreshToken())) {
            return false;
        }
        try {
            // This is a blocking network call, which is why it must stay off the main thread.
            String json = ACThorClient.INSTANCE.executeSync(new ACRefreshTokenRequest());
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            new ACLoginRelationResponse().postResolve(json);
            return true;
        } catch (ACException e) {
            AccountUtils.getLogger().e("refreshToken failed: " + e);
            return false;
        }
    }
}
