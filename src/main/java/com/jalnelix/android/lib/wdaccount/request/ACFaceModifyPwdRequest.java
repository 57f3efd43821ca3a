/*
 * Request bound to modify.passwd. It sends a phone number, a country code and an action, plus the
 * new password in two derived forms. getResponse names ACLoginRelationResponse as the class for
 * the result.
 */
package com.jalnelix.android.lib.wdaccount.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;

import java.util.HashMap;

@ACThorApi(apiName = "modify.passwd")
public class ACFaceModifyPwdRequest extends ACAbsRequest {
    public String pwd;


    public String phone;

    public String code;

    public String         action;


    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        param.put("phone", phone);
        param.put("countryCode",code);
        // The same plaintext pwd is sent twice. buyerPassword is the output of
        // AccountUtils.encryptString(pwd). sellerPassword is AccountUtils.md5Hex applied to the
        // fixed prefix string joined with pwd. The raw pwd itself is never put in the map.
        param.put("buyerPassword", AccountUtils.encryptString(pwd));
        param.put("sellerPassword", AccountUtils.md5Hex("<PASSWORD_SALT_PLACEHOLDER>" + pwd));
        param.put("action", action);
        return param;
    }
}
