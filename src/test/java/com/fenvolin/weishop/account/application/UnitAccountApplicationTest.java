/*
 * Checks, under Robolectric, that the host application wires the account module together and that
 * the unit account service's login() picks its screen from the session state. The first test
 * follows the path from the service to the library's login entry screen and on to its login home.
 * The second shows the stored login flag in SharedStorage deciding the page over the library until
 * UnitAccountCheckTask finds no library session and clears it. Started activities are read back
 * from the shadow application's queue.
 */
package com.fenvolin.weishop.account.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.fenvolin.weishop.account.impl.AccountImpl;
import com.fenvolin.weishop.account.impl.UnitAccountServiceImpl;
import com.fenvolin.weishop.account.init.UnitAccountCheckTask;
import com.fenvolin.weishop.framework.SharedStorage;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACLoginHomeActivity;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWDLoginActivity;
import com.qualator.framework.Framework;
import com.qualator.framework.init.InitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.HostApplication;
import stub.host.HostNetwork;
import stub.host.HostPageActivity;

@RunWith(RobolectricTestRunner.class)
public class UnitAccountApplicationTest {

    /**
     * Pops the oldest activity start the application recorded, or null when none is left, so each
     * call consumes one intent.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void hostLoadsPluginAndLoginOpensEntryScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HostApplication);
        IUnitAccountService service = Framework.service("unitAccount_service");
        assertTrue(service instanceof UnitAccountServiceImpl);
        assertTrue(Framework.service(HostNetwork.ACCOUNT_SERVICE) instanceof AccountImpl);
        // The library is initialised by the host but holds no session, so login() must open the
        // login entry screen.
        assertTrue(ACHelper.isInit());
        assertFalse(service.isLogin());

        // A one-element array lets the lambda set a flag the test can read back.
        final boolean[] afterOpen = {false};
        service.login(() -> afterOpen[0] = true);
        Intent opened = nextStarted();
        assertEquals(ACWDLoginActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Drains the main looper before the callback flag is checked, in case login posted the
        // callback there.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(afterOpen[0]);

        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        ACWDLoginActivity entry = Robolectric.buildActivity(ACWDLoginActivity.class, opened).setup().get();
        entry.findViewById(R.id.ac_login).performClick();
        assertEquals(ACLoginHomeActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedSessionFlagDecidesThePageUntilTheCheckTaskClearsIt() {
        SharedStorage account = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT);
        // commit() writes synchronously, so the service's next read sees the flag.
        account.edit().putBoolean("sp_key_unit_account_isLogin", true).commit();
        IUnitAccountService service = Framework.service("unitAccount_service");

        // a session other modules still see: no login page, the shop status is loaded
        service.login();
        Intent opened = nextStarted();
        assertEquals(HostPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SMLoadingShopStatusPage", opened.getStringExtra(HostPageActivity.EXTRA_PAGE_NAME));

        // the library has no session: the check task clears the stale flag, and login() asks again
        new UnitAccountCheckTask().run(new InitTask.TaskRuntime());
        assertFalse(account.getBoolean("sp_key_unit_account_isLogin", false));
        service.login();
        // With the flag cleared and no library session, the same call now opens the login entry
        // screen.
        assertEquals(ACWDLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
