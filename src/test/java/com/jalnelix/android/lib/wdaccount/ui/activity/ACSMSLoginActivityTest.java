/*
 * Tests the SMS login screen against a fresh stub server: local input checks, the voice-code path,
 * the resend countdown, and picture and web captchas in front of sending a code. setUp builds the
 * screen once per test, and the helpers type, click and wait on that one screen, because server
 * calls finish after the click returns. With codesBeforeCaptcha set to 0 the first code request
 * already brings up a captcha; slideCaptcha switches it to the web-page kind. The web captcha is
 * answered by calling the page's native JavaScript bridge directly with a built bridge URL.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.fenvolin.lib.captcha.WebCodeVerifyDialog;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.view.SlideCaptchaDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACSMSLoginActivityTest {
    private static final String PHONE = "13800000001";
    private AccountServer server;
    /**
     * Built fresh in setUp; every helper below acts on it.
     */
    private ACSMSLoginActivity screen;

    @Before
    public void setUp() {
        server = new AccountServer();
        Gateway.setServer(server);
        screen = Robolectric.buildActivity(ACSMSLoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Checks only the latest toast, so a toast left over with the same text would pass at once;
     * tests reset toasts where that could happen.
     */
    private void awaitToast(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Dialog> T awaitDialog(Class<T> type) {
        // Requires both the expected class and showing, so a dismissed or other dialog does not
        // end the wait.
        Await.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyAndMalformedInputShowTheScreenMessages() {
        // With an empty number the format toast appears straight away.
        click(R.id.ac_getmsg);
        assertEquals(screen.getString(R.string.ac_phonenum_format_error), ShadowToast.getTextOfLatestToast());
        type(R.id.ac_phone_edit, "1380000");
        // Resetting makes the next assertion prove that a new toast appeared, not the one from the
        // empty case.
        ShadowToast.reset();
        click(R.id.ac_getmsg);
        assertEquals(screen.getString(R.string.ac_phonenum_format_error), ShadowToast.getTextOfLatestToast());
        type(R.id.ac_phone_edit, PHONE);
        type(R.id.ac_sms_edit, "123");
        // A three-digit code fails the code format check.
        click(R.id.ac_login);
        assertEquals(screen.getString(R.string.ac_msgcode_format_error), ShadowToast.getTextOfLatestToast());
        type(R.id.ac_sms_edit, "123456");
        click(R.id.ac_login);
        // Six digits pass the format check, but without the agreement tick the screen asks for
        // agreement instead of logging in.
        assertEquals(screen.getString(R.string.ac_re_agree_toast), ShadowToast.getTextOfLatestToast());
        click(R.id.crm_sms_choice);
        click(R.id.ac_login);
        // With the agreement ticked the request reaches the server, which refuses it, since no
        // code was ever sent for this number.
        awaitToast("验证码错误");
        assertFalse(ACHelper.isLogin());
        // None of the steps above made the server send a code.
        assertNull(server.lastCode("86", PHONE));
    }

    @Test
    public void voiceCodeGoesOutAfterConfirmAndCountdownOffersResend() {
        type(R.id.ac_phone_edit, PHONE);
        // The code-problem link asks for confirmation before a voice code is sent.
        click(R.id.ac_sms_code_get_problem);
        awaitDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(screen.getString(R.string.ac_warn_speech_success));
        assertNotNull(server.lastCode("86", PHONE));

        // A text code is sent next, which starts the countdown.
        click(R.id.ac_getmsg);
        awaitToast(screen.getString(R.string.ac_warn_have_send_check_code));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ac_countdown).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ac_regetmsg).getVisibility());
        // Advancing the main looper's clock 61 seconds runs the countdown out, swapping the
        // countdown view for the resend one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, screen.findViewById(R.id.ac_countdown).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ac_regetmsg).getVisibility());
    }

    @Test
    public void pictureCaptchaAnswerMakesTheCodeGoOut() {
        server.codesBeforeCaptcha = 0;
        type(R.id.ac_phone_edit, PHONE);
        click(R.id.ac_getmsg);
        SlideCaptchaDialog first = awaitDialog(SlideCaptchaDialog.class);
        // The answer is typed only after the captcha image has loaded.
        Await.until(() -> ((ImageView) first.findViewById(R.id.gvc_msgcode_image)).getDrawable() != null);
        ((EditText) first.findViewById(R.id.gvc_msgcode_edit)).setText("0000");
        // "0000" is a wrong answer, so no code goes out; the refusal toast is followed by a new
        // dialog instance, not the same one reopened.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("图片验证码错误");
        SlideCaptchaDialog second = awaitDialog(SlideCaptchaDialog.class);
        assertNotSame(first, second);
        assertNull(server.lastCode("86", PHONE));

        ((EditText) second.findViewById(R.id.gvc_msgcode_edit)).setText(server.captchaAnswer());
        // captchaAnswer supplies the answer the stub expects, so this submission sends the code.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(screen.getString(R.string.ac_warn_have_send_check_code));
        assertNotNull(server.lastCode("86", PHONE));
    }

    /** Plays the captcha page: it answers by handing a bridge URL to the page's native bridge. */
    private static void pageAnswers(WebCodeVerifyDialog dialog, String result) throws Exception {
        // Searches the dialog's whole view tree, since the WebView's place in the layout is not
        // fixed here.
        WebView web = findWebView(dialog.getWindow().getDecorView());
        // The page must be the bundled captcha asset carrying the app_id the server gave; the
        // failure message is the loaded URL.
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/captcha.html?")
                        && shadowOf(web).getLastLoadedUrl().contains("app_id=account-server&"));
        // The bridge object the page would call, registered under the WDJSBridgeNative name.
        Object bridge = shadowOf(web).getJavascriptInterface("WDJSBridgeNative");
        // Called by reflection because the bridge's class is not on the test's compile path;
        // setAccessible allows calling the method even if the class is not public.
        Method invoke = bridge.getClass().getMethod("invoke", String.class);
        invoke.setAccessible(true);
        // The result JSON is URL-encoded into the params of a webCode bridge call; the callback id
        // is a fixed value.
        invoke.invoke(bridge, "wdjsbridge://invoke?module=WDJSBridge&identifier=webCode&params="
                + Uri.encode(result) + "&callbackId=cb1");
    }

    /**
     * Depth-first search that returns the first WebView found in child order, or null when the
     * tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void webCaptchaAnswerFromThePageMakesTheCodeGoOut() throws Exception {
        server.slideCaptcha = true;
        server.codesBeforeCaptcha = 0;
        type(R.id.ac_phone_edit, PHONE);
        click(R.id.ac_getmsg);
        WebCodeVerifyDialog cancelled = awaitDialog(WebCodeVerifyDialog.class);
        // ret 2 closes the dialog without sending a code.
        pageAnswers(cancelled, "{\"ret\":2,\"appid\":\"account-server\"}");
        Await.until(() -> !cancelled.isShowing());
        assertNull(server.lastCode("86", PHONE));

        // A new code request opens a new web captcha rather than reusing the closed one.
        click(R.id.ac_getmsg);
        WebCodeVerifyDialog passed = awaitDialog(WebCodeVerifyDialog.class);
        assertNotSame(cancelled, passed);
        // ret 0 with a ticket and randstr passes the captcha: the code is sent and the dialog
        // closes.
        pageAnswers(passed, "{\"ret\":0,\"appid\":\"account-server\",\"ticket\":\"t123\",\"randstr\":\"r45\"}");
        awaitToast(screen.getString(R.string.ac_warn_have_send_check_code));
        String code = server.lastCode("86", PHONE);
        assertNotNull(code);
        assertFalse(passed.isShowing());

        // a ticket passes once: the page's used ticket is refused (430004), with the server's
        // message and a new captcha
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The resend view only shows once the countdown has run out, which the 61-second idle
        // above ensures.
        click(R.id.ac_regetmsg);
        WebCodeVerifyDialog replayed = awaitDialog(WebCodeVerifyDialog.class);
        pageAnswers(replayed, "{\"ret\":0,\"appid\":\"account-server\",\"ticket\":\"t123\",\"randstr\":\"r45\"}");
        awaitToast("滑块验证失败，请重新验证");
        assertNotSame(replayed, awaitDialog(WebCodeVerifyDialog.class));
        // The refused replay sent nothing, so the last code is still the one from the passed
        // captcha.
        assertEquals(code, server.lastCode("86", PHONE));
    }
}
