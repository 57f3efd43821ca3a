// Stand-in for the one-click-login SDK (not served): answer of JVerificationInterface.preLogin
// (7000 success).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String message);
}
