/*
 * Tests one-click login through the JVerification SDK's confirm page, which the welcome screen's
 * register button opens. setUp installs a fresh AccountServer holding one known account, grants
 * READ_PHONE_STATE, marks the SIM ready and builds the welcome screen. confirmPage then sets the
 * SIM number, clicks register and builds the LoginAuthActivity from the started intent. The tests
 * cover three cases: a known number logs in, an unknown number is sent to registration with no
 * account created, and leaving the page closes the loading dialog.
 */
package com.jalnelix.android.lib.wdaccount.jverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACRegisterActivity;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWDLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.standin.LoginAuthActivity;
import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class JVerifyManagerTest {
    private AccountServer server;
    /**
     * The screen the register click comes from; tests read its started activities and wait for it
     * to finish.
     */
    private ACWDLoginActivity welcome;

    @Before
    public void setUp() {
        server = new AccountServer();
        Gateway.setServer(server);
        // the welcome screen ignores a register click within 1500 ms of the last; that time outlives a test
        ReflectionHelpers.setStaticField(ACWDLoginActivity.class, "mLastClickTime", 0L);
        server.addAccount("86", "13800000001", AccountUtils.encryptString("abc123"));
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a ready SIM are set before the welcome screen is built; the SIM
        // number itself is set per test in confirmPage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        welcome = Robolectric.buildActivity(ACWDLoginActivity.class).setup().get();
    }

    /** The register button of the welcome screen opens the SDK's confirm page for the SIM's number. */
    private LoginAuthActivity confirmPage(String simNumber) {
        Application app = RuntimeEnvironment.getApplication();
        // Set just before the click, so the page is opened for this number; the tests use both a
        // spaced +86 form and a plain 11-digit form.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(simNumber);
        welcome.findViewById(R.id.ac_register).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        // Checks that the click led to the SDK page and not to another screen.
        assertEquals(LoginAuthActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginAuthActivity.class, intent).setup().get();
    }

    @Test
    public void oneClickLogsInKnownNumber() {
        // The spaced +86 form still matches the account added in setUp, as the phone asserted
        // after login shows.
        LoginAuthActivity page = confirmPage("+86 138 0000 0001");
        // the page as JVerifyManager dresses it: agreement unchecked, the SMS register way out
        JVerifyUIConfig ui = JVerificationInterface.getUIConfig();
        assertFalse(ui.getPrivacyState());
        assertEquals("短信验证码注册", ((TextView) ui.getCustomViews().get(1).view).getText().toString());
        // the agreement is not accepted yet: the hint, no login
        page.findViewById(android.R.id.button1).performClick();
        // The hint toast carries a custom view, so its text is read from the wording TextView
        // inside it.
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.wording);
        assertEquals("请先同意协议", hint.getText().toString());
        assertFalse(page.isFinishing());

        ((CheckBox) page.findViewById(android.R.id.checkbox)).setChecked(true);
        page.findViewById(android.R.id.button1).performClick();
        Await.until(ACHelper::isLogin);
        assertEquals("13800000001", ACHelper.loadLoginInfo().getPhone());
        // The welcome screen finishes only after the login completes, so this needs a wait of its
        // own.
        Await.until(welcome::isFinishing);
    }

    @Test
    public void unknownNumberGoesToRegistration() {
        LoginAuthActivity page = confirmPage("13900000009");
        ((CheckBox) page.findViewById(android.R.id.checkbox)).setChecked(true);
        page.findViewById(android.R.id.button1).performClick();
        // Registration is started from the welcome screen, so that screen's queue is polled until
        // an intent appears.
        Await.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(ACRegisterActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ACHelper.isLogin());
        // The unknown number is only passed on to registration; the server still has no account
        // for it.
        assertTrue(server.account("86", "13900000009") == null);
    }

    @Test
    public void leavingTheConfirmPageDismissesTheLoading() {
        LoginAuthActivity page = confirmPage("13800000001");
        // The loading dialog shown while the confirm page is up is the latest dialog right after
        // confirmPage returns.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.onBackPressed();
        // Runs pending main-looper work, so the dismissal triggered by leaving the page has
        // happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }
}
