/*
 * Maps a contract name to a new contract sign object for the account module. The manifest is built
 * once around a required ContractInternal, and getSign passes that shared instance into each sign
 * it creates. Only the account setting name is recognised.
 */
package com.fenvolin.weishop.account;

import com.fenvolin.lib.mvp.ContractInternal;
import com.fenvolin.lib.mvp.itfc.IContractManifest;
import com.fenvolin.lib.mvp.itfc.IContractSign;
import com.fenvolin.weishop.account.ui.activity.accountsetting.Sign_AccountSettingContract;

public final class ContractManifest implements IContractManifest
{

    private final ContractInternal mInternal;

    /**
     * A null internal is rejected here, so getSign never has to check mInternal before passing it
     * on.
     */
    public ContractManifest(ContractInternal internal)
    {
        if (internal == null)
        {
            throw new RuntimeException();
        }
        mInternal = internal;
    }

    @Override
    public IContractSign getSign(String name)
    {
        // Null or empty names return null before the switch, because switching on a null String
        // would throw.
        if (name == null || name.length() == 0)
        {
             return null;
        }
        switch (name)
        {
            // The match is exact, with no trailing "$", so "account/accountsetting$" from C falls
            // through to null here.
            case "account/accountsetting":

                return new Sign_AccountSettingContract(mInternal);

        }
        return null;
    }
}
