/*
 * Runs the account status checks through ACHelper, sends each answer to the viewer as a typed
 * result, and opens the auth info web page. Each check may show a loading indicator and increments
 * pendingRequests before its request starts. Whichever callback fires decrements the counter, and
 * the indicator is hidden only when it reaches zero, so overlapping checks share one indicator.
 * The type strings sent to the viewer are modify, wxBind and cancel.
 */
package com.fenvolin.weishop.account.ui.activity.accountsetting;

import android.os.Bundle;

import com.fenvolin.lib.appconfig.AppConfigAgent;
import com.fenvolin.weishop.base.mvp.BasePresenter;
import com.fenvolin.weishop.base.util.WDWebPageHelper;
import com.fenvolin.weishop.build.WDBuild;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestDefault;
import com.qualator.framework.Framework;

public class AccountSettingPresenterImpl extends BasePresenter<AccountSettingContract.AccountSettingViewCallback>
        implements AccountSettingContract.AccountSettingPresenter {


    /**
     * Counts checks that have started but not yet been answered; all three checks and their
     * callbacks share it. Example: two checks start (2), the first answers (1, loading still
     * shown), the second answers (0, loading hidden).
     */
    private int pendingRequests = 0;

    @Override
    public void openAuthInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        // The URL depends on the build environment and may be replaced from app config; see
        // buildAuthInfoUrl.
        bundle.putString("url", buildAuthInfoUrl());
        WDWebPageHelper.openWebPage(getContext(),bundle);
    }

    @Override
    public void checkMobileUpdate(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        // Counted even when showLoading is false, so a check started without loading still delays
        // hiding a loading that another check showed.
        pendingRequests++;
        ACHelper.queryInfoChangesStatus("UPDATEMOBILE", new ACRequestDefault() {
            @Override
            public void onRequestSuccess(String returnData) {
                super.onRequestSuccess(returnData);
                getViewer().showResult("modify",returnData);
                pendingRequests--;
                if(pendingRequests <= 0){
                    hideLoading();
                }
            }

            @Override
            public void onRequestFail(ACException e) {
                super.onRequestFail(e);
                getViewer().showResultWithError("modify", String.valueOf(e.getCode()), e.getDescription());
                pendingRequests--;
                if(pendingRequests <= 0){
                    hideLoading();
                }
            }
        });
    }

    @Override
    public void checkWxBind(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        pendingRequests++;

        ACHelper.loadWxBindStatus(new ACRequestDefault(){
            @Override
            public void onRequestSuccess(String returnData) {
                // Unlike the other two checks, this one does not forward the returned data; the
                // viewer receives an empty userId.
                getViewer().showResult("wxBind","");
                pendingRequests--;
                if(pendingRequests <= 0){
                    hideLoading();
                }
            }

            @Override
            public void onRequestFail(ACException e) {
                getViewer().showResultWithError("wxBind", String.valueOf(e.getCode()), e.getDescription());
                pendingRequests--;
                if(pendingRequests <= 0){
                    hideLoading();
                }
            }
        });
    }

    /**
     * Counts itself in pendingRequests like the others, so its answer never hides a loading that
     * another check still holds.
     */
    @Override
    public void checkLogoff(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        pendingRequests++;
        ACHelper.queryInfoChangesStatus("USERLOGOFF",new ACRequestDefault(){

            @Override
            public void onRequestSuccess(String returnData) {
                super.onRequestSuccess(returnData);
                getViewer().showResult("cancel",returnData);
                pendingRequests--;
                if(pendingRequests <= 0){
                    hideLoading();
                }
            }

            @Override
            public void onRequestFail(ACException e) {
                super.onRequestFail(e);
                getViewer().showResultWithError("cancel", String.valueOf(e.getCode()),e.getDescription());
                pendingRequests--;
                if(pendingRequests <= 0){
                    hideLoading();
                }
            }
        });
    }

    /**
     * Picks a default by matching WDBuild.getEnv() against the test, sandbox and online constants;
     * any other environment leaves the default empty. AppConfigAgent is then asked for the value
     * under setting, accountManage, authInfo, and that default is passed along with the request.
     */
    private String buildAuthInfoUrl(){
        String url = "";
        String lastEnv = WDBuild.getEnv();
        if (WDBuild.WD_TEST_ENV.equals(lastEnv)) {
            url = "https://h5.daily.storefront.example/m/shop-certify/index.html";
        } else if (WDBuild.WD_SANDBOX_ENV.equals(lastEnv)) {
            url = "https://h5.pre.storefront.example/m/shop-certify/index.html";
        } else if (WDBuild.WD_ONLINE_ENV.equals(lastEnv)) {
            url = "https://h5.storefront.example/m/shop-certify/index.html";
        }
        url = AppConfigAgent.getConfigParamsByDefault(Framework.appContext(), url,
                new String[]{"setting", "accountManage", "authInfo"});

        return url;
    }
}
