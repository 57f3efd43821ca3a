// Stand-in for the sub-account module ("unitSubAccount_service") of the host app: lists (on the
// main thread) the sub-accounts the account-server stand-in keeps for the logged-in main account.
package stub.host;

import android.os.Handler;
import android.os.Looper;

import com.fenvolin.weishop.network.Callback;
import com.fenvolin.weishop.subaccount.api.IUnitSubAccountService;
import com.fenvolin.weishop.subaccount.ui.model.SubAccountInfo;

import java.util.ArrayList;

import stub.server.AccountServer;
import stub.server.Gateway;

public class HostSubAccountService implements IUnitSubAccountService {

    private final Handler mMain = new Handler(Looper.getMainLooper());

    @Override
    public void requestSubAccountList(final Callback.CommonCallback<ArrayList<SubAccountInfo>> callback) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<SubAccountInfo> list = new ArrayList<>();
                for (AccountServer.Account ignored : Gateway.server().subAccounts(Gateway.loginToken())) {
                    list.add(new SubAccountInfo());
                }
                callback.onSuccess(list);
                callback.onFinished();
            }
        });
    }
}
