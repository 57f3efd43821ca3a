/*
 * Supplies the presenter for the account settings contract: one AccountSettingPresenterImpl per
 * instance, returned on every getPresenter call, plus the contract's registered name.
 */
package com.fenvolin.weishop.account.ui.activity.accountsetting;

import com.fenvolin.lib.mvp.itfc.IViewerFlyer;

public final class Flyer_AccountSettingViewer
    implements IViewerFlyer<AccountSettingContract.AccountSettingPresenter> {
  private AccountSettingContract.AccountSettingPresenter mPresenter = new AccountSettingPresenterImpl();

  @Override
  public AccountSettingContract.AccountSettingPresenter getPresenter() {
    return mPresenter;
  }

  public String getContractName() {
    return "account/accountsetting";
  }

  public String getViewerName() {
    return "";
  }
}
