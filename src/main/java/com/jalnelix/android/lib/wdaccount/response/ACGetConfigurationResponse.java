/*
 * Response wrapping one ACPasswordConfInfo through a getter and a setter. passwordConf stays null
 * until it is set, so callers should check for null before reading it, and postResolve adds no
 * processing.
 */
package com.jalnelix.android.lib.wdaccount.response;

import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.model.ACPasswordConfInfo;

public class ACGetConfigurationResponse extends ACAbsResponse {


    private ACPasswordConfInfo passwordConf;


    public ACPasswordConfInfo getPasswordConf() {
        return passwordConf;
    }

    public void setPasswordConf(ACPasswordConfInfo passwordConf) {
        this.passwordConf = passwordConf;
    }

    @Override
    public void postResolve(String s) {

    }
}
