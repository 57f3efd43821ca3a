/*
 * Requests an SMS verification code via version 2.0 of get.vcode. Phone and area code are always
 * put. Action, scene, text-captcha and slide-captcha values are added only when non-empty, so a
 * first attempt can omit the captcha and a retry can include the answer or slide result.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACVoidResponse;

import java.util.HashMap;

@ACThorApi(apiName = "get.vcode", apiVersion = "2.0")
public class ACSMSCodeRequest extends ACAbsRequest {
    public String code; // 手机区号
    public String phone; // 手机号
    public String action; // 验证码action
    public String captchaAnswer; // 验证码答案
    public String captchaSession;//验证码会话
    public String scene;
    public String slideImageAppId;//滑动验证码参数
    public String slideTicket;//滑动验证码参数
    public String slideRandStr;//滑动验证码参数

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACVoidResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // Put without checks, so a null phone or area code still appears as a key.
        param.put("phone", phone); // 手机号
        param.put("countryCode", code);
        // Each optional field below is skipped when null or "", rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(captchaAnswer)) {
            param.put("captchaAnswer", captchaAnswer); // 验证码答案
        }
        if (!TextUtils.isEmpty(captchaSession)) {
            param.put("captchaSession", captchaSession); // 验证码会话
        }
        if (!TextUtils.isEmpty(action)) {
            param.put("action", action);
        }
        if (!TextUtils.isEmpty(slideImageAppId)) {
            param.put("slideImageAppId", slideImageAppId); // 滑动验证码参数
        }
        if (!TextUtils.isEmpty(slideTicket)) {
            param.put("slideTicket", slideTicket); // 滑动验证码参数
        }
        if (!TextUtils.isEmpty(slideRandStr)) {
            param.put("slideRandStr", slideRandStr); // 滑动验证码参数
        }
        if (!TextUtils.isEmpty(scene)) {
            param.put("scene", scene); // 发送场景
        }
        return param;
    }
}
