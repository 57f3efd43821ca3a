/*
 * Signs a phone account in through the account library's login request, using the main looper to
 * wait for the answer. Then it builds the post-login account context, so that a test starts logged
 * in.
 */
package testsupport;

import com.fenvolin.weishop.account.innerApi.AccountInnerApi;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACPhoneLoginRequest;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;

import stub.server.AccountServer;

/** Signs an account in as the password screen does: the login request, then the post-login context. */
public final class SignIn {
    private SignIn() {
    }

    /** Adds the account to the server (password "abc123") and signs it in. */
    public static AccountServer.Account newAccount(AccountServer server, String phone) {
        // The server stores the password as encryptString makes it, while signIn passes the plain
        // text to the request.
        AccountServer.Account account = server.addAccount("86", phone, AccountUtils.encryptString("abc123"));
        signIn(phone, "abc123");
        return account;
    }

    public static void signIn(String phone, String pwd) {
        ACPhoneLoginRequest request = new ACPhoneLoginRequest();
        request.code = "86";
        request.phone = phone;
        request.pwd = pwd;
        final boolean[] done = new boolean[1];
        // This handler knows of success only through openUrl. Any error ends the sign-in with an
        // AssertionError.
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {
            @Override
            public void openUrl(String s) {
                done[0] = true;
            }

            @Override
            public void handleError(ACException e) {
                throw new AssertionError("login failed: " + e);
            }
        });
        // If neither callback runs, Await fails after 10 s.
        Await.until(() -> done[0]);
        if (!ACHelper.isLogin()) {
            throw new AssertionError("not logged in");
        }
        // The context is built only after isLogin confirms the session.
        new AccountInnerApi().initAccountContext(false, false);
    }
}
