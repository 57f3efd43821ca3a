/*
 * Checks that CheckP3Task refreshes the login token only when the refresh time stored under
 * sp_key_last_refresh_token_time, in seconds, is more than a day old. A started refresh records a
 * new time. An unchanged stored time together with an unchanged token therefore shows that no
 * refresh ran.
 */
package com.fenvolin.weishop.account.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.qualator.framework.Framework;
import com.qualator.framework.init.InitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;
import testsupport.SignIn;

@RunWith(RobolectricTestRunner.class)
public class CheckP3TaskTest {

    private static final String KEY = "sp_key_last_refresh_token_time";

    @Test
    public void refreshesTheTokenOnlyWhenTheLastRefreshIsOverADayOld() {
        AccountServer server = new AccountServer();
        Gateway.setServer(server);
        SignIn.newAccount(server, "13800000001");
        Context app = Framework.appContext();
        // Seconds, the stored unit: now - 3600 is one hour ago, and now - 2 * 24 * 3600 = now -
        // 172800 is two days ago.
        long now = System.currentTimeMillis() / 1000;
        String token = ACHelper.getLoginToken(null);

        // refreshed an hour ago, or no refresh recorded: no refresh starts (it would record a new time)
        for (long last : new long[]{now - 3600, 0}) {
            WDPreferenceUtils.saveLong(app, KEY, last);
            new CheckP3Task().run(new InitTask.TaskRuntime());
            // Drains posted work, so a refresh that had started would have its effect before the
            // asserts.
            shadowOf(Looper.getMainLooper()).idle();
            // A default of -1 would show the key was removed; the stored value must come back
            // unchanged.
            assertEquals(last, WDPreferenceUtils.loadLong(app, KEY, -1));
            assertEquals(token, ACHelper.getLoginToken(null));
        }

        // refreshed two days ago: the server gives a new token
        WDPreferenceUtils.saveLong(app, KEY, now - 2 * 24 * 3600);
        new CheckP3Task().run(new InitTask.TaskRuntime());
        Await.until(() -> !token.equals(ACHelper.getLoginToken(null)));
        // The new stored time is at least now, in the same seconds unit.
        assertTrue(WDPreferenceUtils.loadLong(app, KEY, 0) >= now);
    }
}
