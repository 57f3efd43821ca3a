// Stand-in for the host app's wiring of the network module: hands it the account module's
// IAccount (token refresh and forced logout when a request finds the session dead).
package stub.host;

import com.fenvolin.weishop.network.api.IAccount;
import com.qualator.framework.Framework;

public final class HostNetwork {

    public static final String ACCOUNT_SERVICE = "account";

    private HostNetwork() {
    }

    public static void registerAccount(IAccount account) {
        Framework.registerService(ACCOUNT_SERVICE, account);
    }
}
