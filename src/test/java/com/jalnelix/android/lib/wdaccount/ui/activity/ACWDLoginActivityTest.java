/*
 * Exercises the welcome/login screen and the WeChat login and bind flows against the stub account
 * server. setUp installs a fresh server holding one account (zone 86, phone 13800000001, password
 * abc123) and clears ACRouter's per-page start times. One helper opens the screen the way
 * ACHelper.autoLogin does. Another fakes WeChat's answer by sending a SendAuth.Resp through the
 * SDK's MMessageActV2 and building the host's entry page from the resulting intent, which passes
 * the answer to the library. Tests cover password auto-login, bound and unbound WeChat users,
 * rebinding a phone held by another WeChat user, bind and unbind through IUnitAccountService, and
 * the guide pager's indicator.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.fenvolin.weishop.account.request.UnitAccountRequestInterface;
import com.jalnelix.android.lib.wdaccount.export.route.ACRouter;
import com.jalnelix.android.lib.wdaccount.a.BindWxDialog;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.WeChatLoginHelper;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.qualator.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostWxEntryActivity;
import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACWDLoginActivityTest {
    private AccountServer server;
    private Application app;

    @Before
    public void setUp() {
        server = new AccountServer();
        Gateway.setServer(server);
        // ACRouter refuses a page opened again within 500 ms; its singleton outlives a test
        ReflectionHelpers.<java.util.Map<?, ?>>getField(ACRouter.INSTANCE, "lastPageStartTime").clear();
        app = RuntimeEnvironment.getApplication();
        // Every test starts from this account; later tests attach WeChat open ids and nicknames to
        // it through server.account.
        server.addAccount("86", "13800000001", AccountUtils.encryptString("abc123"));
    }

    /** The welcome screen as ACHelper.autoLogin opens it (ACRouter's extras). */
    private ACWDLoginActivity autoLogin(String pwd) {
        // autoLogin starts the screen from the application. The started intent, with the extras
        // ACRouter put on it, is taken off the application's queue and built into a live activity
        // so its auto-login runs.
        ACHelper.autoLogin(app, "86", "13800000001", pwd);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ACWDLoginActivity.class, intent).setup().get();
    }

    @Test
    public void autoLoginFromExtrasLogsIn() {
        // The screen opened with the wrong password is discarded; only its toast and the
        // logged-out state are checked.
        autoLogin("wrong1");
        Await.until(() -> "密码错误，还可尝试4次".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ACHelper.isLogin());

        ACWDLoginActivity a = autoLogin("abc123");
        Await.until(ACHelper::isLogin);
        assertEquals("13800000001", ACHelper.loadLoginInfo().getPhone());
        Await.until(a::isFinishing);
    }

    /** WeChat's answer to the auth request, sent the way the WeChat app sends it to the host's entry page. */
    private void weChatAnswers(String code) {
        // "wdaccount_login" is the state of a login request; the bind test passes "wdaccount_bind"
        // instead for a bind request.
        weChatAnswers(code, "wdaccount_login");
    }

    private void weChatAnswers(String code, String state) {
        weChatAnswers(code, state, BaseResp.ErrCode.ERR_OK);
    }

    /**
     * Every answer goes through this overload. code may be null, as in the declined case, and
     * errCode defaults to ERR_OK in the shorter overloads.
     */
    private void weChatAnswers(String code, String state, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // send starts the target package's entry activity. Robolectric only records that start, so
        // it is taken from the queue next.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The SDK addresses the host's .wxapi.WXEntryActivity, and HostWxEntryActivity is built
        // from that same intent to handle it.
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", intent.getComponent().getClassName());
        Robolectric.buildActivity(HostWxEntryActivity.class, intent).setup();
    }

    @Test
    public void weChatCodeOfBoundAccountLogsIn() {
        // Built without extras, the screen shows the welcome page and does not log in by itself.
        ACWDLoginActivity a = Robolectric.buildActivity(ACWDLoginActivity.class).setup().get();
        // no WeChat on this device: the SDK says so, the screen shows its message
        a.findViewById(R.id.ac_wxlogin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> a.getString(R.string.wdaccount_wx_not_install).equals(ShadowToast.getTextOfLatestToast()));
        // After the not-installed message the loading dialog must be hidden again. The field is
        // read reflectively.
        assertFalse(ReflectionHelpers.<android.app.Dialog>getField(a, "mLoadingDialog").isShowing());

        // Binding open-1 to the account makes the code issued next belong to a bound WeChat user,
        // so the answer logs straight in.
        server.account("86", "13800000001").wxOpenId = "open-1";
        weChatAnswers(server.issueWxCode("open-1", "微信用户"));
        Await.until(ACHelper::isLogin);
        assertEquals("13800000001", ACHelper.loadLoginInfo().getPhone());
    }

    /** WeChat declines the login: the host's entry page passes the answer on, the login page hears the failure. */
    @Test
    public void declinedWeChatLoginReachesTheLoginPage() {
        // A one-element array lets the anonymous callback hand the exception back to the test.
        final ACException[] failure = new ACException[1];
        WeChatLoginHelper.WxAuthCallback page = new WeChatLoginHelper.WxAuthCallback() {
            @Override
            public void onWxAuthSuccess(String vCode) {
            }

            @Override
            public void onWxAuthFail(ACException e) {
                failure[0] = e;
            }
        };
        // bindActivity registers the callback that the entry page's answer is delivered to.
        WeChatLoginHelper.bindActivity(page);
        weChatAnswers(null, "wdaccount_login", BaseResp.ErrCode.ERR_USER_CANCEL);
        // The failure carries the SDK's error code unchanged, here ERR_USER_CANCEL.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, failure[0].getCode());
        assertFalse(ACHelper.isLogin());
        java.lang.ref.Reference.reachabilityFence(page); // the helper holds the page weakly
    }

    /** WeChat login of an unbound WeChat user opens the bind-phone page; the phone gets its code. */
    private ACWxBindActivity bindPage(String openId) {
        ACWDLoginActivity welcome = Robolectric.buildActivity(ACWDLoginActivity.class).setup().get();
        weChatAnswers(server.issueWxCode(openId, "微信用户"));
        // open-2 or open-new belongs to no account's WeChat binding, so the welcome screen starts
        // the bind page asynchronously once the server answers; the test waits for that start.
        Await.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ACWxBindActivity.class.getName(), next.getComponent().getClassName());
        ACWxBindActivity bind = Robolectric.buildActivity(ACWxBindActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.ac_phone_edit)).setText("13800000001");
        bind.findViewById(R.id.ac_getmsg).performClick();
        // lastCode is the SMS code the server last issued for this phone; non-null means the code
        // request reached it.
        Await.until(() -> server.lastCode("86", "13800000001") != null);
        return bind;
    }

    @Test
    public void weChatCodeOfUnboundAccountBindsPhoneThenLogsIn() {
        ACWxBindActivity bind = bindPage("open-2");
        String code = server.lastCode("86", "13800000001");
        ((EditText) bind.findViewById(R.id.ac_sms_edit)).setText("000000".equals(code) ? "111111" : "000000");
        bind.findViewById(R.id.ac_login).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ACHelper.isLogin());

        ((EditText) bind.findViewById(R.id.ac_sms_edit)).setText(code);
        bind.findViewById(R.id.ac_login).performClick();
        Await.until(ACHelper::isLogin);
        assertEquals("13800000001", ACHelper.loadLoginInfo().getPhone());
        // Only the right code binds the new open id to the phone's account.
        assertEquals("open-2", server.account("86", "13800000001").wxOpenId);
        Await.until(bind::isFinishing);
    }

    @Test
    public void phoneBoundToOtherWeChatIsReboundFromChangeBindDialog() {
        // The phone is already bound to a different WeChat user, so binding open-new conflicts.
        server.account("86", "13800000001").wxOpenId = "open-old";
        server.account("86", "13800000001").wxNickname = "旧微信";
        ACWxBindActivity bind = bindPage("open-new");
        ((EditText) bind.findViewById(R.id.ac_sms_edit)).setText(server.lastCode("86", "13800000001"));
        bind.findViewById(R.id.ac_login).performClick();
        // The conflict shows BindWxDialog instead of logging in. Its title names the old WeChat
        // nickname.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof BindWxDialog);
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((TextView) options.findViewById(R.id.change_bind_wx_title)).getText().toString().contains("旧微信"));
        assertFalse(ACHelper.isLogin());
        // The option tagged "rebind" moves the phone to the new WeChat user, and only then does
        // login complete.
        options.findViewWithTag("rebind").performClick();
        Await.until(ACHelper::isLogin);
        assertEquals("open-new", server.account("86", "13800000001").wxOpenId);
    }

    @Test
    public void weChatBoundWhenLoggedInThenUnbound() {
        // The account service is looked up by name from the framework, the way a host would reach
        // it.
        IUnitAccountService service = Framework.service("unitAccount_service");
        autoLogin("abc123");
        Await.until(ACHelper::isLogin);
        // A second account with no password owns open-3, so the bind below has to take it over.
        server.addAccount("86", "13800000002", null).wxOpenId = "open-3";
        final String[] failure = new String[1];
        UnitAccountRequestInterface result = new UnitAccountRequestInterface() {
            @Override
            public void onRequestSuccess() {
                failure[0] = "ok";
            }

            @Override
            public void onRequestFail(String errorCode, String errorMsg) {
                failure[0] = errorCode;
            }
        };
        // no WeChat here: the SDK says so and the bind fails at once
        service.startPhoneBindWx(result, true);
        // The service reports the failure code as a string, so the constant is compared in that
        // form.
        assertEquals(String.valueOf(WeChatLoginHelper.CODE_WX_NOT_INSTALLED), failure[0]);
        // WeChat's answer to a bind request: a WeChat user of another account is taken over (force)
        weChatAnswers(server.issueWxCode("open-3", "微信三"), "wdaccount_bind");
        // The bind is awaited on the server side: open-3 must move to the logged-in account and
        // leave the other one.
        Await.until(() -> "open-3".equals(server.account("86", "13800000001").wxOpenId));
        assertNull(server.account("86", "13800000002").wxOpenId);
        // The slot is reset before each request, so the wait sees this request's answer and not
        // the previous "ok".
        failure[0] = null;
        service.startLoadWxBindInfo(result);
        Await.until(() -> "ok".equals(failure[0]));
        // After startLoadWxBindInfo succeeds, loadWxBindStatus reports the status as the string
        // "true".
        assertEquals("true", service.loadWxBindStatus());

        failure[0] = null;
        service.startUnbindWx(result);
        Await.until(() -> "ok".equals(failure[0]));
        // Unbinding clears the logged-in account's open id on the server.
        assertNull(server.account("86", "13800000001").wxOpenId);
    }

    @Test
    public void guidePageSwipedOrTappedMovesItsIndicator() {
        ACWDLoginActivity a = Robolectric.buildActivity(ACWDLoginActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pager_index)).getChildAt(0);
        // The indicator holds six dots, one per guide page, and the first starts selected.
        assertEquals(6, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        // a swipe to the next guide page
        pager.beginFakeDrag();
        // A fake drag by minus one page width moves exactly one page forward.
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        // a tap on a dot shows its page
        dots.getChildAt(4).performClick();
        // A tap on dot 4 jumps straight to page 4. The selection moves with it, and the previously
        // selected dot 1 is cleared.
        assertEquals(4, pager.getCurrentItem());
        assertTrue(dots.getChildAt(4).isSelected());
        assertFalse(dots.getChildAt(1).isSelected());
    }
}
