// Stand-in for the maker's network module: gateway calls by scope / API name / version, sent through
// stub.server.Gateway; asynchronous answers come on the main thread.
package com.fenvolin.weishop.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fenvolin.android.kdnetworkadapter.exception.SyncRequestException;
import com.fenvolin.weishop.network.api.IRequestError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stub.server.Gateway;
import stub.server.ServerError;

public class ApiExecManager {
    private static final ApiExecManager INSTANCE = new ApiExecManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ApiExecManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T syncThorRequest(String scope, String apiName, String version, Map<String, String> param,
                                 Class<T> type) throws SyncRequestException {
        try {
            String json = Gateway.call(scope, apiName, version, param == null ? new HashMap<String, String>() : param, true);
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
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String json = null;
                IRequestError error = null;
                try {
                    json = Gateway.call(scope, apiName, version,
                            param == null ? new HashMap<String, String>() : param, auth != null && auth);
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
