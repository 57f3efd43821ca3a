/*
 * Sends phone login requests through ACThorClient.INSTANCE to AccountServer and checks what comes
 * back with either network adapter. A success keeps the session, and a wrong password gives the
 * server's code and description. executeSync throws the server's error as an ACException. A risk
 * answer keeps its subCode and opens its page. A test without an ACCoreConfig builder call runs on
 * the adapter configured at start, and building a config with ThorNetworkAdapter switches to that
 * adapter for what follows.
 */
package com.jalnelix.android.lib.wdaccount.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACPhoneLoginRequest;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

/** A login request through ACThorClient, with the default Thor adapter and with the host's adapter. */
@RunWith(RobolectricTestRunner.class)
public class ACThorClientTest {

    private AccountServer server;
    private AccountServer.Account account;

    @Before
    public void setUp() {
        server = new AccountServer();
        Gateway.setServer(server);
        // One account with country code 86 whose stored password goes through
        // AccountUtils.encryptString. The requests below carry "abc123" as the correct password
        // and "wrong99" as a wrong one.
        account = server.addAccount("86", "13800000001", AccountUtils.encryptString("abc123"));
    }

    private static ACPhoneLoginRequest login(String pwd) {
        ACPhoneLoginRequest request = new ACPhoneLoginRequest();
        request.code = "86";
        request.phone = "13800000001";
        request.pwd = pwd;
        return request;
    }

    /** Sends the request through ACThorClient; returns null on success, else the error handed back. */
    private static ACException send(ACPhoneLoginRequest request) {
        final AtomicReference<Object> answer = new AtomicReference<>();
        // The handler records either the json given to openUrl or the error given to handleError.
        // super.handleError runs first, so the handler's own reaction still happens.
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String json) {
                answer.set(json);
            }

            @Override
            public void handleError(ACException e) {
                super.handleError(e);
                answer.set(e);
            }
        });
        // The answer arrives on another thread. Anything that is not an ACException, such as an
        // openUrl json, gives null.
        Await.until(() -> answer.get() != null);
        return answer.get() instanceof ACException ? (ACException) answer.get() : null;
    }

    private void checkLoginKeptThenWrongPassword() {
        assertEquals(null, send(login("abc123")));
        assertTrue(ACHelper.isLogin());
        assertEquals(account.uid, ACHelper.getUid(null));
        assertEquals(account.sid, ACHelper.getSid(null));
        String token = ACHelper.getLoginToken(null);
        // The token starts with "tk" and is carried in the stored cookie, and a refresh token is
        // stored as well.
        assertTrue(token.startsWith("tk"));
        assertTrue(ACHelper.loadLoginInfo().getCookie().contains(token));
        assertFalse(ACHelper.getRefreshToken(null).isEmpty());

        ACException wrong = send(login("wrong99"));
        assertNotNull(wrong);
        // The error carries the server's WRONG_PWD code, and its description starts with the
        // server's wrong-password text.
        assertEquals(AccountServer.WRONG_PWD, wrong.getCode());
        assertTrue(wrong.getDescription().startsWith("密码错误"));
    }

    @Test
    public void defaultThorAdapterKeepsLoginAndReportsServerCode() throws Exception {
        ACCoreConfig.builder().setContext(RuntimeEnvironment.getApplication())
                .setNetworkAdapter(new ThorNetworkAdapter()).build();
        checkLoginKeptThenWrongPassword();
        checkSyncCallThrowsServerError();
    }

    /** The synchronous call throws the server's error. */
    private void checkSyncCallThrowsServerError() throws Exception {
        try {
            ACThorClient.INSTANCE.executeSync(login("wrong99"));
            fail();
        } catch (ACException e) {
            assertEquals(AccountServer.WRONG_PWD, e.getCode());
        }
        // A successful sync call returns the response text, which includes the account's uid.
        assertTrue(ACThorClient.INSTANCE.executeSync(login("abc123")).contains(account.uid));
    }

    @Test
    public void hostAdapterThrowsTheServerErrorOfASyncCall() throws Exception {
        checkSyncCallThrowsServerError();
    }

    private static void checkRiskAnswer() {
        ACException e = send(login("abc123"));
        // The risk answer comes back as an error with its own code and message, not as a login.
        assertEquals(-1000000, e.getCode());
        assertEquals("ACRiskControl", e.getMessage());
        assertEquals(1, e.getSubCode()); // the server's subCode, kept through the handler
        // No session is kept, and the url the server registered for login.mobile is started in the
        // url extra.
        assertFalse(ACHelper.isLogin());
        assertEquals("https://risk.mall.example/v", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void riskAnswerKeepsSubCodeAndOpensItsPageWithEitherAdapter() {
        // Registers a risk page for the login.mobile api, so the phone logins that follow get the
        // risk answer.
        server.riskPages.put("login.mobile", "https://risk.mall.example/v");
        checkRiskAnswer();
        // The same check runs once on the adapter configured at start and again after switching to
        // ThorNetworkAdapter.
        ACCoreConfig.builder().setContext(RuntimeEnvironment.getApplication())
                .setNetworkAdapter(new ThorNetworkAdapter()).build();
        checkRiskAnswer();
    }
}
