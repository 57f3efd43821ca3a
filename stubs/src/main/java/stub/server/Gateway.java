// Account-server stand-in, client side: how the gateway libraries (Thor, network module) reach the
// account server: an AccountServer in this JVM, or the one a test sets with setServer.
// Calls carry the client's kept login token, as the real gateway carries the session.
package stub.server;

import android.os.Build;

import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;

import java.util.HashMap;
import java.util.Map;

public final class Gateway {
    private static volatile AccountServer server;

    private Gateway() {
    }

    public static synchronized void setServer(AccountServer accountServer) {
        server = accountServer;
    }

    public static synchronized AccountServer server() {
        if (server == null) {
            server = new AccountServer();
        }
        return server;
    }

    public static String call(String scope, String apiName, String version, Map<String, String> params,
                              boolean auth) throws ServerError {
        return call(scope, apiName, version, params, auth, loginToken());
    }

    /** The client's kept login token, or null. */
    public static String loginToken() {
        try {
            return ACDataManager.INSTANCE.loadLoginInfo().getLoginToken();
        } catch (RuntimeException e) {
            return null; // no kept login yet
        }
    }

    /** A call carrying the login token the client held when it made the call. */
    public static String call(String scope, String apiName, String version, Map<String, String> params,
                              boolean auth, String token) throws ServerError {
        Map<String, String> copy = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    copy.put(e.getKey(), e.getValue());
                }
            }
        }
        return server().handle(scope, apiName, version, copy, auth, token, Build.BRAND + " " + Build.MODEL);
    }
}
