// Stand-in for the maker's Thor gateway library: runs calls off the main thread and answers on the
// main thread (or on the worker when callbackOnUI is false); builds service interfaces whose methods
// carry @ThorApi.
package com.jalnelix.android.lib.protocol.thor;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThorManager {
    private static final ThorManager INSTANCE = new ThorManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ThorManager getInstance() {
        return INSTANCE;
    }

    /**
     * 0 online, 1 daily, 2 pre; from the system property "thor.env".
     */
    public int getEnv() {
        try {
            return Integer.parseInt(System.getProperty("thor.env", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void executeAPIAsync(final ThorBuilder builder, final ThorCallback<T> callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ThorResult result = null;
                ThorException error = null;
                try {
                    result = builder.execute();
                } catch (ThorException e) {
                    error = e;
                }
                final ThorResult r = result;
                final ThorException e = error;
                Runnable answer = new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (e != null) {
                            callback.onFailure(e);
                        } else {
                            callback.onSuccess(r.getStatus(), (T) r.getResult());
                        }
                    }
                };
                if (builder.callbackOnUI) {
                    main.post(answer);
                } else {
                    answer.run();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ThorApi api = method.getAnnotation(ThorApi.class);
                ThorCallback callback = null;
                Map<String, String> params = new HashMap<>();
                Type type = String.class;
                Type[] types = method.getGenericParameterTypes();
                for (int i = 0; args != null && i < args.length; i++) {
                    if (args[i] instanceof ThorCallback) {
                        callback = (ThorCallback) args[i];
                        if (types[i] instanceof ParameterizedType) {
                            type = ((ParameterizedType) types[i]).getActualTypeArguments()[0];
                        }
                    } else if (args[i] instanceof Map) {
                        params.putAll((Map<String, String>) args[i]);
                    }
                }
                ThorBuilder builder = ThorBuilder.newThorBuilder().setScope(api.scope()).setName(api.name())
                        .setVersion(api.version()).setAuth(api.auth()).setType(type).setRequest(params);
                executeAPIAsync(builder, callback);
                return null;
            }
        });
    }
}
