// Stand-in for the maker's network module: callbacks of its asynchronous calls.
package com.fenvolin.weishop.network;

import com.fenvolin.weishop.network.api.IRequestError;

public interface Callback {
    interface CommonCallback<T> {
        void onSuccess(T result);

        void onFail(IRequestError error);

        default void onCancel() {
        }

        default void onFinished() {
        }
    }
}
