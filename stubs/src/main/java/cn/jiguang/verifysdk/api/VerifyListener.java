// Stand-in for the one-click-login SDK (not served): answer of JVerificationInterface.loginAuth:
// 6000 with the login token, 6002 when the user left the confirm page, other codes on failure.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String token, String message);
}
