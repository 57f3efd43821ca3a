// Stand-in for the sub-account module ("unitSubAccount_service") of the host app: keeps the
// sub-accounts added to it in memory and lists them (on the main thread).
package stub.host;

import android.os.Handler;
import android.os.Looper;

import com.fenvolin.weishop.network.Callback;
import com.fenvolin.weishop.subaccount.api.IUnitSubAccountService;
import com.fenvolin.weishop.subaccount.ui.model.SubAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class HostSubAccountService implements IUnitSubAccountService {

    private final List<SubAccountInfo> mSubAccounts = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public synchronized void addSubAccount(SubAccountInfo info) {
        mSubAccounts.add(info);
    }

    @Override
    public void requestSubAccountList(final Callback.CommonCallback<ArrayList<SubAccountInfo>> callback) {
        final ArrayList<SubAccountInfo> copy;
        synchronized (this) {
            copy = new ArrayList<>(mSubAccounts);
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(copy);
                callback.onFinished();
            }
        });
    }
}
