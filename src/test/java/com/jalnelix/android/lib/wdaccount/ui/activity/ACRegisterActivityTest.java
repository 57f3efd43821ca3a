/*
 * Exercises registration end to end and its local checks. A new number gets a code, registers and
 * is sent to the set-password screen with type "3" and the code row hidden; the password set there
 * logs the user in and reaches the server, after which the test logs out and logs back in by SMS
 * code. The second test shows that a five-digit code is refused locally, with events logged under
 * the WDUT tag naming the REGISTER page and not MSGLOGIN, and that registering a number the server
 * already knows logs straight in without a set-password step.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACRegisterActivityTest {
    private static final String PHONE = "13900000002";
    private AccountServer server;

    @Before
    public void setUp() {
        server = new AccountServer();
        Gateway.setServer(server);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newNumberRegistersSetsPasswordThenLogsInByCode() {
        ACRegisterActivity reg = Robolectric.buildActivity(ACRegisterActivity.class).setup().get();
        type(reg, R.id.ac_phone_edit, PHONE);
        // The code goes out after the click returns, so the test waits for the server to have one
        // before typing it.
        reg.findViewById(R.id.ac_getmsg).performClick();
        Await.until(() -> server.lastCode("86", PHONE) != null);
        type(reg, R.id.ac_sms_edit, server.lastCode("86", PHONE));
        // The same click the SMS login screen needs before login is accepted instead of showing
        // the agreement toast.
        reg.findViewById(R.id.crm_sms_choice).performClick();
        reg.findViewById(R.id.ac_register).performClick();
        Await.until(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(ACSetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("setPassWordType"));

        ACSetPwdActivity set = Robolectric.buildActivity(ACSetPwdActivity.class, next).setup().get();
        // For type "3" the code row starts hidden; ACSetPwdActivityTest shows it appears only when
        // the register session is refused.
        assertEquals(View.GONE, set.findViewById(R.id.ac_sms_mark_container).getVisibility());
        type(set, R.id.ac_password_edit, "abc123");
        set.findViewById(R.id.ac_next).performClick();
        Await.until(set::isFinishing);
        assertTrue(ACHelper.isLogin());
        // The server keeps the password in encryptString form, so the check compares encrypted
        // values.
        assertEquals(AccountUtils.encryptString("abc123"), server.account("86", PHONE).password);

        ACHelper.logoutSync(set);
        assertFalse(ACHelper.isLogin());
        ACSMSLoginActivity sms = Robolectric.buildActivity(ACSMSLoginActivity.class).setup().get();
        type(sms, R.id.ac_phone_edit, PHONE);
        sms.findViewById(R.id.ac_getmsg).performClick();
        // The test waits for the sent toast, not for lastCode, because lastCode already holds the
        // registration code and would pass at once with the old value.
        Await.until(() -> sms.getString(R.string.ac_warn_have_send_check_code).equals(ShadowToast.getTextOfLatestToast()));
        // By now lastCode is the newly sent login code.
        type(sms, R.id.ac_sms_edit, server.lastCode("86", PHONE));
        sms.findViewById(R.id.crm_sms_choice).performClick();
        sms.findViewById(R.id.ac_login).performClick();
        Await.until(sms::isFinishing);
        assertEquals(PHONE, ACHelper.loadLoginInfo().getPhone());
    }

    @Test
    public void shortCodeIsRefusedUnderRegisterEventsAndAKnownNumberJustLogsIn() {
        server.addAccount("86", PHONE, AccountUtils.encryptString("abc123"));
        ACRegisterActivity reg = Robolectric.buildActivity(ACRegisterActivity.class).setup().get();
        type(reg, R.id.ac_phone_edit, PHONE);
        type(reg, R.id.ac_sms_edit, "12345");
        reg.findViewById(R.id.crm_sms_choice).performClick();
        // Clearing the log leaves only the events written by the register click below.
        ShadowLog.clear();
        reg.findViewById(R.id.ac_register).performClick();
        // A five-digit code is refused on the click, with no wait, before any request.
        assertEquals(reg.getString(R.string.ac_msgcode_format_error), ShadowToast.getTextOfLatestToast());
        String events = ShadowLog.getLogsForTag("WDUT").toString();
        // The event text is the failure message, so a failing run shows what was logged.
        assertTrue(events, events.contains("page=REGISTER") && !events.contains("MSGLOGIN"));

        // Sending a code still works after the local refusal.
        reg.findViewById(R.id.ac_getmsg).performClick();
        Await.until(() -> server.lastCode("86", PHONE) != null);
        type(reg, R.id.ac_sms_edit, server.lastCode("86", PHONE));
        reg.findViewById(R.id.ac_register).performClick();
        Await.until(reg::isFinishing);
        assertTrue(ACHelper.isLogin());
        // Drains every queued started intent and checks that none is the set-password screen,
        // since a known number only logs in.
        for (Intent i = shadowOf(reg).getNextStartedActivity(); i != null; i = shadowOf(reg).getNextStartedActivity()) {
            assertNotEquals(ACSetPwdActivity.class.getName(), i.getComponent().getClassName());
        }
    }
}
