// Stand-in for the host app's WeChat entry page (<package>.wxapi.WXEntryActivity, an alias in the
// manifest): the WeChat app answers an auth request by starting it. The open SDK checks and reads
// the answer; every auth answer, granted or not, goes to the account library through
// ACHelper.processWxAuthResp, as the host does. The page then closes.
package stub.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class HostWxEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, null, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        ACHelper.processWxAuthResp(resp); // it takes the SendAuth answers only
        finish();
    }
}
