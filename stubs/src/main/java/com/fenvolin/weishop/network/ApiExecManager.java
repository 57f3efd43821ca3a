// Stand-in for the maker's network module: gateway calls by scope / API name / version, sent through
// stub.server.Gateway; asynchronous answers come on the main thread. An expired login goes to the
// account module's IAccount (Framework.service("account")): token refresh, else logout.
package com.fenvolin.weishop.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fenvolin.android.kdnetworkadapter.exception.SyncRequestException;
import com.fenvolin.weishop.network.api.IAccount;
import com.fenvolin.weishop.network.api.IRequestError;
import com.qualator.framework.Framework;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stub.server.AccountServer;
import stub.server.Gateway;
import stub.server.ServerError;

public class ApiExecManager {
    private static final ApiExecManager INSTANCE = new ApiExecManager();
    /** The service name the host publishes the account module's IAccount under. */
    public static final String ACCOUNT_SERVICE = "account";
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ApiExecManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T syncThorRequest(String scope, String apiName, String version, Map<String, String> param,
                                 Class<T> type) throws SyncRequestException {
        try {
            // the sync form carries no auth flag: the gateway knows which APIs need the login
            String json = Gateway.call(scope, apiName, version, param == null ? new HashMap<String, String>() : param, false);
            return type == null || type == String.class ? (T) json : JSON.parseObject(json, type);
        } catch (ServerError e) {
            throw new SyncRequestException(e.code, e.subCode, e.getMessage(), e.description);
        } catch (RuntimeException e) {
            throw new SyncRequestException(-1, 0, String.valueOf(e.getMessage()), "网络异常");
        }
    }

    public void asyncThorRequest(final String scope, final String apiName, final String version,
                                 final Map<String, String> param, final Boolean auth,
                                 final Callback.CommonCallback<String> callback) {
        // the call carries the login held when it is made, even if it ends before the call is sent
        final String token = Gateway.loginToken();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String json = null;
                IRequestError error = null;
                try {
                    try {
                        json = Gateway.call(scope, apiName, version,
                                param == null ? new HashMap<String, String>() : param, auth != null && auth, token);
                    } catch (ServerError e) {
                        // an expired login: the account module refreshes the token and the call is
                        // sent again; when it can't, it logs out (the abnormal logout). A login
                        // refreshed meanwhile is simply used; one dropped meanwhile ends the call.
                        IAccount account = Framework.service(ACCOUNT_SERVICE);
                        String current = Gateway.loginToken();
                        if (e.code != AccountServer.NOT_LOGGED_IN || account == null || token == null
                                || current == null || "refresh.token".equals(apiName) || "logout".equals(apiName)) {
                            throw e;
                        }
                        if (token.equals(current) && !account.refreshTokenSync()) {
                            account.logout();
                            throw e;
                        }
                        json = Gateway.call(scope, apiName, version,
                                param == null ? new HashMap<String, String>() : param, auth != null && auth);
                    }
                } catch (ServerError e) {
                    error = new RequestError(e.code, e.subCode, e.getMessage(), e.description, e.data);
                } catch (RuntimeException e) {
                    error = new RequestError(-1, 0, String.valueOf(e.getMessage()), "网络异常", null);
                }
                final String result = json;
                final IRequestError fail = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (fail != null) {
                            callback.onFail(fail);
                        } else {
                            callback.onSuccess(result);
                        }
                        callback.onFinished();
                    }
                });
            }
        });
    }

    static class RequestError implements IRequestError {
        final int code;
        final int subCode;
        final String message;
        final String description;
        final Object result;

        RequestError(int code, int subCode, String message, String description, Object result) {
            this.code = code;
            this.subCode = subCode;
            this.message = message;
            this.description = description;
            this.result = result;
        }

        @Override public int getApiErrorCode() { return code; }
        @Override public int getSubCode() { return subCode; }
        @Override public String getErrorMsg() { return message; }
        @Override public String getDescription() { return description; }
        @Override public Object getResult() { return result; }
    }
}
