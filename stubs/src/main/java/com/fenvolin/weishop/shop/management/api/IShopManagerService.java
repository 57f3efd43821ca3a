// Stand-in for the shop-management module's service ("ShopManagerService"), another module of
// the host app: whether the signed-in user has a shop, and its stored shop flags.
package com.fenvolin.weishop.shop.management.api;

import com.fenvolin.weishop.network.Callback;

public interface IShopManagerService {

    /** Answers a JSON object whose "is_shop" is "1" when the user has a shop. */
    void startLoadHasShopRequest(Callback.CommonCallback<String> callback);

    void saveUserHasShop(String hasShop);

    void saveAttendShop(String attendShop);
}
