// Stand-in for the sub-account module's service ("unitSubAccount_service"), another module of the
// host app: lists the shop's sub-accounts.
package com.fenvolin.weishop.subaccount.api;

import com.fenvolin.weishop.network.Callback;
import com.fenvolin.weishop.subaccount.ui.model.SubAccountInfo;

import java.util.ArrayList;

public interface IUnitSubAccountService {
    void requestSubAccountList(Callback.CommonCallback<ArrayList<SubAccountInfo>> callback);
}
