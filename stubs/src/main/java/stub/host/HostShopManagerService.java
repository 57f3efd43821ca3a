// Stand-in for the shop-management module ("ShopManagerService") of the host app: the user has a
// shop when the module stored so, or when the signed-in account carries a shop id; flags are kept
// in the module's shared storage. Answers come on the main thread, as network answers do.
package stub.host;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvolin.weishop.framework.SharedStorage;
import com.fenvolin.weishop.network.Callback;
import com.fenvolin.weishop.shop.management.api.IShopManagerService;
import com.jalnelix.android.lib.wdaccount.core.model.ACLoginInfo;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;

import org.json.JSONObject;

public class HostShopManagerService implements IShopManagerService {

    static final String KEY_HAS_SHOP = "sp_key_unit_shop_management_has_shop";
    static final String KEY_ATTEND_SHOP = "sp_key_unit_shop_management_attend_shop";

    private final Handler mMain = new Handler(Looper.getMainLooper());

    private static SharedStorage storage() {
        return SharedStorage.getSharedStorage(SharedStorage.ModuleName.SHOPMANAGEMENT);
    }

    public boolean hasShop() {
        if (storage().getBoolean(KEY_HAS_SHOP, false)) {
            return true;
        }
        ACLoginInfo info = ACHelper.loadLoginInfo();
        return info != null && !TextUtils.isEmpty(info.getSid());
    }

    @Override
    public void startLoadHasShopRequest(final Callback.CommonCallback<String> callback) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    answer = new JSONObject().put("is_shop", hasShop() ? "1" : "0").toString();
                } catch (Exception e) {
                    answer = "{}";
                }
                callback.onSuccess(answer);
                callback.onFinished();
            }
        });
    }

    @Override
    public void saveUserHasShop(String hasShop) {
        storage().edit().putBoolean(KEY_HAS_SHOP, Boolean.parseBoolean(hasShop)).commit();
    }

    @Override
    public void saveAttendShop(String attendShop) {
        storage().edit().putString(KEY_ATTEND_SHOP, attendShop).commit();
    }
}
