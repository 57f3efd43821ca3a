// Stand-in for the sub-account module ("unitSubAccount_service") of the host app: lists the
// sub-accounts created on its pages (on the main thread). Its pages are the host's plain stand-in
// pages, which create none, so the list is empty.
package stub.host;

import android.os.Handler;
import android.os.Looper;

import com.fenvolin.weishop.network.Callback;
import com.fenvolin.weishop.subaccount.api.IUnitSubAccountService;
import com.fenvolin.weishop.subaccount.ui.model.SubAccountInfo;

import java.util.ArrayList;

public class HostSubAccountService implements IUnitSubAccountService {

    private final Handler mMain = new Handler(Looper.getMainLooper());

    @Override
    public void requestSubAccountList(final Callback.CommonCallback<ArrayList<SubAccountInfo>> callback) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<SubAccountInfo>());
                callback.onFinished();
            }
        });
    }
}
