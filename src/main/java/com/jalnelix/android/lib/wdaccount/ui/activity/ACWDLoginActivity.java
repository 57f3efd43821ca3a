/*
 * Shows the welcome screen with login, register and WeChat entries above a swipeable guide pager.
 * onCreate wires the entry buttons and starts two background requests. The login-exception config
 * is stored in a field that later gates WeChat login. The configuration response may replace the
 * register button's text. When the launching intent carries all three credentials, onCreate also
 * runs a direct phone login. Register goes through a static click-time throttle, then a
 * phone-state permission request, and ends in either JVerifyManager.loginAuth or its fallback
 * page.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.fenvolin.lib.wdpermission.Permission;
import com.fenvolin.lib.wdpermission.WDPermission;
import com.fenvolin.lib.wdpermission.vdcommon.VDCommonPDefaultListener;
import com.jalnelix.android.lib.wdaccount.ACConfig;
import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.monitor.ACMonitorManager;
import com.jalnelix.android.lib.wdaccount.core.network.ACThorClient;
import com.jalnelix.android.lib.wdaccount.core.network.risk.RiskErrorHandler;
import com.jalnelix.android.lib.wdaccount.core.request.ACPhoneLoginRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginExceptionResponse;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.WeChatLoginHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACMasterMsgCallback;
import com.jalnelix.android.lib.wdaccount.jverify.JVerifyManager;
import com.jalnelix.android.lib.wdaccount.request.ACGetConfigurationRequest;
import com.jalnelix.android.lib.wdaccount.response.ACGetConfigurationResponse;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.view.ACPagerSlidingTabStrip;
import com.jalnelix.android.lib.wdaccount.ui.view.ACScaleImageView;
import com.jalnelix.android.lib.wdaccount.utils.ACSendStatisticsLog;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;
import com.jalnelix.android.lib.wdaccount.utils.UrlConfig;
import com.jalnelix.android.lib.wdaccount.utils.WebLinkSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 欢迎页
 */
public class ACWDLoginActivity extends ACBaseActivity {

    /**
     * 处理重复点击
     */
    private static final int INTERVAL_TIME = 1500;
    /**
     * Starts at 0, so the first register click always passes the 1500 ms check. Only
     * requestPermission writes it, so clicks that go straight to the fallback page do not restart
     * the window.
     */
    private static long mLastClickTime;

    //微信登录入口及防重复点击标记
    private View mWeixinEntryr;
    /**
     * Set true just before sendWxLoginRequest and cleared only in onPause. While the activity
     * stays in the foreground, further agree taps send no second request.
     */
    private boolean mClickWx = false;

    /**
     * Kept as a field because the configuration callback may overwrite its text, and the register
     * click logs whatever text it currently shows.
     */
    private TextView mRegisterBtn;

    //权限管理器，主要用于权限的申请
    private WDPermission mWdPermission;

    //登录异常配置，用于判断微信登录是否可用
    private ACLoginExceptionResponse mLoginExceptionConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must exist before any register click, because requestPermission uses this instance to
        // ask for READ_PHONE_STATE.
        mWdPermission = new WDPermission(this);

        //请求登录异常配置
        requestLoginException(new RiskErrorHandler() {

            // The response string comes in through openUrl. It is parsed here so that the agree
            // handler can read loginStatus later. Until it arrives, mLoginExceptionConfig stays
            // null and WeChat login is not gated.
            @Override
            public void openUrl(String response) {
                // An empty response leaves mLoginExceptionConfig untouched, so the agree handler
                // skips its gate and proceeds with login.
                if (!TextUtils.isEmpty(response)) {
                    //提前解析response
                    mLoginExceptionConfig = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(response, ACLoginExceptionResponse.class);
                }
            }
        });


        //登录
        int padding = (int) (0.016491754f * InputUtils.getScreenHeight(getApplicationContext()) + 0.5f);
        // The padding computed above is about 1.65% of screen height, rounded to the nearest
        // pixel. For example, 1920 px gives 31.66 + 0.5 = 32.16, which becomes 32 px. All three
        // entry buttons use it.
        final View button = findViewById(R.id.ac_login);
        button.setPadding(0, padding, 0, padding);
        // Login clicks have no throttle; each tap logs and starts ACLoginHomeActivity.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACSendStatisticsLog.sendClickLog(ACWDLoginActivity.this, R.string.flurry_101951, null, null, "登录");
                Intent loginActivity = new Intent(ACWDLoginActivity.this, ACLoginHomeActivity.class);
                startActivity(loginActivity);
            }
        });
        // All three entries share processIconLongClick. When no listener is configured it returns
        // false, so the press is not consumed and the normal click still fires on release.
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return processIconLongClick();
            }
        });

        //注册
        mRegisterBtn = findViewById(R.id.ac_register);
        mRegisterBtn.setPadding(0, padding, 0, padding);
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register click is ignored within 1500 ms of mLastClickTime. That field is
                // static, so the window is shared across instances, and it is set in
                // requestPermission.
                if (System.currentTimeMillis() - mLastClickTime > INTERVAL_TIME) {
                    // The logged label is the button's current text, which may be the
                    // server-supplied title set in getConfiguration.
                    ACSendStatisticsLog.sendClickLog(ACWDLoginActivity.this, R.string.flurry_101951, null, null, mRegisterBtn.getText().toString());
                    // When one-tap verification is available, it is used once the phone-state
                    // permission is granted. Otherwise the fallback page opens, with the same
                    // arguments as the permission-denied path.
                    if (ACCoreConfig.getInstance().isVerifyAvailable()) {
                        requestPermission();
                    } else {
                        JVerifyManager.INSTANCE.gotoOriginPage(ACWDLoginActivity.this, null, -1, false);
                    }
                }
            }
        });
        mRegisterBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return processIconLongClick();
            }
        });

        //微信登录
        mWeixinEntryr = findViewById(R.id.ac_wxlogin);
        mWeixinEntryr.setPadding(0, padding, 0, padding);
        mWeixinEntryr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACSendStatisticsLog.sendClickLog(ACWDLoginActivity.this, R.string.flurry_101951, null, null, "微信登录");
                // 弹出协议提示框
                final TextView promptView = (TextView) LayoutInflater.from(ACWDLoginActivity.this).inflate(R.layout.ac_wx_login_prompt_message, null);
                // Without LinkMovementMethod the clickable spans set below would not react to
                // taps.
                promptView.setMovementMethod(LinkMovementMethod.getInstance());
                String htmlText = buildAgreement();
                Spanned spanned = Html.fromHtml(htmlText);
                // The URLSpans are collected from the first parse. A second parse is then stripped
                // of all spans, and each link is re-added as a WebLinkSpan at the same start and
                // end offsets. As a result, links open through WebLinkSpan rather than URLSpan's
                // default handling.
                URLSpan[] spans = spanned.getSpans(0, htmlText.length(), URLSpan.class);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(htmlText));
                // clearSpans removes every span, including any formatting from the HTML, so the
                // text keeps only the WebLinkSpans added in the loop.
                spannableStringBuilder.clearSpans();
                for (URLSpan urlSpan : spans) {
                    WebLinkSpan webLinkSpan = new WebLinkSpan(ACWDLoginActivity.this, urlSpan.getURL());
                    spannableStringBuilder.setSpan(webLinkSpan, spanned.getSpanStart(urlSpan),
                            spanned.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                promptView.setText(spannableStringBuilder);
                // The negative button gets no listener and does not start a login. Only the agree
                // button can reach sendWxLoginRequest.
                Dialog alertDialog = new TextAlertDialog.Builder(ACWDLoginActivity.this).setExpandView(promptView, null)
                    .setPositiveButton(getString(R.string.ac_btn_agree), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // loginStatus is itself a JSON string, parsed into a Map. Only an
                            // explicit Boolean false under "login_wechat" blocks login. For
                            // {"login_wechat":false}, the handler toasts showCopy and returns; a
                            // missing key or true falls through. If parsing or the Boolean cast
                            // throws, the error is reported as "loginStatus" and login continues.
                            if (mLoginExceptionConfig != null && !TextUtils.isEmpty(mLoginExceptionConfig.loginStatus)) {
                                try {
                                    Map map = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(mLoginExceptionConfig.loginStatus, Map.class);
                                    if (map != null && map.get("login_wechat") != null && (Boolean) map.get("login_wechat") == false) {
                                        //微信登录不可用 直接提示
                                        ACException exception = new ACException(1, "", mLoginExceptionConfig.showCopy);
                                        ToastUtils.showToast(ACWDLoginActivity.this, getErrorDesc(exception));
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ACMonitorManager.INSTANCE.getMonitor().reportError(
                                        "loginStatus", e.getMessage());
                                }
                            }
                            // Checked after the gate, so a blocked attempt never sets the flag and
                            // the user can retry once the config changes.
                            if (!mClickWx) {
                                mClickWx = true;
                                sendWxLoginRequest();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.ac_btn_disagree), null)
                    .create();
                // With cancel disabled, back presses and outside taps do not dismiss the dialog;
                // only its buttons close it.
                alertDialog.setCancelable(false);
                // Showing a dialog on a finishing activity can fail because its window is going
                // away, so the dialog is only shown while the activity is alive.
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        });
        mWeixinEntryr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return processIconLongClick();
            }
        });

        // Only makes the entry visible; when the app is not installed, the entry keeps the
        // visibility set in the layout.
        if (WeChatLoginHelper.isWxInstalled()) {
            mWeixinEntryr.setVisibility(View.VISIBLE);
        }

        /*
          滑动引导页
         */
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The indicator is bound to this pager and takes its icons from
        // GuideAdapter.getPageIconResId.
        viewPager.setAdapter(new GuideAdapter());
        ACPagerSlidingTabStrip indicator = findViewById(R.id.pager_index);
        indicator.setViewPager(viewPager);

        // 自动登录
        autoLoginIfNeeded();
        // Same 40/750 width ratio as the guide pages. A 1080 px wide screen gives 57.6 + 0.5 =
        // 58.1, which becomes 58 px of side padding.
        View acBackBg = findViewById(R.id.back_bg);
        int pad = (int) (40.0f * InputUtils.getScreenWidth(getApplicationContext()) / 750 + 0.5f);
        acBackBg.setPadding(pad, 0, pad, 0);
        // Runs after autoLoginIfNeeded, so the configuration request and a login request can be
        // pending at the same time, each pairing its own showLoading with a dismissLoading.
        getConfiguration();
    }

    /**
     * 请求权限
     * 回调中打开验证
     *
     */
    private void requestPermission() {
        // Stamped before the permission prompt, so a second register tap within 1500 ms is ignored
        // whatever the permission outcome.
        mLastClickTime = System.currentTimeMillis();
        // Only a grant leads to loginAuth. Denial, rationale and never-ask-again all open the same
        // fallback page, so the user always lands on a login path.
        mWdPermission.request(new VDCommonPDefaultListener() {
            @Override
            public void onPermissionGranted() {
                JVerifyManager.INSTANCE.loginAuth(ACWDLoginActivity.this, null, -1);
            }

            @Override
            public void onPermissionDenied(WDPermission wdPermission, List<Permission> list) {
                // 打开备选页
                JVerifyManager.INSTANCE.gotoOriginPage(ACWDLoginActivity.this, null, -1, false);
            }

            @Override
            public void onShowRationale(WDPermission wdPermission, List<Permission> list) {
                // 打开备选页
                JVerifyManager.INSTANCE.gotoOriginPage(ACWDLoginActivity.this, null, -1, false);
            }

            @Override
            public void onNeverAskAgain(WDPermission wdPermission, List<Permission> list) {
                // 打开备选页
                JVerifyManager.INSTANCE.gotoOriginPage(ACWDLoginActivity.this, null, -1, false);
            }
        }, new String[]{"android.permission.READ_PHONE_STATE"});
    }

    /**
     * 处理图标长按
     */
    private boolean processIconLongClick() {
        // The long-press listener is read from the global ACConfig on every press, so a listener
        // installed after onCreate still takes effect.
        if (ACConfig.getInstance().getAcwdHomePageIconLongClickListener() != null) {
            ACConfig.getInstance().getAcwdHomePageIconLongClickListener().onIconLongClick();
            return true;
        }
        return false;
    }


    /**
     * 自动登录 直接通过手机号、密码、验证码登录
     *
     */
    private void autoLoginIfNeeded() {

        // Auto-login needs all three extras to be non-empty. If any is missing, the method returns
        // without a request or loading indicator.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String code = intent.getStringExtra("autoLoginCode");
        String phone = intent.getStringExtra("autoLoginPhone");
        String pwd = intent.getStringExtra("autoLoginPwd");
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            return;
        }
        ACPhoneLoginRequest request = new ACPhoneLoginRequest();
        request.code = code;
        request.phone = phone;
        request.pwd = pwd;
        showLoading();
        // On success, openUrl does not finish login directly. It hands control to the page event
        // callback, and loading is dismissed and loginSuccess called only when that callback
        // reports onTaskFinish.
        ACCoreConfig.getInstance().getNetworkAdapter().execute(request, new RiskErrorHandler() {

            @Override
            public void openUrl(String url) {
                ACConfig.getInstance().getPageEventCallback().onLoginSuccess(new ACMasterMsgCallback() {

                    @Override
                    public void onTaskFinish() {
                        dismissLoading();
                        loginSuccess();
                    }
                });
            }

            @Override
            public void handleError(ACException exception) {
                // The base error handling runs first; this override then hides the loading
                // indicator and toasts the description.
                super.handleError(exception);
                dismissLoading();
                ToastUtils.showToast(ACWDLoginActivity.this, getErrorDesc(exception));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here lets the WeChat entry work again after the user leaves and
        // returns, for example when they come back from the WeChat app.
        mClickWx = false;
    }

    @Override
    public void onBackPressed() {
        // Reported before super.onBackPressed so the event is recorded before the activity
        // finishes.
        ACMonitorManager.INSTANCE.getMonitor()
            .reportEvent("PWLOGIN", "login-back");
        super.onBackPressed();
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false, so the inflated view is returned unattached for the base class to
        // place.
        return layoutInflater.inflate(R.layout.acwd_login_activity, viewGroup, false);
    }

    @Override
    protected boolean isNeedAppbar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the return from the WeChat app after a login attempt.
        // The exposure log below is likewise sent on every resume, not only the first.
        WeChatLoginHelper.startBindWeChat(this);
        InputUtils.getLogger().i("微信登录-onResume-mClickWx：" + mClickWx);
        //曝光
        ACSendStatisticsLog.sendExposureLog(this, R.string.flurry_101950, null, null);
    }

    /**
     * 拼接协议说明代码
     */
    private String buildAgreement() {
        // Returns HTML for the prompt: the fixed lead-in followed by links. Without configured
        // agreements, it emits three built-in links from UrlConfig. Otherwise it emits one link
        // per entry, named in 《》.
        StringBuilder agreement = new StringBuilder("为了更好的保障你的合法权益，请你阅读并同意以下协议");
        if (ACConfig.getInstance().getAgreement() == null || ACConfig.getInstance().getAgreement().size() == 0) {
            // The default links are joined with no space between them; only the first is preceded
            // by a space and only the last is followed by one.
            agreement.append(" <a href='");
            agreement.append(UrlConfig.getGaiaPageOne());
            agreement.append("'>");
            agreement.append(getString(R.string.ac_login_qualator_agreement));
            agreement.append("</a>");

            agreement.append("<a href='");
            agreement.append(UrlConfig.getDiyPageUrl());
            agreement.append("'>");
            agreement.append(getString(R.string.ac_login_prohibit_goods));
            agreement.append("</a>");

            agreement.append("<a href='");
            agreement.append(UrlConfig.getGaiaPageTwo());
            agreement.append("'>");
            agreement.append(getString(R.string.ac_privacy_statement));
            agreement.append("</a> ");
        } else {
            // 自定义协议
            for (int i = 0; i < ACConfig.getInstance().getAgreement().size(); i++) {
                agreement.append(" <a href='");
                agreement.append(ACConfig.getInstance().getAgreement().get(i).getUrl());
                agreement.append("'>");
                agreement.append("《");
                agreement.append(ACConfig.getInstance().getAgreement().get(i).getName());
                agreement.append("》");
                agreement.append("</a> ");

                // Adds one extra space between custom entries but not after the last. Entries A
                // and B give " <a href='u1'>《A》</a>  <a href='u2'>《B》</a> ".
                if (i < ACConfig.getInstance().getAgreement().size() - 1) {
                    agreement.append(" ");
                }
            }
        }
        return agreement.toString();
    }

    /**
     * Shows loading and fetches the account configuration. Every response is parsed, but the
     * register text changes only when passwordConf has a non-empty buttonLoginRegisterTitle.
     */
    private void getConfiguration() {
        showLoading();
        ACGetConfigurationRequest request = new ACGetConfigurationRequest();
        ACThorClient.INSTANCE.execute(request, new RiskErrorHandler() {

            @Override
            public void openUrl(String response) {
                dismissLoading();
                ACGetConfigurationResponse acGetConfigurationResponse = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(response, ACGetConfigurationResponse.class);
                if(acGetConfigurationResponse.getPasswordConf() == null ||
                        TextUtils.isEmpty(acGetConfigurationResponse.getPasswordConf().buttonLoginRegisterTitle)) {
                    return;
                }
                mRegisterBtn.setText(acGetConfigurationResponse.getPasswordConf().buttonLoginRegisterTitle);

            }

            @Override
            public void handleError(ACException exception) {
                super.handleError(exception);
                dismissLoading();
            }
        });
    }

    /**
     * 引导页ViewPager的适配器
     */
    private class GuideAdapter extends PagerAdapter implements ACPagerSlidingTabStrip.IconTabProvider {

        /**
         * The initial capacity of 3 is only a sizing hint; the constructor adds six pages.
         */
        ArrayList<View> views = new ArrayList<View>(3);

        int screenWidth;

        public GuideAdapter() {
            // All pages are added to the list only at the end. If any inflate or cast throws, the
            // list stays empty and the pager shows zero pages instead of crashing.
            try {
                screenWidth = InputUtils.getScreenWidth(getApplicationContext());
                // About 5.33% of screen width, the same 40/750 ratio used for back_bg. For 1080 px
                // this is 57.6 + 0.5 = 58.1, cast to 58 px per side.
                float edge = 0.053333335f * screenWidth + 0.5f;

                View page1 = getLayoutInflater().inflate(R.layout.ac_login_guide_view, null);
                page1.setPadding((int) edge, 0, (int) edge, 0);
                ((ACScaleImageView) page1.findViewById(R.id.image1)).setImageResource(R.drawable.ac_login_ic_guide_header1);
                ((ACScaleImageView) page1.findViewById(R.id.image2)).setImageResource(R.drawable.ac_login_ic_guide_content1);
                View page2 = getLayoutInflater().inflate(R.layout.ac_login_guide_view, null);
                page2.setPadding((int) edge, 0, (int) edge, 0);
                ((ACScaleImageView) page2.findViewById(R.id.image1)).setImageResource(R.drawable.ac_login_ic_guide_header2);
                ((ACScaleImageView) page2.findViewById(R.id.image2)).setImageResource(R.drawable.ac_login_ic_guide_content2);
                View page3 = getLayoutInflater().inflate(R.layout.ac_login_guide_view, null);
                page3.setPadding((int) edge, 0, (int) edge, 0);
                ((ACScaleImageView) page3.findViewById(R.id.image1)).setImageResource(R.drawable.ac_login_ic_guide_header3);
                ((ACScaleImageView) page3.findViewById(R.id.image2)).setImageResource(R.drawable.ac_login_ic_guide_content3);
                View page4 = getLayoutInflater().inflate(R.layout.ac_login_guide_view, null);
                page4.setPadding((int) edge, 0, (int) edge, 0);
                ((ACScaleImageView) page4.findViewById(R.id.image1)).setImageResource(R.drawable.ac_login_ic_guide_header4);
                ((ACScaleImageView) page4.findViewById(R.id.image2)).setImageResource(R.drawable.ac_login_ic_guide_content4);
                View page5 = getLayoutInflater().inflate(R.layout.ac_login_guide_view, null);
                page5.setPadding((int) edge, 0, (int) edge, 0);
                ((ACScaleImageView) page5.findViewById(R.id.image1)).setImageResource(R.drawable.ac_login_ic_guide_header5);
                ((ACScaleImageView) page5.findViewById(R.id.image2)).setImageResource(R.drawable.ac_login_ic_guide_content5);
                View page6 = getLayoutInflater().inflate(R.layout.ac_login_guide_view, null);
                page6.setPadding((int) edge, 0, (int) edge, 0);
                ((ACScaleImageView) page6.findViewById(R.id.image1)).setImageResource(R.drawable.ac_login_ic_guide_header6);
                ((ACScaleImageView) page6.findViewById(R.id.image2)).setImageResource(R.drawable.ac_login_ic_guide_content6);
                views.add(page1);
                views.add(page2);
                views.add(page3);
                views.add(page4);
                views.add(page5);
                views.add(page6);
            } catch (Throwable e) {
                InputUtils.getLogger().e("ACWDLoginActivity GuideAdapter error", e);
            }

        }

        @Override
        public int getCount() {
            // Either 6 or 0, depending on whether the constructor finished.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view at this position, which is the same object instantiateItem
            // returned.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Page views are reused, not recreated. destroyItem must detach a view before it is
            // added again, because adding a view that already has a parent throws.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getPageIconResId(int index) {
            // Every tab uses the same icon regardless of index.
            return R.drawable.ac_login_ic_guide_index;
        }

    }
}
