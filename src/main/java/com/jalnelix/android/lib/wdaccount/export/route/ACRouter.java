/*
 * Enum singleton that holds one pending parameter and one request code, shared by every route
 * method. Callers chain setParam and setRequestCode, then call a routeTo method. That method
 * builds an Intent for an account page, attaches the parameter under "acRouteParamKey" when it is
 * Serializable, and starts the page either plainly or for a result. Routing never resets the
 * stored values, so clearData must follow each route or they carry into the next one. Every route
 * except auto-login first asks shouldNotOpenPage, which skips the launch when the page is already
 * on top or was asked for less than 500 ms before.
 */
package com.jalnelix.android.lib.wdaccount.export.route;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.jverify.JVerifyManager;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACLoginHomeActivity;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACRegisterActivity;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACSetPwdActivity;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWDLoginActivity;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWxBindActivity;
import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Account模块设置模块外路由跳转页面时的数据存储器
 */
public enum ACRouter {
    INSTANCE;

    /**
     * The sentinel -1 means "no result wanted". needResult and every route compare against it to
     * choose between a plain start and a start for result.
     */
    private static final int INVALID_REQ_CODE = -1;
    /**
     * Holds the parameter until clearData runs. A route attaches it only when it is Serializable,
     * and a value of any other type is left off the Intent without notice. routeToRegister instead
     * passes it as-is to JVerifyManager.
     */
    private Object mParam;
    private int mRequestCode = INVALID_REQ_CODE;
    // 页面启动的时间戳
    private Map<String, Long> lastPageStartTime = new HashMap<>();

    /**
     * 设置账号模块单个Activity之间传递的参数
     * @param param 目标参数
     * @return ACRouter本身，链式使用
     */
    public ACRouter setParam(Object param) {
        // Replaces any earlier value. A parameter that is set but never cleared is attached to
        // every later route.
        this.mParam = param;
        return this;
    }

    /**
     * 设置账号模块单个Activity之间期望的请求码
     * @param requestCode 请求码
     * @return ACRouter本身，链式使用
     */
    public ACRouter setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    /**
     * 判断是否需要回调结果
     * @return 是否需要回调结果
     */
    public boolean needResult() {
        return mRequestCode != INVALID_REQ_CODE;
    }

    /**
     * 获取传递的参数
     * @return 参数
     */
    public Object getParam() {
        return mParam;
    }

    /**
     * 清空所有属性
     */
    public void clearData() {
        // Resets both fields to the state in which needResult returns false. lastPageStartTime is
        // not touched, so throttling still holds after clearing.
        mParam = null;
        mRequestCode = INVALID_REQ_CODE;
    }

    /**
     * 跳转到登录选择页。注意：每个页面跳转完都记得清空数据
     *
     * @see #routeToLoginHome(Context)
     */
    public void routeToLoginHome() {
        // The no-argument overloads launch from AccountUtils.getContext(). When that context is
        // not an Activity and a request code is set, the Context overload starts nothing.
        routeToLoginHome(AccountUtils.getContext());
    }

    /**
     * 跳转到登录选择页。注意：每个页面跳转完都记得清空数据
     *
     * @param fragment 触发对象
     *
     * @see #routeToLoginHome(Context)
     */
    public void routeToLoginHome(Fragment fragment) {
        // 500毫秒内不启动同一个页面
        if (shouldNotOpenPage(ACLoginHomeActivity.class.getName())) {
            return;
        }

        // The Fragment overload starts through the fragment, so a result set by the target page
        // comes back to that fragment.
        Intent intent = new Intent(fragment.getContext(), ACLoginHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (mParam != null && mParam instanceof Serializable) {
            intent.putExtra("acRouteParamKey", (Serializable) mParam);
        }

        // Unlike the Context overload, this overload adds NEW_TASK whenever no result is wanted,
        // even though a fragment always belongs to an activity.
        if (mRequestCode == INVALID_REQ_CODE) {
            //  没有需要返回值的就设置为NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, mRequestCode);
        }
    }

    /**
     * 跳转到登录选择页。注意：每个页面跳转完都记得清空数据
     *
     * @param context 触发对象
     */
    public void routeToLoginHome(Context context) {
        // 500毫秒内不启动同一个页面
        if (shouldNotOpenPage(ACLoginHomeActivity.class.getName())) {
            return;
        }

        Intent intent = new Intent(context, ACLoginHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (mParam != null && mParam instanceof Serializable) {
            intent.putExtra("acRouteParamKey", (Serializable) mParam);
        }

        if (mRequestCode == INVALID_REQ_CODE) {
            // Android needs NEW_TASK to start an activity from a non-Activity context. An Activity
            // caller keeps the new page in its own task.
            if(!(context instanceof Activity)) {
                //  没有需要返回值的就设置为NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            // A request code with a non-Activity context matches neither branch, so no page opens
            // and the method returns quietly.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, mRequestCode);
            }
        }
    }

    /**
     * 跳转到登录选择页自动登录。注意：每个页面跳转完都记得清空数据
     *  @param code 国家码
     * @param phone 手机号
     */
    public void routeToLoginHomeForAutoLogin(String code, String phone, String pwd) {
        routeToLoginHomeForAutoLogin(code, phone, pwd, AccountUtils.getContext());
    }

    /**
     * 跳转到登录选择页自动登录。注意：每个页面跳转完都记得清空数据
     *  @param context 触发对象
     * @param code 国家码
     * @param phone 手机号
     */
    public void routeToLoginHomeForAutoLogin(String code, String phone, String pwd, Context context) {
        // This route skips shouldNotOpenPage entirely and opens ACWDLoginActivity rather than
        // ACLoginHomeActivity. Repeated calls are therefore never throttled.
        Intent intent = new Intent(context, ACWDLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (mParam != null && mParam instanceof Serializable) {
            intent.putExtra("acRouteParamKey", (Serializable) mParam);
        }

        // The three extras are all-or-nothing. If code, phone or pwd is null or empty, none of
        // them is added and the page opens without auto-login data.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            intent.putExtra("autoLoginCode", code);
            intent.putExtra("autoLoginPhone", phone);
            intent.putExtra("autoLoginPwd", pwd);
        }

        if (mRequestCode == INVALID_REQ_CODE) {
            if(!(context instanceof Activity)) {
                //  没有需要返回值的就设置为NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, mRequestCode);
            }
        }
    }

    /**
     * 跳转到微信绑定手机号页面。注意：每个页面跳转完都记得清空数据
     *
     * @see #routeToWxBindPhone(Context)
     */
    public void routeToWxBindPhone() {
        routeToWxBindPhone(AccountUtils.getContext());
    }

    /**
     * 跳转到微信绑定手机号页面。注意：每个页面跳转完都记得清空数据
     *
     * @param context 触发对象
     *
     */
    public void routeToWxBindPhone(Context context) {
        // 500毫秒内不启动同一个页面
        if (shouldNotOpenPage(ACWxBindActivity.class.getName())) {
            return;
        }

        Intent intent = new Intent(context, ACWxBindActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (mParam != null && mParam instanceof Serializable) {
            intent.putExtra("acRouteParamKey", (Serializable) mParam);
        }

        if (mRequestCode == INVALID_REQ_CODE) {
            if(!(context instanceof Activity)) {
                //  没有需要返回值的就设置为NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, mRequestCode);
            }
        }
    }

    /**
     * 跳转到修改密码页。注意：每个页面跳转完都记得清空数据
     *
     * @see #routeToModifyPwd(Context)
     */
    public void routeToModifyPwd() {
        routeToModifyPwd(AccountUtils.getContext());
    }

    /**
     * 跳转到修改密码页。注意：每个页面跳转完都记得清空数据
     * @param fragment 触发对象
     *
     * @see #routeToModifyPwd(Context)
     */
    public void routeToModifyPwd(Fragment fragment) {
        // 500毫秒内不启动同一个页面
        if (shouldNotOpenPage(ACSetPwdActivity.class.getName())) {
            return;
        }

        Intent intent = new Intent(fragment.getContext(), ACSetPwdActivity.class);
        // When the stored country code or phone is empty, the method returns here without a
        // launch. shouldNotOpenPage has already stored a timestamp, so a retry within 500 ms is
        // also skipped.
        String zoneCode = ACDataManager.INSTANCE.loadLoginInfo().getCountryCode();
        String phoneNum = ACDataManager.INSTANCE.loadLoginInfo().getPhone();
        if (TextUtils.isEmpty(zoneCode) || TextUtils.isEmpty(phoneNum)) {
            return;
        }
        intent.putExtra("zoneCode", zoneCode);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("setPassWordType", "1");    // 用户修改密码
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (mParam != null && mParam instanceof Serializable) {
            intent.putExtra("acRouteParamKey", (Serializable) mParam);
        }

        if (mRequestCode == INVALID_REQ_CODE) {
            //  没有需要返回值的就设置为NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, mRequestCode);
        }
    }

    /**
     * 跳转到修改密码页。注意：每个页面跳转完都记得清空数据
     *
     * @param context 触发对象
     *
     */
    public void routeToModifyPwd(Context context) {
        // 500毫秒内不启动同一个页面
        if (shouldNotOpenPage(ACSetPwdActivity.class.getName())) {
            return;
        }

        Intent intent = new Intent(context, ACSetPwdActivity.class);
        String zoneCode = ACDataManager.INSTANCE.loadLoginInfo().getCountryCode();
        String phoneNum = ACDataManager.INSTANCE.loadLoginInfo().getPhone();
        if (TextUtils.isEmpty(zoneCode) || TextUtils.isEmpty(phoneNum)) {
            return;
        }
        intent.putExtra("zoneCode", zoneCode);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("setPassWordType", "1");    // 用户修改密码
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (mParam != null && mParam instanceof Serializable) {
            intent.putExtra("acRouteParamKey", (Serializable) mParam);
        }

        if (mRequestCode == INVALID_REQ_CODE) {
            if(!(context instanceof Activity)) {
                //  没有需要返回值的就设置为NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, mRequestCode);
            }
        }

    }

    /**
     * 跳转到重置密码页。注意：每个页面跳转完都记得清空数据
     *
     * @see #routeToResetPwd(Context)
     */
    public void routeToResetPwd() {
        routeToResetPwd(AccountUtils.getContext());
    }

    /**
     * 跳转到重置密码页。注意：每个页面跳转完都记得清空数据
     * @param fragment 触发对象
     *
     * @see #routeToResetPwd(Context)
     */
    public void routeToResetPwd(Fragment fragment) {
        // 500毫秒内不启动同一个页面
        if (shouldNotOpenPage(ACSetPwdActivity.class.getName())) {
            return;
        }

        Intent intent = new Intent(fragment.getContext(), ACSetPwdActivity.class);
        // Reset swaps missing login info for empty strings instead of stopping. The reset page
        // therefore opens even when no country code or phone is stored, unlike the modify route.
        intent.putExtra("zoneCode", TextUtils.isEmpty(ACDataManager.INSTANCE.loadLoginInfo().getCountryCode()) ? "" : ACDataManager.INSTANCE.loadLoginInfo().getCountryCode());
        intent.putExtra("phoneNum", TextUtils.isEmpty(ACDataManager.INSTANCE.loadLoginInfo().getPhone()) ? "" : ACDataManager.INSTANCE.loadLoginInfo().getPhone());
        intent.putExtra("setPassWordType", "2");    // 用户重置密码
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (mParam != null && mParam instanceof Serializable) {
            intent.putExtra("acRouteParamKey", (Serializable) mParam);
        }

        if (mRequestCode == INVALID_REQ_CODE) {
            //  没有需要返回值的就设置为NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, mRequestCode);
        }
    }

    /**
     * 跳转到重置密码页。注意：每个页面跳转完都记得清空数据
     *
     * @param context 触发对象
     *
     */
    public void routeToResetPwd(Context context) {
        // 500毫秒内不启动同一个页面
        if (shouldNotOpenPage(ACSetPwdActivity.class.getName())) {
            return;
        }

        Intent intent = new Intent(context, ACSetPwdActivity.class);
        intent.putExtra("zoneCode", TextUtils.isEmpty(ACDataManager.INSTANCE.loadLoginInfo().getCountryCode()) ? "" : ACDataManager.INSTANCE.loadLoginInfo().getCountryCode());
        intent.putExtra("phoneNum", TextUtils.isEmpty(ACDataManager.INSTANCE.loadLoginInfo().getPhone()) ? "" : ACDataManager.INSTANCE.loadLoginInfo().getPhone());
        intent.putExtra("setPassWordType", "2");    // 用户重置密码
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (mParam != null && mParam instanceof Serializable) {
            intent.putExtra("acRouteParamKey", (Serializable) mParam);
        }

        if (mRequestCode == INVALID_REQ_CODE) {
            if(!(context instanceof Activity)) {
                //  没有需要返回值的就设置为NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, mRequestCode);
            }
        }
    }


    /**
     * 跳转到微店注册页。注意：每个页面跳转完都记得清空数据
     *
     * @see #routeToRegister(Context)
     */
    public void routeToRegister() {
        routeToRegister(AccountUtils.getContext());
    }

    /**
     * 跳转到微店注册页。注意：每个页面跳转完都记得清空数据
     *
     * @param context 触发对象
     *
     */
    public void routeToRegister(Context context) {
        // 500毫秒内不启动同一个页面
        if (shouldNotOpenPage(ACRegisterActivity.class.getName())) {
            return;
        }
        // Register does not start ACRegisterActivity here. It hands the current parameter and
        // request code to JVerifyManager.loginAuth, though the throttle is still keyed on
        // ACRegisterActivity's name.
        JVerifyManager.INSTANCE.loginAuth(context, mParam, mRequestCode);
    }

    /**
     * 当前页面是否正在展示,并且已经过了一段时间
     * @param pageName 页面包含包名类名的名称
     * @return true:页面在前台或两次进入小于500毫秒，不启动页面 ; false:启动页面
     */
    private boolean shouldNotOpenPage(String pageName) {
        // 当前页面可见，不启动新页面
        if (isPageForeground(pageName)) {
            // A page already on top blocks the launch before any timestamp is read or written, so
            // being foreground leaves the stored time unchanged.
            return true;
        }

        // 如果没有记录启动这个页面的时间就记录，并启动页面
        if(!lastPageStartTime.containsKey(pageName)) {
            // The first request for a page only records the time and allows the launch. Keys are
            // full class names and are never removed.
            lastPageStartTime.put(pageName, System.currentTimeMillis());
            return false;
        }

        final long timeNow = System.currentTimeMillis();
        // The stored time moves forward even on a blocked call. For example, with a last time of
        // 1000 ms, a call at 1300 gives a delta of 300, which is blocked and stored as 1300. A
        // call at 1700 gives 400 and is blocked again. A page opens only after a gap of 500 ms or
        // more since the last request of any kind.
        long delta = timeNow - lastPageStartTime.get(pageName);
        if(delta < 500) {
            // 两次进入小于500毫秒，不启动页面
            lastPageStartTime.put(pageName, timeNow);
            return true;
        } else {
            // 过了一段时间，记录时间，启动页面
            lastPageStartTime.put(pageName, timeNow);
            return false;
        }
    }

    /**
     * 判断指定页面是否在前台
     * @param className 页面包含包名类名的名称
     * @return true 正在展示 false 未在展示
     */
    private boolean isPageForeground(String className) {
        String topActivityClassName;
        try {
            // Without a configured core context there is no way to ask about tasks, so the page
            // counts as not foreground and routing carries on to the time check.
            if (ACCoreConfig.getInstance().getContext() == null) {
                return false;
            }

            ActivityManager activityManager = (ActivityManager)(ACCoreConfig.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE));
            if (activityManager == null) {
                return false;
            }
            // Running tasks are read through PrivacyProxyCall.Proxy with a limit of one, and the
            // same query is made up to three times. Only the first entry, the current task, is
            // inspected.
            if (PrivacyProxyCall.Proxy.getRunningTasks(activityManager, 1) == null ||
                    PrivacyProxyCall.Proxy.getRunningTasks(activityManager, 1).get(0) == null) {
                return false;
            }
            // Compares full class names, so the same class name under another package would not
            // match.
            topActivityClassName = PrivacyProxyCall.Proxy.getRunningTasks(activityManager, 1).get(0).topActivity.getClassName();
            return className.equals(topActivityClassName);
        } catch (Exception e) {
            // Any exception, such as an empty task list from get(0) or a null topActivity, lands
            // here. It is reported as not foreground, so the launch is not blocked by this check.
            e.printStackTrace();
            return false;
        }

    }

}
