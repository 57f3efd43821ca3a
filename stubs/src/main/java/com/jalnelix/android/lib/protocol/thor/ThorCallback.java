// Stand-in for the maker's Thor gateway library: answer of an asynchronous call.
package com.jalnelix.android.lib.protocol.thor;

public interface ThorCallback<T> {
    void onSuccess(ThorStatus status, T result);

    void onFailure(ThorException e);
}
