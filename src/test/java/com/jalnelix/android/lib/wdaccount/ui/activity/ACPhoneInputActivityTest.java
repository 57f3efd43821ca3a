/*
 * Covers the forgotten-password path from the login screen and the number screen's local and
 * server-side refusals. Each test gets a fresh stub server through Gateway, so accounts and sent
 * codes do not leak between tests. The next helper chains screens: it takes the intent the current
 * activity started, checks its target and builds that activity from the same intent, so its extras
 * arrive. The first test then logs out and logs in again to prove the server holds the new
 * password.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACPhoneInputActivityTest {
    private static final String PHONE = "13700000003";
    /**
     * Replaced in setUp for every test; tests read sent codes back from it with lastCode.
     */
    private AccountServer server;

    @Before
    public void setUp() {
        server = new AccountServer();
        Gateway.setServer(server);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each started screen can be
     * taken only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void forgottenPasswordIsResetThenLogsInWithTheNewOne() {
        // The account is stored in the encryptString form, the same form other tests compare the
        // server's stored password against.
        server.addAccount("86", PHONE, AccountUtils.encryptString("old111"));
        ACLoginHomeActivity home = Robolectric.buildActivity(ACLoginHomeActivity.class).setup().get();
        home.findViewById(R.id.ac_go_modify_pwd).performClick();
        ACPhoneInputActivity input = next(home, ACPhoneInputActivity.class);
        type(input, R.id.ac_phone_edit, PHONE);
        input.findViewById(R.id.ac_next).performClick();
        // A confirmation dialog comes before any code is sent; its positive button moves on to the
        // set-password screen.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ACSetPwdActivity set = next(input, ACSetPwdActivity.class);
        // The code is sent once the set-password screen opens, without any tap, so the test waits
        // for the server to record it.
        Await.until(() -> server.lastCode("86", PHONE) != null);
        type(set, R.id.ac_sms_edit, server.lastCode("86", PHONE));
        type(set, R.id.ac_password_edit, "new222");
        set.findViewById(R.id.ac_next).performClick();
        // Finishing the screen marks the end of the reset, and the reset leaves the user logged
        // in.
        Await.until(set::isFinishing);
        assertTrue(ACHelper.isLogin());

        // logoutSync returns only after logout, so the next assertion sees the logged-out state.
        ACHelper.logoutSync(set);
        assertFalse(ACHelper.isLogin());
        ACLoginHomeActivity login = Robolectric.buildActivity(ACLoginHomeActivity.class).setup().get();
        type(login, R.id.ac_phone_edit, PHONE);
        type(login, R.id.ac_password_edit, "new222");
        login.findViewById(R.id.ac_agreement_check).performClick();
        login.findViewById(R.id.ac_login).performClick();
        Await.until(ACHelper::isLogin);
        // Success is proved by logging in with "new222"; the old password is never tried.
        assertEquals(PHONE, ACHelper.loadLoginInfo().getPhone());
    }

    @Test
    public void emptyMalformedAndUnregisteredNumbersAreRefused() {
        ACPhoneInputActivity input = Robolectric.buildActivity(ACPhoneInputActivity.class).setup().get();
        // Next is disabled while the number field is empty and becomes enabled on any text, so a
        // seven-digit number can be submitted and is then refused.
        assertFalse(input.findViewById(R.id.ac_next).isEnabled());
        type(input, R.id.ac_phone_edit, "1370000");
        assertTrue(input.findViewById(R.id.ac_next).isEnabled());
        input.findViewById(R.id.ac_next).performClick();
        // The toast is asserted without waiting, so the format check happens on the click and no
        // request is made.
        assertEquals(input.getString(R.string.ac_phonenum_format_error), ShadowToast.getTextOfLatestToast());
        // A well-formed number that setUp never added, so the server treats it as unregistered.
        type(input, R.id.ac_phone_edit, "13700000009");
        input.findViewById(R.id.ac_next).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(input.getString(R.string.ac_phonenum_unregister), message.getText().toString());
        // No screen is started for a refused number.
        assertNull(shadowOf(input).getNextStartedActivity());
    }
}
