/*
 * Tests the library's web page screen, opened with a "url" extra, against the stub server. The
 * platform WebView inside the X5 wrapper is reached through Robolectric shadows. Its WebViewClient
 * and WebChromeClient are called directly to simulate navigation, JS bridge calls, titles, load
 * errors and file choosing. Pages started anywhere are read from the application's shadow queue,
 * which startedPages drains. Tests cover bridge modules, the logout service's types, the SSO login
 * URL, top bar and back handling, risk-control redirects, login routing held until the page
 * closes, the error view and camera capture into the page's file callback.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolin.lib.design.widget.appbar.Topbar;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.host.HostPageActivity;
import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;
import testsupport.SignIn;

@RunWith(RobolectricTestRunner.class)
public class ACWebViewActivityTest {

    /**
     * Pages and ordinary links use this host, so they load inside the same view.
     */
    private static final String PAGE = "https://h5.mall.example/m/page.html";

    private Application app;
    private AccountServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = new AccountServer();
        Gateway.setServer(server);
    }

    private ActivityController<ACWebViewActivity> open(String url) {
        Intent intent = new Intent(app, ACWebViewActivity.class).putExtra("url", url);
        // setup runs create, start and resume, so the view has already loaded the url when this
        // returns.
        return Robolectric.buildActivity(ACWebViewActivity.class, intent).setup();
    }

    /** The platform web view inside the X5 view (no X5 core here: X5 runs over the system one). */
    private static WebView inner(ACWebViewActivity activity) {
        return (WebView) activity.mWDWeb.getWebView().getView();
    }

    /** The page calls native code the way the bridge helper does: by loading a bridge URL. */
    private static void callBridge(ACWebViewActivity activity, String module, String identifier, String params) throws Exception {
        WebView web = inner(activity);
        // The bridge URL carries module, identifier and URL-encoded JSON params, with a fixed
        // callback id.
        String url = "wdjsbridge://invoke?module=" + module + "&identifier=" + identifier
                + "&params=" + URLEncoder.encode(params, "UTF-8") + "&callbackId=cb1";
        // true means the client consumed the URL as a bridge call instead of loading it. Idling
        // the main looper then runs the work the handler posted.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loginByQr(String phone) {
        server.addAccount("86", phone, AccountUtils.encryptString("abc123"));
        // The server-issued QR code logs the account in; the second argument is passed as null.
        ACHelper.loginByQrCode(server.issueQrCode("86", phone), null);
        Await.until(ACHelper::isLogin);
    }

    /** Class names of the pages started from anywhere since the last call. */
    private List<String> startedPages() {
        List<String> names = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so this also empties the queue;
        // tests call it only to discard earlier starts.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void pageBridgeClosesScreenOpensHomeAndLogin() throws Exception {
        ActivityController<ACWebViewActivity> c = open(PAGE);
        ACWebViewActivity activity = c.get();
        assertEquals(PAGE, shadowOf(inner(activity)).getLastLoadedUrl());

        callBridge(activity, "page", "LAHomePage", "{}");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HostPageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("LAHomePage", home.getStringExtra(HostPageActivity.EXTRA_PAGE_NAME));

        // the global wdbLogin plugin (ACConfig.setup) opens the login screen
        callBridge(activity, "WDJSBridge", "wdbLogin", "{}");
        assertEquals(ACLoginHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        callBridge(activity, "WDJSBridge", "popWebView", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutServiceDoesWhatEachTypeAsks() throws Exception {
        SignIn.newAccount(server, "13800000004");
        ACWebViewActivity activity = open(PAGE).get();
        // Discards pages started while signing in and opening the screen, so later checks see only
        // what the bridge starts.
        startedPages();

        // Type 2 only shows the given message: no page starts and the session stays.
        callBridge(activity, "service", "ACLogoutService", "{\"type\":2,\"message\":\"请稍后再试\"}");
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(startedPages().isEmpty());
        assertTrue(ACHelper.isLogin());

        // "1": the logout dialog first; its confirm ends the session and opens the login page
        callBridge(activity, "service", "ACLogoutService", "{\"type\":\"1\"}");
        // Type "1" is sent as a string. Until the dialog is confirmed, nothing starts and the
        // session stays.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(startedPages().isEmpty());
        assertTrue(ACHelper.isLogin());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> !ACHelper.isLogin());
        assertTrue(startedPages().contains(ACWDLoginActivity.class.getName()));

        // no type: the session ends at once
        SignIn.signIn("13800000004", "abc123");
        startedPages();
        callBridge(activity, "service", "ACLogoutService", "{}");
        Await.until(() -> !ACHelper.isLogin());
        assertTrue(startedPages().contains(ACWDLoginActivity.class.getName()));
    }

    @Test
    public void loginUrlWhileLoggedInLogsOutAndOpensLogin() throws Exception {
        loginByQr("13800000003");
        ACWebViewActivity activity = open(PAGE).get();
        WebView web = inner(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // an ordinary link opens in the same view
        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.mall.example/m/next.html"));
        // An ordinary link is taken over and loaded in the same view rather than handed to the
        // system.
        assertEquals("https://h5.mall.example/m/next.html", shadowOf(web).getLastLoadedUrl());

        // the host's H5 logout callback (UnitAccountInitTask) opens its login page
        startedPages();
        // The SSO login URL is intercepted. It ends the session and opens the login page without
        // loading, so the last loaded URL stays next.html.
        assertTrue(client.shouldOverrideUrlLoading(web, UrlConfig.ssoHost + "/login/index.php?redirect=x"));
        Await.until(() -> !ACHelper.isLogin());
        assertTrue(startedPages().contains(ACWDLoginActivity.class.getName()));
        assertEquals("https://h5.mall.example/m/next.html", shadowOf(web).getLastLoadedUrl());
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void topBarFollowsPageMenuRefreshesBackWalksHistory() {
        ACWebViewActivity activity = open(PAGE).get();
        WebView web = inner(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        Topbar topbar = activity.getTopbar();

        // no title in the intent: the page's title goes to the top bar
        chrome.onReceivedTitle(web, "活动页");
        assertEquals("活动页", topbar.getTitle().toString());

        // The first menu item reloads the page.
        Menu menu = shadowOf(activity).getOptionsMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // a link followed in the page: back returns to the first page, a second back closes the screen
        client.shouldOverrideUrlLoading(web, "https://h5.mall.example/m/next.html");
        // The shadow does not record history from shouldOverrideUrlLoading, so canGoBack is set by
        // hand around each back press.
        shadowOf(web).setCanGoBack(true);
        pressBack(activity);
        // With history, back calls goBack and the screen stays; without history the second back
        // finishes it.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void riskControlledRequestOpensItsPage() {
        server.addAccount("86", "13800000004", AccountUtils.encryptString("abc123"));
        // riskPages maps a request name to a verification page; the QR login is answered with that
        // page instead of a session.
        server.riskPages.put("login.qrcode", "https://risk.mall.example/verify?t=1");
        ACHelper.loginByQrCode(server.issueQrCode("86", "13800000004"), null);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent risk = shadowOf(app).getNextStartedActivity();
        assertEquals(ACWebViewActivity.class.getName(), risk.getComponent().getClassName());
        ACWebViewActivity activity = Robolectric.buildActivity(ACWebViewActivity.class, risk).setup().get();
        // The risk page opens in this screen with the server's URL, and no login happens.
        assertEquals("https://risk.mall.example/verify?t=1", shadowOf(inner(activity)).getLastLoadedUrl());
        assertFalse(ACHelper.isLogin());
    }

    @Test
    public void loginHeldByPageCompletesWhenPageCloses() {
        loginByQr("13800000005");
        // The loginType extra makes the screen hold the post-login routing until it is destroyed.
        Intent intent = new Intent(app, ACWebViewActivity.class).putExtra("url", PAGE).putExtra("loginType", "sms");
        ActivityController<ACWebViewActivity> c = Robolectric.buildActivity(ACWebViewActivity.class, intent).setup();
        startedPages();
        // Destroying the screen posts the routing, so the main looper is idled before reading the
        // next started page.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // the post-login routing (AccountInnerApi.completeLogin) opens the host's next page
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("SMSelectShopPage", next.getStringExtra(HostPageActivity.EXTRA_PAGE_NAME));
    }

    @Test
    public void failedLoadShowsErrorViewAndRetryReloads() {
        ACWebViewActivity activity = open(PAGE).get();
        WebView web = inner(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View error = activity.findViewById(R.id.ac_net_error_view);

        // a failing sub-resource leaves the page alone
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://cdn.example/x.js");
        assertEquals(View.GONE, error.getVisibility());
        client.onReceivedError(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://cdn.example/x.png"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.GONE, error.getVisibility());

        // An error for the loaded page itself shows the error view with its retry button.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertEquals(View.VISIBLE, error.getVisibility());
        View retry = error.findViewById(R.id.ac_error_retry_view);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Retry reloads at once, but the error view hides only after 600 ms of delayed main-looper
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void fileChooserHandsCapturedFileToPage() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // A camera app is registered so the image-capture intent resolves and the screen offers
        // capture.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ACWebViewActivity activity = open(PAGE).get();
        WebView web = inner(activity);
        final Uri[][] picked = {null};
        ValueCallback<Uri[]> pageCallback = value -> picked[0] = value;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, pageCallback, params));

        // The capture is started for a result with an EXTRA_OUTPUT URI naming where the photo must
        // go.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // the camera app writes the photo where it was asked to (roots: xml/ac_webview_file_paths)
        File root = "camera_external".equals(output.getPathSegments().get(0))
                ? app.getExternalFilesDir(Environment.DIRECTORY_DCIM) : app.getFilesDir();
        // The file is written under the root that the URI's first segment names, in its camera
        // folder, the way a camera app would.
        File photo = new File(root, "camera/" + output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The result carries no data intent, so the screen must hand the page the output file it
        // asked for.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        assertNotNull(picked[0]);
        File file = new File(picked[0][0].getPath());
        // The file passed to the page holds the three bytes written above.
        assertEquals(3, file.length());
    }
}
