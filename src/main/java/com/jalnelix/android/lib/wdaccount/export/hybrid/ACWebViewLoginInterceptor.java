/*
 * Decides, for each URL a web view is about to load, whether the account library takes it over.
 * Bind-phone, login and logout URLs are each intercepted and return true so the web view does not
 * load them; any other URL returns false. Before opening a native page, the URL is stored in
 * ACDataManager. The global logout callback and the H5 logout callback are read from ACConfig at
 * each use, and one that is not set is skipped.
 */
package com.jalnelix.android.lib.wdaccount.export.hybrid;

import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;
import com.jalnelix.android.lib.wdaccount.core.utils.ContextUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestInterface;
import com.jalnelix.android.lib.wdaccount.utils.ACUriUtils;
import com.qualator.lib.webview.external.interceptor.UrlLoadingInterceptor;

/**
 * 登录拦截器
 */
public class ACWebViewLoginInterceptor implements UrlLoadingInterceptor {

    /**
     * The checks run in this order, so a URL matching more than one test is handled by the first
     * match.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final String url) {

        // 绑定手机号
        if (ACUriUtils.isBindPhoneUrl(url)) {
            // The URL is stored before routing to the WeChat bind-phone page.
            ACDataManager.INSTANCE.setInterceptLoginUrl(url);
            ACHelper.getACRouter(ContextUtils.getContext()).routeToWxBindPhone();

            return true;
        }

        // 拦截登录页
        if (ACUriUtils.isLoginUrl(url)) {
            // When signed in, the session is logged out first with source "h5". Either way, a set
            // H5 logout callback takes the place of storing the URL and opening the login page.
            if (ACHelper.isLogin()) {
                ACHelper.logoutWithSource(ContextUtils.getContext(), "h5", new ACRequestInterface() {
                    @Override
                    public void onRequestSuccess() {
                        if (ACConfig.getInstance().getGlobalLogoutCallback() != null) {
                            ACConfig.getInstance().getGlobalLogoutCallback().onLogoutSuccess();
                        }
                        if (ACConfig.getInstance().getH5LogoutCallback() != null) {
                            ACConfig.getInstance().getH5LogoutCallback().onLogout();
                        } else {
                            ACDataManager.INSTANCE.setInterceptLoginUrl(url);
                            ACHelper.getACRouter(ContextUtils.getContext()).routeToLoginHome();
                        }
                    }

                    // Failure skips the global callback here and carries on to the same H5
                    // callback or login page as success.
                    @Override
                    public void onRequestFail(ACException e) {
                        if (ACConfig.getInstance().getH5LogoutCallback() != null) {
                            ACConfig.getInstance().getH5LogoutCallback().onLogout();
                        } else {
                            ACDataManager.INSTANCE.setInterceptLoginUrl(url);
                            ACHelper.getACRouter(ContextUtils.getContext()).routeToLoginHome();
                        }
                    }
                });
            } else {
                if (ACConfig.getInstance().getH5LogoutCallback() != null) {
                    ACConfig.getInstance().getH5LogoutCallback().onLogout();
                } else {
                    ACDataManager.INSTANCE.setInterceptLoginUrl(url);
                    ACHelper.getACRouter(ContextUtils.getContext()).routeToLoginHome();
                }
            }
            return true;
        }

        // 拦截退出登录页
        if (ACUriUtils.isLogoutUrl(url)) {
            // A logout URL always triggers a logout, whatever the login state, and never opens the
            // login page. The global callback hears success or failure, and the H5 callback is
            // told in both cases.
            ACHelper.logoutWithSource(ContextUtils.getContext(), "h5", new ACRequestInterface() {
                @Override
                public void onRequestSuccess() {
                    if (ACConfig.getInstance().getGlobalLogoutCallback() != null) {
                        ACConfig.getInstance().getGlobalLogoutCallback().onLogoutSuccess();
                    }
                    if (ACConfig.getInstance().getH5LogoutCallback() != null) {
                        ACConfig.getInstance().getH5LogoutCallback().onLogout();
                    }
                }

                @Override
                public void onRequestFail(ACException e) {
                    if (ACConfig.getInstance().getGlobalLogoutCallback() != null) {
                        ACConfig.getInstance().getGlobalLogoutCallback().onLogoutFailed();
                    }
                    if (ACConfig.getInstance().getH5LogoutCallback() != null) {
                        ACConfig.getInstance().getH5LogoutCallback().onLogout();
                    }

                }
            });
            // The URL is reported as handled however the logout request ends.
            return true;
        }
        return false;
    }

}
