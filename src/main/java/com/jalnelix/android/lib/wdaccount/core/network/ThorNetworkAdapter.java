/*
 * Implements the network adapter on the Thor RPC library. Each request class's ACThorApi
 * annotation supplies scope, API name, version, auth and the UI-callback flag, and the request
 * itself supplies its parameters and response type. The resulting builder runs either
 * synchronously or asynchronously through ThorManager. Results are turned back into JSON with the
 * shared converter and handed to the response's postResolve. Errors become ACException values for
 * the RiskErrorHandler or are tracked through the monitor.
 */
package com.jalnelix.android.lib.wdaccount.core.network;

import com.jalnelix.android.lib.protocol.thor.ThorBuilder;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorResult;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.error.RequestNotThorException;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;

import java.lang.annotation.Annotation;

public class ThorNetworkAdapter implements ACINetworkAdapter {

    /**
     * Uses the first ACThorApi found among the request class's annotations. Every method here
     * starts with this call, so a request class without the annotation fails with
     * RequestNotThorException.
     */
    private ThorBuilder buildThorBuilder(ACAbsRequest abstractRequest) {
        Annotation[] annotations = abstractRequest.getClass().getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof ACThorApi) {
                ACThorApi thorApi = (ACThorApi) annotation;
                return ThorBuilder.newThorBuilder()
                        .setScope(thorApi.scope())
                        .setName(thorApi.apiName())
                        .setVersion(thorApi.apiVersion())
                        .setCallbackOnUI(thorApi.callbackOnUI())
                        .setType(abstractRequest.getResponse())
                        .setAuth(thorApi.auth())
                        .setRequest(abstractRequest.getParam());
            }
        }
        throw new RequestNotThorException(String.format(
                "%s is not annotated with ACThorApi", abstractRequest.getClass().getSimpleName()));
    }

    @Override
    public String executeSync(ACAbsRequest abstractRequest) throws ACException {
        try {
            // The typed result is serialized back to JSON, so callers parse it again with their
            // own type; a null ThorResult falls through to return an empty string.
            ThorBuilder thorBuilder = buildThorBuilder(abstractRequest);
            ThorResult thorResult = thorBuilder.execute();
            if (thorResult != null) {
                return ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(thorResult.getResult());
            }
        } catch (ThorException e) {
            // Passes code, subCode, message, description and remote to the constructor; unlike
            // toACException, the data field is not carried over.
            throw new ACException(e.getCode(), e.getSubCode(), e.getMessage(), e.getDescription(), e.getRemote());
        }
        return "";
    }

    @Override
    public void execute(ACAbsRequest request) {
        ThorBuilder thorBuilder = buildThorBuilder(request);
        // Forces callbackOnUI to false whatever the annotation says; the other overloads keep the
        // annotation value or take it from the caller.
        thorBuilder.setCallbackOnUI(false);
        ThorManager.getInstance().executeAPIAsync(thorBuilder, new ThorCallback<ACAbsResponse>() {
            @Override
            public void onSuccess(final ThorStatus thorStatus, final ACAbsResponse response) {
                postResolveResponse(thorStatus, response);
            }

            // The response re-serializes itself to JSON and resolves from that. Any exception is
            // only reported to the monitor, so the caller gets no signal.
            public void postResolveResponse(final ThorStatus thorStatus, final ACAbsResponse response) {
                if (response != null) {
                    try {
                        response.postResolve(ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Tracked under the name execute, the same tag the other two overloads use
                        // for their conversion failures.
                        ACMonitorManager.INSTANCE.getMonitor().trackError("execute", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(ThorException e) {

            }
        });
    }

    @Override
    public void execute(ACAbsRequest request, RiskErrorHandler errorCallback) {
        ThorBuilder thorBuilder = buildThorBuilder(request);
        // Keeps the annotation's callbackOnUI and receives the raw result as Object, converting it
        // to JSON itself instead of using a typed response.
        ThorManager.getInstance().executeAPIAsync(thorBuilder, new ThorCallback<Object>() {
            @Override
            public void onSuccess(final ThorStatus thorStatus, final Object o) {
                Object object = o;
                // A null result is replaced by an empty Object, so handling still proceeds, and
                // the null is tracked together with the request's toString.
                if (object == null) {
                    object = new Object();
                    ACMonitorManager.INSTANCE.getMonitor().trackError("executeThor", "result is null", request.toString());
                }
                try {
                    // The response type must be instantiable by reflection through a no-argument
                    // constructor. If it is not, or if postResolve or openUrl throws, the handler
                    // gets ACException -1 "Internal error" and the message is tracked.
                    ACAbsResponse response = (ACAbsResponse) request.getResponse().newInstance();
                    // Without an errorCallback the response is created but never resolved, so the
                    // result is discarded.
                    if (errorCallback != null) {
                        response.postResolve(ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(object));
                        // openUrl receives the same JSON string that postResolve just processed.
                        errorCallback.openUrl(ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(object));
                    }
                } catch (Exception e) {
                    if (errorCallback != null) {
                        errorCallback.handleError(new ACException(-1, "Internal error"));
                    }
                    e.printStackTrace();
                    ACMonitorManager.INSTANCE.getMonitor().trackError("execute", e.getMessage());
                }
            }

            @Override
            public void onFailure(ThorException e) {
                if (errorCallback != null) {
                    // Thor failures are mapped field by field through toACException.
                    errorCallback.handleError(toACException(e));
                }
            }
        });
    }

    /**
     * 异步请求网络操作
     *
     * @param request        请求
     * @param errorCallback  异常回调
     * @param callbackOnMain 是否在主线程回调
     */
    @Override
    public void execute(ACAbsRequest request, RiskErrorHandler errorCallback, boolean callbackOnMain) {
        ThorBuilder thorBuilder = buildThorBuilder(request);
        // The caller's callbackOnMain replaces the annotation value; the success and failure
        // handling below matches the two-argument overload.
        thorBuilder.setCallbackOnUI(callbackOnMain);
        ThorManager.getInstance().executeAPIAsync(thorBuilder, new ThorCallback<Object>() {
            @Override
            public void onSuccess(final ThorStatus thorStatus, final Object o) {
                Object object = o;
                if (object == null) {
                    object = new Object();
                    ACMonitorManager.INSTANCE.getMonitor().trackError("executeThor", "result is null", request.toString());
                }
                try {
                    ACAbsResponse response = (ACAbsResponse) request.getResponse().newInstance();
                    if (errorCallback != null) {
                        response.postResolve(ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(object));
                        errorCallback.openUrl(ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(object));
                    }
                } catch (Exception e) {
                    if (errorCallback != null) {
                        errorCallback.handleError(new ACException(-1, "Internal error"));
                    }
                    e.printStackTrace();
                    ACMonitorManager.INSTANCE.getMonitor().trackError("execute", e.getMessage());
                }
            }

            @Override
            public void onFailure(ThorException e) {
                if (errorCallback != null) {
                    errorCallback.handleError(toACException(e));
                }
            }
        });
    }

    /**
     * Copies all six Thor fields, including data, onto a new ACException through its setters.
     */
    private ACException toACException(ThorException e) {
        ACException exception = new ACException();
        exception.setMessage(e.getMessage());
        exception.setSubCode(e.getSubCode());
        exception.setCode(e.getCode());
        exception.setDescription(e.getDescription());
        exception.setData(e.getData());
        exception.setRemote(e.getRemote());
        return exception;
    }
}
