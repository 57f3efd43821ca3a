/*
 * Shows the account settings screen: it asks the presenter for three statuses (Wx binding, phone
 * modification, phone cancellation) and fills the cells when the presenter answers through
 * onAccountEventSuccess or onAccountEventFail. Those answers are keyed by the controller names
 * "wxBind", "modify" and "cancel". The statuses load once when the view is created and again on
 * each resume that follows a pause. Clicks lead to other pages, to ACHelper flows, or to a
 * sub-account request that picks the creation or management page.
 */
package com.fenvolin.weishop.account.ui.activity.accountsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.lib.design.widget.CellTextView;
import com.fenvolin.lib.design.widget.CellView;
import com.fenvolin.weishop.account.R;
import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.fenvolin.weishop.base.mvp.ViewerFragment;
import com.fenvolin.weishop.base.page.intent.PageIntent;
import com.fenvolin.weishop.base.util.LogModule;
import com.fenvolin.weishop.base.util.SendStatisticsLog;
import com.fenvolin.weishop.boostbus.api.IBoostbusService;
import com.fenvolin.weishop.network.Callback;
import com.fenvolin.weishop.network.WDHttpUtils;
import com.fenvolin.weishop.network.api.IRequestError;
import com.fenvolin.weishop.subaccount.api.IUnitSubAccountService;
import com.fenvolin.weishop.subaccount.ui.model.SubAccountInfo;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestInterface;
import com.qualator.framework.Framework;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingViewer extends ViewerFragment<AccountSettingContract.AccountSettingPresenter> implements AccountSettingContract.AccountSettingView {
    // 只有首次展示时或者从别的页面返回时才刷新界面
    private boolean mPageActive;
    /**
     * True only after a successful wxBind result and false after a failed one; until then a click
     * on the bind cell is ignored, because that click reads the bind status from
     * unitAccount_service.
     */
    private boolean mWxBindReady;

    @BindView(R.id.account_auth_info)
    CellView mAuthInfo;
    @BindView(R.id.account_device_info)
    CellView mDeviceInfo;
    @BindView(R.id.account_bind_weixin)
    CellTextView mBindWeixin;// 绑定微信
    @BindView(R.id.account_bind_phone)
    CellTextView mBindPhone;// 绑定手机号
    @BindView(R.id.account_modify_pwd)
    CellView mModifyPwd;// 修改密码
    @BindView(R.id.account_cancel_phone)
    CellTextView mCancelPhone;// 注销手机号
    @BindView(R.id.account_sub_manager)
    CellTextView mSubManager; // 子账号管理

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 统计
        SendStatisticsLog.sendUserLog(LogModule.ACCOUNT, R.string.unit_account_090030, null, null);

        // Set here so the onResume that follows creation sees true and skips a second load;
        // onPause clears it and nothing sets it back, so every later resume reloads all three
        // statuses with false.
        mPageActive = true;

        // 首次展示
        /** 是否绑定微信*/
        getPresenter().loadWxBindStatus(true);
        /** 修改手机号*/
        getPresenter().loadModifyPhoneStatus(true);
        /** 注销手机号*/
        getPresenter().loadCancelPhoneStatus(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 从别的页面返回时
        if (!mPageActive) {
            /** 是否绑定微信*/
            getPresenter().loadWxBindStatus(false);
            /** 修改手机号*/
            getPresenter().loadModifyPhoneStatus(false);
            /** 注销手机号*/
            getPresenter().loadCancelPhoneStatus(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPageActive = false;
    }

    @OnClick({  R.id.account_auth_info, R.id.account_bind_weixin,R.id.account_bind_phone,
                R.id.account_modify_pwd,R.id.account_cancel_phone,R.id.account_device_info,
            R.id.account_sub_manager})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.account_auth_info: // 查看授权
                getPresenter().openAuthInfo();
                break;
            case R.id.account_device_info: // 登录设备管理
                SendStatisticsLog.sendUserLog(LogModule.ACCOUNT, R.string.unit_account_090024, null, null);
                PageIntent.page(getContext(), "SettingOnlineDeviceManagerPage").open();
                break;
            case R.id.account_bind_weixin: // 绑定微信
                // A click is ignored until the presenter has delivered a successful wxBind result.
                if (!mWxBindReady) {
                    return;
                }

                final IUnitAccountService service = Framework.service("unitAccount_service");
                // parseBoolean is true only for "true" in any letter case, so a null or other
                // status string counts as not bound and starts binding.
                if (Boolean.parseBoolean(service.loadWxBindStatus())) {
                    SendStatisticsLog.sendUserLog(LogModule.ACCOUNT, R.string.unit_account_090005, null, null, "已绑定");
                    Bundle bundle = new Bundle();
                    bundle.putString("wx_nickname", service.loadWxNickName());
                    // A bound account goes to the unbind page, carrying the nickname under
                    // wx_nickname.
                    PageIntent.page(getContext(), "SMUnbindWechatPage").putExtras(bundle).open();
                    return;
                }

                SendStatisticsLog.sendUserLog(LogModule.ACCOUNT, R.string.unit_account_090005, null, null, "未绑定");
                // The loading view stays up until phoneBindWx reports success or failure, and both
                // callbacks hide it.
                showLoading();

                // 绑定微信
                ACRequestInterface callback = new ACRequestInterface() {
                    @Override
                    public void onRequestSuccess() {
                        hideLoading();
                        final IUnitAccountService service = Framework.service("unitAccount_service");
                        // After binding, the status is read again; the cell shows the nickname if
                        // bound, otherwise the go-bind text.
                        if (Boolean.parseBoolean(service.loadWxBindStatus())) {
                            mBindWeixin.setText(service.loadWxNickName());
                        }else {
                            mBindWeixin.setText(R.string.unit_account_gobind_weixin);
                        }
                    }

                    @Override
                    public void onRequestFail(ACException e) {
                        hideLoading();
                        // On failure the library's error description is shown as a toast and the
                        // cell text is left as it was.
                        WDToastUtils.show(getActivity(), e.getDescription());
                    }
                };
                ACHelper.phoneBindWx(callback);
                break;

            case R.id.account_bind_phone://账号安全（绑定手机号）
                // These entries hand the activity to ACHelper flows; when such a flow covers this
                // screen, the next resume reloads the three statuses.
                ACHelper.goToModifyPhoneNumWeb(getActivity());
                break;

            case R.id.account_modify_pwd://修改密码
                ACHelper.modifyPwd(getActivity());
                break;

            case R.id.account_cancel_phone://注销手机号
                // 统计
                SendStatisticsLog.sendUserLog(LogModule.ACCOUNT, R.string.unit_account_090001, null, null);

                ACHelper.goToCancelPhoneNumWeb(getActivity());
                break;
            case R.id.account_sub_manager:
                openSubAccountManager();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccountEventSuccess(String jsonCtrller, String jsonData) {
        // A null or empty controller name is ignored, and names outside the three cases change
        // nothing.
        if (TextUtils.isEmpty(jsonCtrller)){
            return;
        }

        switch (jsonCtrller) {
            case "modify":// 修改手机号
                try {
                    // The cell shows the showCopy field, or "" when it is missing; for example
                    // {"showCopy":"abc"} shows abc, while a body that is not JSON clears the cell.
                    JSONObject modifyResultJo = new JSONObject(jsonData);
                    String phoneNum = modifyResultJo.optString("showCopy");
                    mBindPhone.setText(phoneNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mBindPhone.setText("");
                }
                break;
            case "wxBind":// 获取绑定微信状态刷新界面
                // Makes the bind cell clickable before its text is refreshed from the service.
                mWxBindReady = true;
                final IUnitAccountService service = Framework.service("unitAccount_service");
                if (Boolean.parseBoolean(service.loadWxBindStatus())) {
                    mBindWeixin.setText(service.loadWxNickName());
                }else {
                    mBindWeixin.setText(R.string.unit_account_gobind_weixin);
                }
                break;
            case "cancel":// 获取注销手机号状态刷新界面
                try {
                    JSONObject cancelResultJo = new JSONObject(jsonData);
                    String cancelNum = cancelResultJo.optString("showCopy");
                    mCancelPhone.setText(cancelNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mCancelPhone.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccountEventFail(String jsonCtrller, String errorCode, String errorMsg) {
        if (TextUtils.isEmpty(jsonCtrller)){
            return;
        }

        // Each failure clears its cell and logs the code and message; a wxBind failure also makes
        // the bind cell ignore clicks again.
        switch (jsonCtrller){
            case "modify":// 修改手机号
                mBindPhone.setText("");
                logger.i("openModifyPhoneNumPage onRequestFail:" + errorCode + ";" + errorMsg);
                break;
            case "wxBind":// 获取绑定微信状态刷新界面
                mWxBindReady = false;
                mBindWeixin.setText("");
                logger.i("loadWxBindStatus onRequestFail:" + errorCode + ";" + errorMsg);
                break;
            case "cancel":// 获取注销手机号状态刷新界面
                mCancelPhone.setText("");
                logger.i("loadCancellationStatus onRequestFail:" + errorCode + ";" + errorMsg);
                break;
        }
    }
// 进入子账号管理界面
    private void openSubAccountManager() {
        // The loading view is shown first; onSuccess, onFail and the no-network branch each hide
        // it.
        showLoading("", false, false);
        SendStatisticsLog.sendUserLog(LogModule.ACCOUNT, R.string.unit_account_090026, null, null);
        // Without a network the request is not sent, and a toast reports the failure.
        if (WDHttpUtils.hasNetWork(getContext())) {
            final IUnitSubAccountService service = Framework.service("unitSubAccount_service");
            service.requestSubAccountList(new Callback.CommonCallback<ArrayList<SubAccountInfo>>() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onFail(IRequestError e) {
                    hideLoading();
                    IBoostbusService boostbusService = Framework.service("boostbus_service");
                    // A failed request opens the abnormal page rather than either sub-account
                    // page.
                    boostbusService.openPage(Framework.appContext(),"SAAbnormalPage");
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(ArrayList<SubAccountInfo> result) {
                    hideLoading();
                    // A null or empty list opens the creation page with mSource set to
                    // firstCreatSubAccount; one or more sub-accounts open the management page.
                    if (result == null || result.size() == 0){
                        Bundle bundle = new Bundle();
                        bundle.putString("mSource", "firstCreatSubAccount");
                        IBoostbusService boostbusService = Framework.service("boostbus_service");
                        boostbusService.openPage(Framework.appContext(),"SACreatPage",bundle);
                    }
                    else{
                        IBoostbusService boostbusService = Framework.service("boostbus_service");
                        boostbusService.openPage(Framework.appContext(),"SAManagerPage");
                    }
                }
            });
        } else {
            hideLoading();
            WDToastUtils.show(getContext(), R.string.account_error_net_fail);
        }
    }
}
