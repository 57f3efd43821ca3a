/*
 * Drives the ACHelper calls that no screen uses against a fresh AccountServer, which is installed
 * on Gateway before each test. Answers arrive asynchronously, so each test waits with Await.
 * recorder folds the success and failure callbacks into one AtomicReference, so a test can wait
 * for it to become non-null and then check it. One test logs in with an issued QR code and checks
 * that reusing the code is refused. The other pushes user info and a device status and reads both
 * back.
 */
package com.jalnelix.android.lib.wdaccount.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.response.ACUserInfoResponse;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestDefault;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;
import testsupport.SignIn;

/** The public ACHelper calls no screen uses. */
@RunWith(RobolectricTestRunner.class)
public class ACHelperTest {

    /**
     * A new server per test, set on Gateway in setUp before any ACHelper call, so accounts and
     * issued codes do not carry over between tests.
     */
    private AccountServer server;

    @Before
    public void setUp() {
        server = new AccountServer();
        Gateway.setServer(server);
    }

    /**
     * Stores "ok" on success or the ACException on failure; a null reference means no answer yet,
     * which is what the waits poll for.
     */
    private static ACRequestInterface recorder(final AtomicReference<Object> answer) {
        return new ACRequestInterface() {
            @Override
            public void onRequestSuccess() {
                answer.set("ok");
            }

            @Override
            public void onRequestFail(ACException e) {
                answer.set(e);
            }
        };
    }

    @Test
    public void qrCodeLoginAnswersOnceForTheCodesAccount() {
        AccountServer.Account account = server.addAccount("86", "13800000002", AccountUtils.encryptString("abc123"));
        String code = server.issueQrCode("86", "13800000002");
        AtomicReference<Object> answer = new AtomicReference<>();
        ACHelper.loginByQrCode(code, recorder(answer));
        Await.until(() -> answer.get() != null);
        assertEquals("ok", answer.get());
        assertTrue(ACHelper.isLogin());
        assertEquals(account.uid, ACHelper.getUid(null));

        // Cleared so the wait below sees only the answer to the repeated use of the same code,
        // which is expected to fail with code 420130.
        answer.set(null);
        ACHelper.loginByQrCode(code, recorder(answer));
        Await.until(() -> answer.get() != null);
        assertEquals(420130, ((ACException) answer.get()).getCode());
    }

    @Test
    public void userInfoAndDeviceStatusReachTheServer() {
        AccountServer.Account account = SignIn.newAccount(server, "13800000001");
        ACUserInfoResponse info = new ACUserInfoResponse();
        info.nickname = "新昵称";
        info.getInfoMap().put("city", "杭州");
        // without a callback the new info is still kept here
        ACHelper.modifyUserInfo(info, null);
        Await.until(() -> "新昵称".equals(ACHelper.loadUserInfo().nickname));
        assertEquals("杭州", ACHelper.loadUserInfo().getInfoMap().get("city"));
        assertEquals("新昵称", account.nickname);
        assertEquals("杭州", account.info.get("city"));

        // No callback is passed here, so the status is checked by reading the online device list
        // back and looking for the JSON pair status busy in the result string.
        ACHelper.uploadDeviceStatus("busy");
        final AtomicReference<String> devices = new AtomicReference<>();
        ACHelper.loadDeviceInfo("online", "-1", new ACRequestDefault() {
            @Override
            public void onRequestSuccess(String result) {
                devices.set(result);
            }
        });
        Await.until(() -> devices.get() != null);
        assertTrue(devices.get(), devices.get().contains("\"status\":\"busy\""));
    }
}
