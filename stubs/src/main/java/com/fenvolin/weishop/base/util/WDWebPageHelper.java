// Stand-in for the host base library's web page helper: opens a web page from a bundle holding
// "url" and "title". The host's own web container is not here, so the account plug-in's web-view
// screen shows the page.
package com.fenvolin.weishop.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnelix.android.lib.wdaccount.ui.activity.ACWebViewActivity;

public final class WDWebPageHelper {

    private WDWebPageHelper() {
    }

    public static void openWebPage(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ACWebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
