package com.fenvolin.weishop.account.ui.activity.accountsetting;

import com.fenvolin.weishop.base.mvp.IBasePresenter;
import com.fenvolin.weishop.base.mvp.IBaseViewer;

public interface AccountSettingContract {

    interface AccountSettingPresenter extends IBasePresenter {
        void openAuthInfo();
        void checkMobileUpdate(boolean showLoading);
        void checkWxBind(boolean showLoading);
        void checkLogoff(boolean showLoading);
    }

    interface AccountSettingViewCallback extends IBaseViewer {
        /**
         * type有modify(修改手机号)，wxBind(绑定微信)，cancel(注销)
         */
        void showResult(String type, String userId);
        /**
         * Type takes the same values as showResult; resultCode is the error code as a string.
         */
        void showResultWithError(String type, String resultCode, String errorDes);
    }
}
