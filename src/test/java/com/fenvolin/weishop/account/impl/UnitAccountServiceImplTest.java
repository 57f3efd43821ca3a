/*
 * Drives the registered unit account service end to end against an AccountServer installed in
 * Gateway. It checks that the session state, the stored SharedStorage values, the server's view of
 * each token and the started screens stay in step. Each test signs in through SignIn, acts through
 * the service, a local broadcast or ACHelper, and waits with Await.until because the work finishes
 * on other threads. liveOnServer tells a local logout from an ended server login, and the two
 * intent helpers drain the start queue, skipping starts they are not looking for.
 */
package com.fenvolin.weishop.account.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;

import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.fenvolin.weishop.account.ui.activity.online.OnlineDeviceActivity;
import com.fenvolin.weishop.framework.SharedStorage;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestDefault;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWDLoginActivity;
import com.qualator.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import stub.host.HostPageActivity;
import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;
import testsupport.SignIn;

/** The session service "unitAccount_service" the host registered, and AccountImpl behind the network module. */
@RunWith(RobolectricTestRunner.class)
public class UnitAccountServiceImplTest {

    /**
     * A fresh server for each test, installed in Gateway in setUp before any request goes out, so
     * no test sees another test's accounts or tokens.
     */
    private AccountServer server;
    private IUnitAccountService service;
    private Application app;

    @Before
    public void setUp() {
        server = new AccountServer();
        Gateway.setServer(server);
        service = Framework.service("unitAccount_service");
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The login flag other modules read from the account storage; false when it was never written.
     */
    private static boolean storedLoginFlag() {
        return SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).getBoolean("sp_key_unit_account_isLogin", false);
    }

    /**
     * Opens LAHomePage as a real activity, so a later logout can be seen to finish open pages.
     */
    private Activity openHomePage() {
        Intent intent = new Intent(app, HostPageActivity.class).putExtra(HostPageActivity.EXTRA_PAGE_NAME, "LAHomePage");
        return Robolectric.buildActivity(HostPageActivity.class, intent).setup().get();
    }

    /**
     * An authenticated passport get.info call with the token succeeds only while the server still
     * accepts that token; a ServerError means that login has ended.
     */
    private boolean liveOnServer(String token) {
        try {
            server.handle("passport", "get.info", "1.0", new java.util.HashMap<String, String>(), true, token, "d");
            return true;
        } catch (stub.server.ServerError e) {
            return false;
        }
    }

    /**
     * Drains the main looper first, since the login screen may be started from posted work. It
     * then discards started intents until one targets ACWDLoginActivity; running out of intents
     * fails the assertion.
     */
    private void assertLoginScreenOpened() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !ACWDLoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue("login screen opened", next != null);
    }

    @Test
    public void logoutThroughServiceAndBroadcastEndsLoggedOutWithLoginScreen() {
        SignIn.newAccount(server, "13800000001");
        // newAccount leaves the account signed in, so both the service and the stored flag report
        // a session.
        assertTrue(service.isLogin());
        assertTrue(storedLoginFlag());
        String token = ACHelper.getLoginToken(null);

        // the service's logout, without a callback, still clears the stored session
        service.startLogout(null);
        // Logout runs asynchronously, so the wait needs both the service state and the stored flag
        // to turn false.
        Await.until(() -> !service.isLogin() && !storedLoginFlag());
        // The stored buyId is cleared to empty as well.
        assertEquals("", SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).getString("sp_key_unit_account_buyId", ""));
        // With no session, setCookies has nothing to write and returns false.
        assertFalse(service.setCookies());
        // The server no longer accepts the old token, so logout also ended the login remotely.
        assertFalse(liveOnServer(token));
        service.login();
        assertLoginScreenOpened();

        // the logout broadcast another module sends: logged out, login screen, open pages closed
        SignIn.signIn("13800000001", "abc123");
        token = ACHelper.getLoginToken(null);
        Activity home = openHomePage();
        // Other modules send a local broadcast with this action, and the service reacts to it by
        // logging out.
        WDLocalBroadcastUitl.sendBroadcast(app, "qualator.intent.action.account.LOGIN");
        // A final copy of the token, so the lambda can capture it.
        final String second = token;
        // The wait ends only when all three hold: the service is logged out, the home page is
        // finishing, and the server refuses the token.
        Await.until(() -> !service.isLogin() && home.isFinishing() && !liveOnServer(second));
        assertFalse(storedLoginFlag());
        assertLoginScreenOpened();
        // logged in again, login() goes to the host's shop-status page, or home once a shop is known
        SignIn.signIn("13800000001", "abc123");
        // With a session but no stored has_shop flag, login() opens SMLoadingShopStatusPage. Once
        // SHOPMANAGEMENT stores has_shop as true, the same call opens LAHomePage.
        service.login();
        assertEquals("SMLoadingShopStatusPage", nextStartedPage());
        SharedStorage.getSharedStorage(SharedStorage.ModuleName.SHOPMANAGEMENT).edit()
                .putBoolean("sp_key_unit_shop_management_has_shop", true).commit();
        service.login();
        assertEquals("LAHomePage", nextStartedPage());
    }

    /**
     * Returns the page name of the next started intent that carries EXTRA_PAGE_NAME, skipping
     * starts without one, or null when the queue runs out.
     */
    private String nextStartedPage() {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getStringExtra(HostPageActivity.EXTRA_PAGE_NAME) == null);
        return next == null ? null : next.getStringExtra(HostPageActivity.EXTRA_PAGE_NAME);
    }

    @Test
    public void refreshGivesNewTokensAndAFailedRefreshLogsOut() {
        SignIn.newAccount(server, "13800000001");
        final String first = ACHelper.getLoginToken(null);

        service.startRefreshToken();
        // startRefreshToken is asynchronous, so the wait ends once ACHelper holds a different
        // token.
        Await.until(() -> !first.equals(ACHelper.getLoginToken(null)));
        final String second = ACHelper.getLoginToken(null);
        // The new token is also kept in account storage under sp_key_unit_account_token.
        assertEquals(second, SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getString("sp_key_unit_account_token", ""));

        // the refresh broadcast another module sends
        WDLocalBroadcastUitl.sendBroadcast(app, "qualator.intent.action.account.REFRESH_TOKEN");
        Await.until(() -> !second.equals(ACHelper.getLoginToken(null)));

        String third = ACHelper.getLoginToken(null);
        // refreshTokenSync reports true and has already replaced the token when it returns.
        assertTrue(service.refreshTokenSync());
        assertNotEquals(third, ACHelper.getLoginToken(null));

        // the login ended on the server: sync refresh fails, async refresh ends in logout
        server.endLogin(ACHelper.getLoginToken(null));
        // Once the server has ended the login, the sync refresh only reports false, while the
        // async refresh goes on to log out and open the login screen.
        assertFalse(service.refreshTokenSync());
        service.startRefreshToken();
        Await.until(() -> !service.isLogin());
        assertLoginScreenOpened();
    }

    @Test
    public void switchLoginChangesSession() {
        AccountServer.Account main = SignIn.newAccount(server, "13800000001");
        AccountServer.Account sub = server.addSubAccount(main, "x");
        assertFalse(service.isSubAccount());
        // A main account reports user type 1; after the switch, the sub-account reports 5 and
        // isSubAccount turns true.
        assertEquals(1, service.getUserType());

        service.switchLogin(sub.uid);
        // switchLogin is asynchronous, so the wait is on ACHelper's uid becoming the sub-account's
        // uid.
        Await.until(() -> sub.uid.equals(ACHelper.getUid(null)));
        assertTrue(service.isSubAccount());
        assertEquals(5, service.getUserType());
        assertEquals(sub.uid, SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getString("sp_key_unit_account_userId", ""));
        // The switch then starts LAHomePage, found among the started intents.
        Await.until(() -> "LAHomePage".equals(nextStartedPage()));

        // a target the account may not switch to keeps the session
        String token = ACHelper.getLoginToken(null);
        // The server refuses a uid this account may not switch to; the toast shows the refusal and
        // the token stays unchanged.
        service.switchLogin("999999");
        Await.until(() -> "无权切换到该店铺".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(token, ACHelper.getLoginToken(null));
    }

    @Test
    public void cookiesAndWeChatStatusFollowTheSession() {
        AccountServer.Account account = SignIn.newAccount(server, "13800000001");
        CookieManager cookies = CookieManager.getInstance();
        // Cookies are read back for the server's cookie domain over https.
        String domain = "https://" + server.cookieDomain;
        assertTrue(service.setCookies());
        // setCookies writes the session token as the uss cookie.
        assertTrue(cookies.getCookie(domain).contains("uss=" + ACHelper.getLoginToken(null)));
        service.clearCookies();
        // After clearCookies the domain has no cookie string, either null or empty.
        assertTrue(cookies.getCookie(domain) == null || cookies.getCookie(domain).isEmpty());
        service.setBftCookies("uss=bft1; uid=" + account.uid);
        // setBftCookies stores the given cookie string unchanged in the library's login info.
        assertEquals("uss=bft1; uid=" + account.uid, ACHelper.loadLoginInfo().getCookie());

        // Setting an openid and a nickname on the server account makes the bind info load as
        // bound.
        account.wxOpenId = "o1";
        account.wxNickname = "小微";
        final AtomicReference<String> answer = new AtomicReference<>();
        service.startLoadWxBindInfo(new com.fenvolin.weishop.account.request.UnitAccountRequestInterface() {
            @Override
            public void onRequestSuccess() {
                answer.set("ok");
            }

            @Override
            public void onRequestFail(String code, String msg) {
                answer.set(code);
            }
        });
        // The answer holds "ok" or the failure code, and the wait ends on either. The status
        // asserts that follow show the load succeeded.
        Await.until(() -> answer.get() != null);
        // The bind status is reported as the string "true".
        assertEquals("true", service.loadWxBindStatus());
        assertEquals("小微", service.loadWxNickName());
    }

    @Test
    public void expiredTokenIsRefreshedAndADeadLoginShowsTheLogoutDialog() {
        SignIn.newAccount(server, "13800000001");
        String token = ACHelper.getLoginToken(null);
        // the token's lifetime ended: the network module has AccountImpl refresh it, the call goes through
        server.expireToken(token);
        final AtomicReference<Object> answer = new AtomicReference<>();
        // An expired token is not an ended login, so the request still succeeds and leaves a
        // refreshed token behind.
        ACHelper.queryInfoChangesStatus("UPDATEMOBILE", new ACRequestDefault() {
            @Override
            public void onRequestSuccess(String result) {
                answer.set(result);
            }

            @Override
            public void onRequestFail(ACException e) {
                answer.set(e);
            }
        });
        Await.until(() -> answer.get() != null);
        // A String answer means onRequestSuccess ran.
        assertTrue(answer.get() instanceof String);
        assertNotEquals(token, ACHelper.getLoginToken(null));

        // the login ended on the server while a host page is on top: AccountImpl's dialog, then logout
        server.endLogin(ACHelper.getLoginToken(null));
        // A host activity on top gives AccountImpl a page on which to show its dialog.
        Robolectric.buildActivity(OnlineDeviceActivity.class).setup();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The session is already gone while the dialog shows; its negative button then leads to
        // the login screen.
        assertFalse(service.isLogin());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertLoginScreenOpened();
    }
}
