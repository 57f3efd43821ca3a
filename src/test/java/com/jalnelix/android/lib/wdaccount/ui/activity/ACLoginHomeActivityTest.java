/*
 * Tests the login home screen as ACRouter opens it, against a fresh AccountServer holding one
 * account with PHONE and the password abc123. Each test fills the phone, password and agreement
 * inputs and submits through the button or the keyboard's Done action. It then waits with Await
 * for toasts, dialogs, started pages or the login state. The cases are a successful login and the
 * host page it opens, a bridge callback passed as the route param, the local form checks, and
 * server answers that lead to registration, password reset or recovery. The rest are the
 * change-phone dialog, the notice banner and side entries, and the country-code picker.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.weishop.framework.SharedStorage;
import com.jalnelix.android.lib.wdaccount.a.ChangePhoneDialog;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.export.route.ACRouter;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostPageActivity;
import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACLoginHomeActivityTest {
    /**
     * The same number as the account added in setUp; any other number is unregistered unless a
     * test adds it.
     */
    private static final String PHONE = "13800000001";
    private AccountServer server;

    @Before
    public void setUp() {
        server = new AccountServer();
        Gateway.setServer(server);
        // ACRouter refuses a page opened again within 500 ms; its singleton outlives a test
        ReflectionHelpers.<java.util.Map<?, ?>>getField(ACRouter.INSTANCE, "lastPageStartTime").clear();
        server.addAccount("86", PHONE, AccountUtils.encryptString("abc123"));
    }

    /** Opens the login home as the program does (ACRouter), from the application context. */
    private ACLoginHomeActivity open() {
        // Routing from the application context means the intent is recorded on the application,
        // not on an activity.
        ACRouter.INSTANCE.routeToLoginHome(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // NEW_TASK is required to start an activity from a non-activity context; the flags are
        // compared as an exact set, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                intent.getFlags());
        return Robolectric.buildActivity(ACLoginHomeActivity.class, intent).setup().get();
    }

    /**
     * Sets all three inputs at once; passing agree as false leaves the agreement unchecked for the
     * check that needs that.
     */
    private static void type(ACLoginHomeActivity a, String phone, String pwd, boolean agree) {
        ((EditText) a.findViewById(R.id.ac_phone_edit)).setText(phone);
        ((EditText) a.findViewById(R.id.ac_password_edit)).setText(pwd);
        ((android.widget.CheckBox) a.findViewById(R.id.ac_agreement_check)).setChecked(agree);
    }

    /** Submits as the keyboard's Done key does (the login button is disabled while a field is empty). */
    private static String submitToast(ACLoginHomeActivity a) {
        // Reset first, so a toast from an earlier submit cannot be mistaken for this one; null
        // means this submit showed no toast.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.ac_password_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls the activity's queue; getNextStartedActivity consumes each intent, so successive calls
     * return successive pages.
     */
    private static Intent nextStarted(ACLoginHomeActivity a) {
        final Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String nextStartedClass(ACLoginHomeActivity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    @Test
    public void passwordLoginKeepsSessionAndOpensHostPage() {
        ACLoginHomeActivity a = open();
        type(a, PHONE, "abc123", true);
        // The button is enabled only once both fields are filled, unlike the Done-key path that
        // submitToast uses.
        assertTrue(a.findViewById(R.id.ac_login).isEnabled());
        a.findViewById(R.id.ac_login).performClick();

        Await.until(ACHelper::isLogin);
        assertEquals(PHONE, ACHelper.loadLoginInfo().getPhone());
        // the host's next page after login: the account has a shop and is not a merchant
        final Intent[] page = new Intent[1];
        // Pages started ahead of HostPageActivity are skipped; each poll consumes one intent until
        // the host page appears.
        Await.until(() -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && HostPageActivity.class.getName().equals(next.getComponent().getClassName())) {
                page[0] = next;
            }
            return page[0] != null;
        });
        // The host page name travels as an extra on the HostPageActivity intent.
        assertEquals("SMSelectShopPage", page[0].getStringExtra(HostPageActivity.EXTRA_PAGE_NAME));
        // The login state is also written to the account module's SharedStorage under this key.
        assertTrue(SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getBoolean("sp_key_unit_account_isLogin", false));
        Await.until(a::isFinishing);
    }

    /** The web page's login call leaves its callback as the route param; a caller wants the result too. */
    @Test
    public void callbackParamHearsTheLoginAndThePageAnswersOk() {
        final boolean[] heard = new boolean[1];
        ACLoginHomeActivity a = open();
        // The request code and callback are set on the shared ACRouter after the page is open; the
        // page still uses them at login, as heard shows.
        ACRouter.INSTANCE.setRequestCode(7).setParam(new com.qualator.lib.wdjsbridge.interfaces.ICallback() {
            @Override
            public void onSuccess(org.json.JSONObject result) {
                heard[0] = true;
            }

            // Failures are not recorded, so a failed login leaves heard false and the assertion
            // below fails.
            @Override
            public void onFail(String message) {
            }
        });
        type(a, PHONE, "abc123", true);
        a.findViewById(R.id.ac_login).performClick();
        Await.until(a::isFinishing);
        assertTrue(heard[0]);
        // Besides the callback, the page finishes with RESULT_OK for its caller.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void formChecksAndWrongPassword() {
        ACLoginHomeActivity a = open();
        type(a, PHONE, "abc123", false);
        // The checks run in order: agreement first, then phone, then password; each case breaks
        // only the input its check targets.
        assertEquals(a.getString(R.string.ac_re_agree_toast), submitToast(a));
        type(a, "", "abc123", true);
        assertEquals(a.getString(R.string.ac_phonenum_format_error), submitToast(a));
        // Ten digits, one short of the 11 in PHONE, is still a phone format error under code 86.
        type(a, "1380000000", "abc123", true);
        assertEquals(a.getString(R.string.ac_phonenum_format_error), submitToast(a));
        // Five characters fail the password format, while abc123, with six, passes it.
        type(a, PHONE, "12345", true);
        assertEquals(a.getString(R.string.ac_password_format_error), submitToast(a));
        assertTrue(!ACHelper.isLogin());

        type(a, PHONE, "abc124", true);
        submitToast(a);
        // The wrong-password answer comes back asynchronously, so the toast with the tries left is
        // awaited rather than read from submitToast.
        Await.until(() -> "密码错误，还可尝试4次".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ACHelper.isLogin());
    }

    /**
     * Waits until the latest dialog is a showing AlertDialog whose message equals the given text;
     * any other latest dialog keeps the wait going.
     */
    private static AlertDialog awaitDialog(String message) {
        final AlertDialog[] d = new AlertDialog[1];
        Await.until(() -> {
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                d[0] = (AlertDialog) ShadowDialog.getLatestDialog();
                TextView text = d[0].findViewById(android.R.id.message);
                return d[0].isShowing() && text != null && message.equals(text.getText().toString());
            }
            return false;
        });
        return d[0];
    }

    @Test
    public void serverAnswersLeadToTheirScreens() {
        ACLoginHomeActivity a = open();
        // not registered: the dialog offers to register this number
        type(a, "13800000002", "abc123", true);
        submitToast(a);
        // Accepting carries the typed number to registration as the phoneNum extra.
        awaitDialog("该手机号未注册，是否去注册？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent register = nextStarted(a);
        assertEquals(ACRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13800000002", register.getStringExtra("phoneNum"));

        // the server asks for a password reset: set a new one
        server.account("86", PHONE).mustResetPassword = true;
        type(a, PHONE, "abc123", true);
        submitToast(a);
        awaitDialog("为了账号安全，请重置密码").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ACSetPwdActivity.class.getName(), nextStartedClass(a));

        // five wrong passwords lock the password login: find the password back
        server.account("86", PHONE).mustResetPassword = false;
        // Setting the counter to 5 on the account reaches the lock without five submits; the
        // inputs still hold PHONE and abc123 from the step above.
        server.account("86", PHONE).wrongPasswords = 5;
        submitToast(a);
        awaitDialog("密码错误次数过多，请找回密码或使用验证码登录").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ACPhoneInputActivity.class.getName(), nextStartedClass(a));
        assertTrue(!ACHelper.isLogin());
    }

    @Test
    public void phoneNoLongerInUseOffersTheChangeAndClosingItCompletesTheLogin() {
        // With confirmPhone set, the login answer first asks whether the number is still in use.
        server.account("86", PHONE).confirmPhone = true;
        ACLoginHomeActivity a = open();
        type(a, PHONE, "abc123", true);
        a.findViewById(R.id.ac_login).performClick();
        awaitDialog("你还在使用该手机号吗？\n" + PHONE).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the question opens a ChangePhoneDialog while the page stays open.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof ChangePhoneDialog && ShadowDialog.getLatestDialog().isShowing());
        ChangePhoneDialog change = (ChangePhoneDialog) ShadowDialog.getLatestDialog();
        assertFalse(a.isFinishing());
        // shown without a close listener, the close button just closes it
        ChangePhoneDialog plain = new ChangePhoneDialog(a);
        plain.show();
        plain.findViewById(R.id.change_phone_dialog_close).performClick();
        assertFalse(plain.isShowing());
        // Closing the dialog shown by the login flow carries the login on: the page finishes and
        // the session stays logged in.
        change.findViewById(R.id.change_phone_dialog_close).performClick();
        assertFalse(change.isShowing());
        Await.until(a::isFinishing);
        assertTrue(ACHelper.isLogin());
    }

    @Test
    public void bannerToggleAndEntries() {
        // Set before open, so the banner turns visible with this notice once the page has it.
        server.loginNotice = "手机号登录暂不可用";
        ACLoginHomeActivity a = open();
        TextView banner = a.findViewById(R.id.ac_exception_banner);
        Await.until(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("手机号登录暂不可用", banner.getText().toString());

        EditText pwd = a.findViewById(R.id.ac_password_edit);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each click flips between masked and plain text, so two clicks restore the mask.
        a.findViewById(R.id.ac_pwd_visible).performClick();
        assertTrue(!(pwd.getTransformationMethod() instanceof PasswordTransformationMethod));
        a.findViewById(R.id.ac_pwd_visible).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The empty password does not block this entry; only the phone is carried, as the SMS
        // page's phoneNum extra.
        type(a, PHONE, "", true);
        a.findViewById(R.id.ac_sms_login).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(ACSMSLoginActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals(PHONE, sms.getStringExtra("phoneNum"));
        a.findViewById(R.id.ac_go_modify_pwd).performClick();
        assertEquals(ACPhoneInputActivity.class.getName(), nextStartedClass(a));
        a.findViewById(R.id.ac_login_problem).performClick();
        Intent problem = shadowOf(a).getNextStartedActivity();
        assertEquals(ACWebViewActivity.class.getName(), problem.getComponent().getClassName());
        // The login-problem entry opens a web page that carries a url extra.
        assertNotNull(problem.getStringExtra("url"));
    }

    @Test
    public void countryPickerChangesTheCode() {
        ACLoginHomeActivity a = open();
        // The country list fills asynchronously; the picker is opened only after filteredCountries
        // has entries.
        Await.until(() -> !CountryCodes.filteredCountries.isEmpty());
        a.findViewById(R.id.ac_zone_code_select).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.zone_code_search_condition)).setText("852");
        // Searching 852 narrows the list to one row, which is then clicked to pick that code.
        RecyclerView list = sheet.findViewById(R.id.country_list);
        Await.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        // Picking closes the sheet and writes the code into the zone field.
        assertTrue(!sheet.isShowing());
        assertEquals("852", ((EditText) a.findViewById(R.id.ac_zone_code_edit)).getText().toString());
        // a code other than 86 takes numbers of any length
        type(a, "91234567", "abc123", true);
        // The account is added after typing and before the click, so it is in place when the login
        // is sent.
        server.addAccount("852", "91234567", AccountUtils.encryptString("abc123"));
        a.findViewById(R.id.ac_login).performClick();
        Await.until(ACHelper::isLogin);
        assertEquals("852", ACHelper.loadLoginInfo().getCountryCode());
    }
}
