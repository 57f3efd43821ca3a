/*
 * Runs a one-click phone-number login. When ACCoreConfig reports that verification is available
 * and auto-init is on, it styles the verification SDK's login screen, starts its authorization,
 * and trades the returned token for an account session through ACOneClickBjRequest. When a step
 * fails, it either opens ACRegisterActivity through gotoOriginPage or, if fallback is disabled,
 * shows a retry toast. Loading is shown and dismissed only when the calling context is an
 * ACBaseActivity. The enum singleton has no fields, and agreement data is read from ACConfig again
 * on each call.
 */
package com.jalnelix.android.lib.wdaccount.jverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.fenvolin.lib.design.utils.DensityUtils;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACAgreement;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.request.ACOneClickBjRequest;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACBaseActivity;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACRegisterActivity;
import com.jalnelix.android.lib.wdaccount.utils.ACSendStatisticsLog;
import com.jalnelix.android.lib.wdaccount.utils.ErrorMessageHelper;
import com.jalnelix.android.lib.wdaccount.utils.UrlConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A single-constant enum, so INSTANCE is the only object and needs no synchronized setup.
 */
public enum JVerifyManager {
    INSTANCE;

    /**
     * Same as the four-argument overload with disableFallback set to false, so failures can open
     * the registration page.
     */
    public void loginAuth(final Context context, final Object routeParam,
                          final int requestCode) {
        loginAuth(context, routeParam, requestCode, false);
    }

    /**
     * Both config flags must be true to show the SDK screen; otherwise the else branch falls back
     * or shows a toast right away. disableFallback is also captured by every callback below, and
     * it decides between the fallback page and a toast.
     */
    public void loginAuth(final Context context, final Object routeParam,
                          final int requestCode, final boolean disableFallback) {
        // The monitor event starts before the availability check, so it is recorded on both the
        // SDK path and the fallback path.
        ACMonitorManager.INSTANCE.getMonitor().startEvent("REGISTER", "login-register");
        if (context != null && context instanceof ACBaseActivity) {
            ((ACBaseActivity) context).showLoading();
        }
        boolean verifyAvailable = ACCoreConfig.getInstance().isVerifyAvailable();
        boolean autoInit = ACCoreConfig.getInstance().getAutoInit();

        if (verifyAvailable && autoInit) {
            List<ACAgreement> agreement = ACConfig.getInstance().getAgreement();
            // The checkbox starts unchecked (setPrivacyState false). The hint toast built by
            // getJverifyToast carries the wording that asks the user to agree first. Offsets are
            // turned from dp to pixels with DensityUtils for the current context.
            final JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder()
                    //导航栏样式
                    .setNavColor(Color.WHITE)
                    .setNavText("")
                    .setNavTextColor(Color.WHITE)
                    .setNavReturnImgPath("ac_ic_back_material")
                    .setStatusBarColorWithNav(true)
                    // logo 配置
                    .setLogoImgPath("ac_ic_register_logo")
                    .setLogoHeight(45)
                    .setLogoWidth(80)
                    .setLogoOffsetY(DensityUtils.dip2px(context, 20))
                    //号码栏配置
                    .setNumFieldOffsetY(DensityUtils.dip2px(context, 52))
                    .setSloganHidden(true)
                    .setLogBtnOffsetY(DensityUtils.dip2px(context, 95))
                    .setNumberColor(0xff222222)
                    .setNumberSize(20)
                    //登录按钮样式
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(Color.WHITE)
                    .setLogBtnTextSize(16)
                    .setLogBtnHeight(44)
                    .setLogBtnOffsetY(DensityUtils.dip2px(context, 100))
                    .setLogBtnImgPath("ac_red_btn_selector")
                    .setUncheckedImgPath("ac_sms_agree_unselect")
                    .setCheckedImgPath("ac_sms_agree_select")
                    .setPrivacyCheckboxHidden(false)
                    .setPrivacyState(false)
                    // 协议配置
                    .setPrivacyTopOffsetY(DensityUtils.dip2px(context, 80))
                    .setPrivacyOffsetX(DensityUtils.dip2px(context, 15))
                    .setPrivacyTextSize(13)
                    .setPrivacyCheckboxSize(13)
                    .setPrivacyNavColor(Color.WHITE)
                    .setPrivacyText("我已阅读并同意", "")
                    .setPrivacyNameAndUrlBeanList(buildAgreement(context))
                    .enableHintToast(true, getJverifyToast());

            //  自定义视图
            //  自定义视图分割线
            View divider = new View(context);
            // A 1-pixel-high, full-width line with 45dp side margins, placed 205dp below the top
            // of the SDK layout.
            divider.setBackgroundColor(context.getResources().getColor(R.color.ac_wd_color_102));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.setMargins(DensityUtils.dip2px(context, 45), DensityUtils.dip2px(context, 205), DensityUtils.dip2px(context, 45), 0);
            divider.setLayoutParams(layoutParams);
            builder.addCustomView(divider, true, null);
            // The SMS link is added only when fallback is allowed. gotoOriginPage returns at once
            // when disableFallback is true, so the link would do nothing in that case.
            if (!disableFallback) {
                //  自定义短信验证码注册按钮
                TextView smsLoginTv = new TextView(context);
                smsLoginTv.setText("短信验证码注册");
                smsLoginTv.setTextColor(0xff297ce6);
                smsLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                RelativeLayout.LayoutParams smsLoginLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                smsLoginLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                smsLoginLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                smsLoginLayoutParam.setMargins(0, DensityUtils.dip2px(context, 370), 0, 0);
                smsLoginTv.setLayoutParams(smsLoginLayoutParam);
                builder.addCustomView(smsLoginTv, true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Inside this branch disableFallback is always false, so this call always
                        // builds the ACRegisterActivity intent.
                        JVerifyManager.this.gotoOriginPage(context, routeParam, requestCode, disableFallback);
                        ACSendStatisticsLog.sendClickLog(context, R.string.flurry_101955, null, null, "短信验证码注册", "", "", "");
                    }
                });
            }

            //  设置协议一、二的文字content和跳转url
            if (agreement != null && agreement.size() > 0) {
                // Only the first two entries become the SDK's app privacy items, and null entries
                // are skipped. The link colors are set only when the first entry is non-null.
                ACAgreement agreement1 = agreement.get(0);
                if (agreement1 != null) {
                    builder.setAppPrivacyOne(agreement1.getName(), agreement1.getUrl());
                    builder.setAppPrivacyColor(0xff8c8c8c, 0xff4384d8);
                }
                if (agreement.size() > 1) {
                    agreement1 = agreement.get(1);
                    if (agreement1 != null) {
                        builder.setAppPrivacyTwo(agreement1.getName(), agreement1.getUrl());
                    }
                }
            }
            // The built config has to be registered before loginAuth so that the authorization
            // screen shows this styling and these custom views.
            JVerificationInterface.setCustomUIWithConfig(builder.build());
            final Context finalContext = context;
            ACSendStatisticsLog.sendExposureLog(context, R.string.flurry_101954, null, null, "统一登录sdk调起成功", "", "");
            JVerificationInterface.loginAuth(context, new VerifyListener() {
                @Override
                public void onResult(final int resultCode, String token, String msg) {
                    // 6000 is the only result that leads to the account request. 6002 dismisses the
                    // loading with no log, toast or fallback. Every other code is logged as a
                    // provider failure.
                    if (resultCode == 6000) {
                        ACSendStatisticsLog.sendClickLog(finalContext, R.string.flurry_101955, null, null, "本机号码一键登陆", "-调用服务商接口成功", "", "");
                        ACOneClickBjRequest oneClickBjRequest = new ACOneClickBjRequest();
                        // The SDK token is the only field this code sets on the request.
                        oneClickBjRequest.loginToken = token;
                        // Loading is shown again for the account request. Both the success handler
                        // and the error handler dismiss it.
                        if (finalContext != null && finalContext instanceof ACBaseActivity) {
                            ((ACBaseActivity) finalContext).showLoading();
                        }
                        ACThorClient.INSTANCE.execute(oneClickBjRequest, new RiskErrorHandler() {
                            @Override
                            public void openUrl(String result) {
                                try {
                                    // 发送注册ut
                                    Map<String, Object> mapResult = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(result, Map.class);
                                    if (mapResult != null && mapResult.containsKey("registered")
                                            && "true".equals(mapResult.get("registered").toString())) {
                                        ACMonitorManager.INSTANCE.getMonitor().logEvent("oneClickLogin", "register success");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ACMonitorManager.INSTANCE.getMonitor().logEvent("oneClickLogin", "register_ut_error");
                                }
                                // Logged whatever the registered parse produced, since reaching
                                // openUrl already means the account call returned.
                                ACSendStatisticsLog.sendClickLog(finalContext, R.string.flurry_101955, null, null, "本机号码一键登陆", "-调用账号接口成功", "", "");
                                if (finalContext != null && finalContext instanceof ACBaseActivity) {
                                    ((ACBaseActivity) finalContext).dismissLoading();
                                    // When postSuccessDelay returns true, the page-event callback
                                    // and loginSuccess are both skipped here.
                                    if (((ACBaseActivity) finalContext).postSuccessDelay(result, "oneclick")) {
                                        return;
                                    }
                                    // loginSuccess on the activity runs only after the host app's
                                    // callback calls onTaskFinish.
                                    ACConfig.getInstance().getPageEventCallback().onLoginSuccess(new ACMasterMsgCallback() {
                                        @Override
                                        public void onTaskFinish() {
                                            WDUT.trackClickEvent("onClickLoginRegister");
                                            ACMonitorManager.INSTANCE.getMonitor().logEvent("oneClickLogin", "login success");
                                            ((ACBaseActivity) finalContext).loginSuccess();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void handleError(ACException exception) {
                                // The code is logged as a string, for example 420067 becomes
                                // "420067", before the base handler processes the exception.
                                int code = exception.getCode();
                                ACSendStatisticsLog.sendClickLog(finalContext, R.string.flurry_101955, null, null, "本机号码一键登陆", "-调用账号接口失败", "-", code + "");
                                // The base RiskErrorHandler handles the exception before loading
                                // is dismissed and before the fallback or toast below.
                                super.handleError(exception);
                                if (finalContext != null && finalContext instanceof ACBaseActivity) {
                                    ((ACBaseActivity) finalContext).dismissLoading();
                                }
                                //420067、500000 回退到注册页
                                if (exception != null
                                        && (exception.getCode() == 420067 || exception.getCode() == 500000)
                                        && !disableFallback) {
                                    JVerifyManager.this.gotoOriginPage(finalContext, routeParam, requestCode, disableFallback);
                                } else if (!(finalContext != null
                                        && finalContext instanceof ACBaseActivity
                                        && ((ACBaseActivity) finalContext).isRiskyError(exception))) {
                                    // Reached for every other code, and also for 420067 or 500000
                                    // when fallback is disabled. The toast is skipped only when an
                                    // ACBaseActivity context reports the exception as a risky
                                    // error; any other kind of context always gets the toast.
                                    ToastUtils.showToast(finalContext, ErrorMessageHelper.getErrorMessage(finalContext, exception));
                                }
                            }
                        });
                    } else if (resultCode == 6002) {
                        if (finalContext != null && finalContext instanceof ACBaseActivity) {
                            ((ACBaseActivity) finalContext).dismissLoading();
                        }
                        return;
                    } else {
                        // The result code is logged as text, for example a code of 7000 becomes
                        // "7000", and then loading is dismissed.
                        ACSendStatisticsLog.sendClickLog(finalContext, R.string.flurry_101955, null, null, "本机号码一键登陆", "-调用服务商接口失败", "-", String.valueOf(resultCode));
                        // With a null context only the log above is sent, with no toast and no
                        // fallback.
                        if (finalContext != null) {
                            if (finalContext instanceof ACBaseActivity) {
                                ((ACBaseActivity) finalContext).dismissLoading();
                            }
                            if (disableFallback) {
                                ToastUtils.showToast(finalContext, "暂时无法使用，请稍后重试");
                            } else {
                                JVerifyManager.this.gotoOriginPage(finalContext, routeParam, requestCode, disableFallback);
                            }
                        }
                    }
                }
            });
        } else {
            // Reached when either flag is false. The exposure log at the end records which flag it
            // was.
            ACMonitorManager.INSTANCE.getMonitor().logEvent("oneClickLogin", "init failed", "-1");
            // The fallback page or toast comes before loading is dismissed, so a failure never
            // leaves the spinner showing.
            if (disableFallback) {
                ToastUtils.showToast(context, "暂时无法使用，请稍后重试");
            } else {
                JVerifyManager.this.gotoOriginPage(context, routeParam, requestCode, disableFallback);
            }
            if (context != null && context instanceof ACBaseActivity) {
                ((ACBaseActivity) context).dismissLoading();
            }

            // Both flags go into one detail string, for example "checked=false
            // needQuickLogin=true" when verification was unavailable.
            ACSendStatisticsLog.sendExposureLog(context, R.string.flurry_101954, null, null, "统一登录sdk调起失败", "-", "checked=" + verifyAvailable + " needQuickLogin=" + autoInit);
        }
    }

    /**
     * Builds a centered, short toast from the ac_jverify_toast layout, using the context returned
     * by AccountUtils. If inflating or the setup throws, it returns a plain text toast with the
     * same wording instead, so the SDK always gets a toast.
     */
    private Toast getJverifyToast() {
        try {
            Toast toast = new Toast(AccountUtils.getContext());
            View view = LayoutInflater.from(AccountUtils.getContext()).inflate(R.layout.ac_jverify_toast, null);
            TextView textView = view.findViewById(R.id.wording);
            textView.setText("请先同意协议");
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            return toast;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Toast.makeText(AccountUtils.getContext(), "请先同意协议", Toast.LENGTH_SHORT);
    }

    /**
     * Returns at once when disableFallback is true. Otherwise it opens ACRegisterActivity and
     * passes routeParam under "acRouteParamKey" only when that value is Serializable. A
     * requestCode of -1 means a plain start; any other value means a result is expected.
     */
    public void gotoOriginPage(Context context, Object routeParam,
                               int requestCode, boolean disableFallback) {
        if (disableFallback) {
            return;
        }
        Intent intent = new Intent(context, ACRegisterActivity.class);
        if (routeParam != null && routeParam instanceof Serializable) {
            intent.putExtra("acRouteParamKey", (Serializable) routeParam);
        }
        if (requestCode == -1) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK. From an Activity, SINGLE_TOP with CLEAR_TOP reuses an
            // existing register page in the task and removes the activities above it.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } else {
            // A result can only be delivered to an Activity, so with any other context nothing is
            // started in this branch.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Each configured agreement becomes a PrivacyBean of name, URL and the "，" separator, in
     * config order. With no configured agreements, two default entries are built from string
     * resources and UrlConfig pages.
     */
    private List<PrivacyBean> buildAgreement(Context context) {
        List<PrivacyBean> list = new ArrayList<>();

        String CONJUNCTIONS = "，";

        if (ACConfig.getInstance().getAgreement() != null
                && ACConfig.getInstance().getAgreement().size() != 0) {
            // getAgreement is read again on every pass, so the loop takes the list's size and
            // entries from each call's result.
            for (int i = 0; i < ACConfig.getInstance().getAgreement().size(); i++) {
                list.add(new PrivacyBean(ACConfig.getInstance().getAgreement().get(i).getName(),
                        ACConfig.getInstance().getAgreement().get(i).getUrl(),
                        CONJUNCTIONS));
            }
        } else {
            PrivacyBean privacyBean1 = new PrivacyBean(
                    context.getString(R.string.ac_login_qualator_agreement),
                    UrlConfig.getGaiaPageOne(),
                    CONJUNCTIONS);

            PrivacyBean privacyBean2 = new PrivacyBean(
                    context.getString(R.string.ac_login_prohibit_goods),
                    UrlConfig.getDiyPageUrl(),
                    CONJUNCTIONS);

            list.add(privacyBean1);
            list.add(privacyBean2);
        }

        return list;
    }
}
