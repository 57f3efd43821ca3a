/*
 * Drives the online-devices screen and the login-records screen against a server whose every call
 * can be made to fail. It checks paging, a failed page load and a pull to refresh. The test makes
 * 23 logins for one phone and ends the first, so 22 are online and 23 are recorded. With 20 rows
 * to a page, each list first shows 20 and reaches its total after one scroll to the end.
 */
package com.fenvolin.weishop.account.ui.activity.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvolin.weishop.account.R;
import com.fenvolin.weishop.account.ui.activity.lates.LatesDevicesActivity;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import stub.server.AccountServer;
import stub.server.Gateway;
import stub.server.ServerError;
import testsupport.Await;
import testsupport.SignIn;

/** The device screens list the server's login records page by page (20 a page) and refresh on a pull. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDeviceActivityTest {

    /** The server, or a failure of the network while failing is set. */
    static class Server extends AccountServer {
        /**
         * volatile because the test thread sets it while handle may read it on the thread the
         * request runs on.
         */
        volatile boolean down;

        @Override
        public synchronized String handle(String scope, String apiName, String version, Map<String, String> p,
                                          boolean auth, String token, String device) throws ServerError {
            // While down, every call throws IllegalStateException instead of a ServerError, so the
            // client gets no server answer at all.
            if (down) {
                throw new IllegalStateException("network down");
            }
            return super.handle(scope, apiName, version, p, auth, token, device);
        }
    }

    /**
     * The adapter's item count, that is the rows loaded so far.
     */
    private static int shown(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Drains pending layout and posted work first, then scrolls far enough to reach the end, which
     * makes the screen ask for the next page.
     */
    private static void scrollToEnd(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 100000);
    }

    /**
     * Reads the private mListener field by reflection and calls its onRefresh, as a pull gesture
     * would, without simulating touch.
     */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void onlineAndRecordScreensPageThroughServerRecords() throws Exception {
        Server server = new Server();
        Gateway.setServer(server);
        SignIn.newAccount(server, "13800000001");
        String first = ACHelper.getLoginToken(null);
        for (int i = 0; i < 22; i++) {
            SignIn.signIn("13800000001", "abc123");
        }
        server.endLogin(first); // 23 logins, 22 still online

        OnlineDeviceActivity online = Robolectric.buildActivity(OnlineDeviceActivity.class).setup().get();
        final RecyclerView list = online.findViewById(R.id.recycler_view);
        // 22 online logins: the first page shows 20, and the scroll loads the remaining 2.
        Await.until(() -> shown(list) == 20);
        scrollToEnd(list);
        Await.until(() -> shown(list) == 22);

        // a failed next page keeps the list and says so
        server.down = true;
        scrollToEnd(list);
        // The failed load shows account_error_net_fail, and the 22 loaded rows stay.
        Await.until(() -> online.getString(R.string.account_error_net_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, shown(list));
        server.down = false;

        // a pull starts again from the newest
        pull((SwipeRefreshLayout) online.findViewById(R.id.refresh_layout));
        // A pull reloads from the first page, so the count drops back to 20.
        Await.until(() -> shown(list) == 20);

        // the login records, offline ones too
        online.findViewById(R.id.login_device).performClick();
        Intent intent = shadowOf(online.getApplication()).getNextStartedActivity();
        assertEquals(LatesDevicesActivity.class.getName(), intent.getComponent().getClassName());
        LatesDevicesActivity records = Robolectric.buildActivity(LatesDevicesActivity.class, intent).setup().get();
        final RecyclerView recordList = records.findViewById(R.id.recycler_view);
        Await.until(() -> shown(recordList) == 20);
        scrollToEnd(recordList);
        // The records list also holds the ended login, so 20 grows to 23.
        Await.until(() -> shown(recordList) == 23);
    }
}
