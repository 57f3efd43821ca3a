/*
 * Logs in to a sub-account via login.subaccount using the main account's phone and area code, the
 * sub-account ID and the password. The password is sent encrypted and as a salted MD5 hex.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;

import java.util.HashMap;

@ACThorApi(apiName = "login.subaccount")
public class ACSubLoginRequest extends ACAbsRequest {
    public String code; // 手机区号
    public String phone; // 手机号
    public String pwd; // 密码
    public String subId; // 子账号ID

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // The phone here is the main account's, not the sub-account's.
        param.put("phone", phone); // 主账号手机号
        param.put("countryCode", code); // 区号
        // subId goes out under the key subaccountId.
        param.put("subaccountId", subId); // 子账号id
        param.put("buyerPassword", AccountUtils.encryptString(pwd)); // 买家密码
        param.put("sellerPassword", AccountUtils.md5Hex("PASSWORD_SALT_PLACEHOLDER" + pwd)); // 卖家密码，加盐处理
        return param;
    }
}
