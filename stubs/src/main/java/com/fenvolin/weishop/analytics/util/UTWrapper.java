// Stand-in for the host analytics wrapper: the real one sets the user of the statistics SDK; this
// one prints it to the log.
package com.fenvolin.weishop.analytics.util;

import android.util.Log;

public final class UTWrapper {

    private UTWrapper() {
    }

    public static void setUserInfo(String duId, String buyerId, String sellerId, String shopId) {
        Log.i("UTWrapper", "user duId=" + duId + " buyerId=" + buyerId + " sellerId=" + sellerId
                + " shopId=" + shopId);
    }
}
