/*
 * Tests the set-password screen in three modes, chosen by the setPassWordType extra: "1" reached
 * from modifyPwd while logged in, "2" for a reset, "3" after registration. Every test starts with
 * the stub server holding the account with password "old111". The open helper builds the screen
 * directly from the extras it reads. The tests check that changing the password while logged in
 * ends logged out with the new password stored, that weak passwords are refused first with the
 * local rule text and then with the served one, and that a refused register session brings up the
 * code row.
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
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACPhoneLoginRequest;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostPageActivity;
import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACSetPwdActivityTest {
    private static final String PHONE = "13600000004";
    private AccountServer server;

    @Before
    public void setUp() {
        server = new AccountServer();
        Gateway.setServer(server);
        server.addAccount("86", PHONE, AccountUtils.encryptString("old111"));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The session may be null; only the type "3" test passes one.
     */
    private static ACSetPwdActivity open(String type, String session) {
        Intent intent = new Intent().putExtra("zoneCode", "86").putExtra("phoneNum", PHONE)
                .putExtra("setPassWordType", type).putExtra("session", session);
        return Robolectric.buildActivity(ACSetPwdActivity.class, intent).setup().get();
    }

    @Test
    public void modifyWhileLoggedInEndsLoggedOut() {
        ACPhoneLoginRequest login = new ACPhoneLoginRequest();
        login.code = "86";
        login.phone = PHONE;
        login.pwd = "old111";
        // Logs in through the network client without any screen; the handler ignores redirect
        // URLs, as none are expected.
        ACThorClient.INSTANCE.execute(login, new RiskErrorHandler() {
            @Override
            public void openUrl(String redirectUrl) {
            }
        });
        Await.until(ACHelper::isLogin);

        Activity host = Robolectric.buildActivity(HostPageActivity.class).setup().get();
        // modifyPwd shows a confirmation dialog, and its positive button starts the screen from
        // the application context, which is why the application's started activities are checked.
        ACHelper.modifyPwd(host);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("setPassWordType"));
        ACSetPwdActivity set = Robolectric.buildActivity(ACSetPwdActivity.class, next).setup().get();
        // The code is sent as soon as the screen opens, without a tap.
        Await.until(() -> server.lastCode("86", PHONE) != null);
        type(set, R.id.ac_sms_edit, server.lastCode("86", PHONE));
        type(set, R.id.ac_password_edit, "new333");
        set.findViewById(R.id.ac_next).performClick();
        // Setting the new password logs the user out, and the screen finishes after that.
        Await.until(() -> !ACHelper.isLogin());
        Await.until(set::isFinishing);
        assertEquals(AccountUtils.encryptString("new333"), server.account("86", PHONE).password);
    }

    /** Weak passwords get the rule's message; a good one goes to the server, which refuses the code. */
    private void checkRules(String formatMessage) {
        // Toasts from an earlier round are cleared so each assertion sees a toast from this round.
        ShadowToast.reset();
        ACSetPwdActivity set = open("2", null);
        type(set, R.id.ac_password_edit, "abc123");
        set.findViewById(R.id.ac_next).performClick();
        // With the code empty, the code format error is shown first, even though the password is
        // acceptable.
        assertEquals(set.getString(R.string.ac_msgcode_format_error), ShadowToast.getTextOfLatestToast());
        type(set, R.id.ac_sms_edit, "000000");
        type(set, R.id.ac_password_edit, "abc");
        set.findViewById(R.id.ac_next).performClick();
        // "abc" is too short and gets the general password format error, not the rule message.
        assertEquals(set.getString(R.string.ac_password_format_error), ShadowToast.getTextOfLatestToast());
        // Letters only, digits only, symbols only and 17 characters each get the rule message; the
        // password is the assertion's failure message.
        for (String weak : new String[]{"abcdef", "123456", "[[]]__", "abcdefgh12345678x"}) {
            ShadowToast.reset();
            type(set, R.id.ac_password_edit, weak);
            set.findViewById(R.id.ac_next).performClick();
            assertEquals(weak, formatMessage, ShadowToast.getTextOfLatestToast());
        }
        type(set, R.id.ac_password_edit, "ab_12!");
        // "ab_12!" passes the local rules, so it reaches the server, which refuses the made-up
        // code "000000".
        set.findViewById(R.id.ac_next).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void servedAndLocalPasswordRulesRejectWeakPasswords() {
        // On the first round no configuration is loaded yet, so the local resource text is
        // expected.
        checkRules(RuntimeEnvironment.getApplication().getString(R.string.ac_setpwd_format_error));
        Await.until(() -> ACDataManager.INSTANCE.loadConfigure() != null); // asked for on the first resume
        // Once the configuration has loaded, the same weak passwords get the served rule text.
        checkRules("密码6-16位，数字、字母、字符至少包含两种");
        assertFalse(ACHelper.isLogin());
        // No round logged in or changed the stored password.
        assertEquals(AccountUtils.encryptString("old111"), server.account("86", PHONE).password);
    }

    @Test
    public void expiredRegisterSessionAsksForACode() {
        ACSetPwdActivity set = open("3", "expired-session");
        // For type "3" the code row starts hidden and no code is sent on opening.
        assertEquals(View.GONE, set.findViewById(R.id.ac_sms_mark_container).getVisibility());
        assertNull(server.lastCode("86", PHONE));
        type(set, R.id.ac_password_edit, "abc123");
        set.findViewById(R.id.ac_next).performClick();
        // The server refuses the session, so instead of finishing, the screen shows the code row.
        Await.until(() -> set.findViewById(R.id.ac_sms_mark_container).getVisibility() == View.VISIBLE);
        // In this mode the code is sent only when the get-code button is tapped.
        set.findViewById(R.id.ac_getmsg).performClick();
        Await.until(() -> server.lastCode("86", PHONE) != null);
        type(set, R.id.ac_sms_edit, server.lastCode("86", PHONE));
        set.findViewById(R.id.ac_next).performClick();
        Await.until(set::isFinishing);
        assertTrue(ACHelper.isLogin());
        // With a valid code the password is set and the user ends logged in.
        assertEquals(AccountUtils.encryptString("abc123"), server.account("86", PHONE).password);
    }
}
