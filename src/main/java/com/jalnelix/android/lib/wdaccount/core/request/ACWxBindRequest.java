/*
 * Request whose getParam copies the public fields into the shared param map on each call. It
 * always puts countryCode, phone, vcode, session and triggerChangeBind, and adds the two
 * change-bind keys only when they are set. The answer parses as ACLoginRelationResponse, whose
 * postResolve stores the resulting login.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;

import java.util.HashMap;

/**
 * Binds a phone to the WeChat session the server returned with 420017, then logs in.
 */
@ACThorApi(apiName = "bind.telephone")
public class ACWxBindRequest extends ACAbsRequest {
    public String code; // 手机区号
    public String phone; // 手机号
    public String smsCode; // 短信验证码
    public String session; // 微信登录会话
    public boolean triggerChangeBind; // 手机号已绑定其他微信时，返回换绑选项而不是报错
    public String changeBindOPType; // 用户选择的换绑操作
    public String changeBindSessionId; // 换绑会话

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        param.put("countryCode", code);
        param.put("phone", phone);
        param.put("vcode", smsCode);
        param.put("session", session);
        // Sent as the text "true" or "false", because param values are strings.
        param.put("triggerChangeBind", String.valueOf(triggerChangeBind));
        // An unset change-bind field is left out, but a key put by an earlier getParam call stays
        // in the map.
        if (changeBindOPType != null) {
            param.put("changeBindOPType", changeBindOPType);
        }
        if (changeBindSessionId != null) {
            param.put("changeBindSessionId", changeBindSessionId);
        }
        return param;
    }
}
