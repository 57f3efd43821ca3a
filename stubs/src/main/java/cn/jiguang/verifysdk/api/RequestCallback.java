// Stand-in for the one-click-login SDK (not served): answer of JVerificationInterface.init
// (8000 success).
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
