/*
 * Builds the modify.passwd call from phone, area code, SMS code, new password and an action. The
 * password is sent twice: once through AccountUtils.encryptString, and once as the MD5 hex of a
 * fixed prefix plus the plain text. The action also decides which response class parses the reply.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACVoidResponse;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;

import java.util.HashMap;

@ACThorApi(apiName = "modify.passwd")
public class ACModifyPwdRequest extends ACAbsRequest {
    public String code; // 手机区号
    public String phone; // 手机号
    public String smsCode; // 短信验证码
    public String pwd; // 密码
    public String action; // 操作类型，login时返回登录信息

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        // A null action, or any value other than "login", falls through to ACVoidResponse. Only
        // "login" expects login relation data back.
        if ("login".equals(action)) {
            return ACLoginRelationResponse.class;
        }
        return ACVoidResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        param.put("phone", phone); // 手机号
        param.put("countryCode", code); // 区号
        param.put("buyerPassword", AccountUtils.encryptString(pwd)); // 买家密码
        // Uses the same prefix string as ACPhoneLoginRequest, ACRegisterRequest and
        // ACSubLoginRequest, so all four build the same hash for a given password.
        param.put("sellerPassword", AccountUtils.md5Hex("PASSWORD_SALT_PLACEHOLDER" + pwd)); // 卖家密码，加盐处理
        param.put("vcode", smsCode); // 短信验证码
        param.put("action", action);
        return param;
    }
}
