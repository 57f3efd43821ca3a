/*
 * Maps the account settings contract name to its viewer class. getViewer returns
 * AccountSettingViewer.class for a null or empty identifier and null for any other identifier.
 * Construction throws a RuntimeException when no ContractInternal is given.
 */
package com.fenvolin.weishop.account.ui.activity.accountsetting;

import com.fenvolin.lib.mvp.ContractInternal;
import com.fenvolin.lib.mvp.itfc.IContractSign;
import com.fenvolin.lib.mvp.itfc.IViewer;

public final class Sign_AccountSettingContract  implements IContractSign {
  public Sign_AccountSettingContract(ContractInternal contractInternal) {
    if (contractInternal == null) {
      throw new RuntimeException();
    }
  }

  public String getName() {
    return "account/accountsetting";
  }

  public Class<? extends IViewer> getViewer(String identifier) {
    if (identifier != null && !"".equals(identifier) && !"".equals(identifier)) {
      return null;
    }
    return AccountSettingViewer.class;
  }
}
