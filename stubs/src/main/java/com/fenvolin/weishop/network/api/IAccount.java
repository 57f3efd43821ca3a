// Stand-in for the maker's network module: the account side the network module calls when the
// gateway reports an expired login (refresh the token, or log out).
package com.fenvolin.weishop.network.api;

public interface IAccount {
    void startRefreshToken();

    boolean refreshTokenSync();

    void logout();
}
