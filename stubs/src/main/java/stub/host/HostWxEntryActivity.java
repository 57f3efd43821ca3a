// Stand-in for the host app's WeChat entry page (<package>.wxapi.WXEntryActivity, an alias in the
// manifest): the WeChat app answers an auth request by starting it. The open SDK checks and reads
// the answer; a granted authorization (its code and the request's state) goes to the account
// plug-in through IUnitAccountService.processWxAuthResp, as the host does. The page then closes.
package stub.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.qualator.framework.Framework;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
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
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            IUnitAccountService service = Framework.service("unitAccount_service");
            service.processWxAuthResp(auth.code, auth.state);
        }
        finish();
    }
}
