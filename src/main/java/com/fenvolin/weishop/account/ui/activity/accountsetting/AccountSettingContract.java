/*
 * Defines how the account settings screen and its presenter talk. The presenter runs three status
 * checks (phone change, wx binding, account logoff) and opens the auth info page. Answers reach
 * the viewer as showResult or showResultWithError, keyed by a type string. Default methods link
 * the two naming schemes: the viewer calls the load* names and implements the onAccountEvent*
 * names, while the presenter implements only the check* methods.
 */
package com.fenvolin.weishop.account.ui.activity.accountsetting;

import com.fenvolin.weishop.base.mvp.IBasePresenter;
import com.fenvolin.weishop.base.mvp.IBaseViewer;

public interface AccountSettingContract {

    interface AccountSettingPresenter extends IBasePresenter {
        void openAuthInfo();
        void checkMobileUpdate(boolean showLoading);
        void checkWxBind(boolean showLoading);
        void checkLogoff(boolean showLoading);

        // The names the viewer calls; each is the check above.
        default void loadWxBindStatus(boolean showLoading) { checkWxBind(showLoading); }
        default void loadModifyPhoneStatus(boolean showLoading) { checkMobileUpdate(showLoading); }
        default void loadCancelPhoneStatus(boolean showLoading) { checkLogoff(showLoading); }
    }

    interface AccountSettingViewCallback extends IBaseViewer {
        /**
         * type有modify(修改手机号)，wxBind(绑定微信)，cancel(注销)
         */
        void showResult(String type, String userId);
        void showResultWithError(String type, String resultCode, String errorDes);
    }

    /**
     * The viewer's side under the names it implements: results arrive as account events.
     */
    interface AccountSettingView extends AccountSettingViewCallback {
        /**
         * Receives the type from showResult as jsonCtrller and the userId value as jsonData; the
         * presenter puts its raw returned data there, or an empty string for wxBind.
         */
        void onAccountEventSuccess(String jsonCtrller, String jsonData);
        void onAccountEventFail(String jsonCtrller, String errorCode, String errorMsg);

        @Override
        default void showResult(String type, String userId) { onAccountEventSuccess(type, userId); }
        @Override
        default void showResultWithError(String type, String resultCode, String errorDes) { onAccountEventFail(type, resultCode, errorDes); }
    }
}
