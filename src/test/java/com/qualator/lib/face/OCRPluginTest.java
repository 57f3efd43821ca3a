package com.qualator.lib.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;

import testsupport.Await;

/**
 * Drives the account web page under Robolectric and makes the ID-card photo request through its JS
 * bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class OCRPluginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The page asks for an ID-card photo through the bridge. */
    private static void askPhoto(WebView web) throws Exception {
        // The params travel in the query of the bridge URL, so they are URL-encoded. The
        // callbackId cb7 is the one answer() looks for.
        String params = URLEncoder.encode("{\"idCardSide\":\"face\",\"vimgScope\":\"idcard\"}", "UTF-8");
        // Calling the WebView client directly stands in for the page navigating to the bridge URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wdjsbridge://invoke?module=service"
                + "&identifier=UNISDKMegIDCardQualityService&params=" + params + "&callbackId=cb7");
    }

    /** Waits for the page activity to start something for a result; answers a permission dialog. */
    private ShadowActivity.IntentForResult startedForResult(Activity activity, String... granted) {
        // A one-element array lets the lambda hand back what it found.
        ShadowActivity.IntentForResult[] started = {null};
        Await.until(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        Intent ask = started[0].intent;
        // Anything other than a permission dialog goes back to the caller.
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.getAction())) {
            return started[0];
        }
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Only the names in granted are granted. Each asked permission is then reported as the app
        // now holds it, so with no names all are denied.
        shadowOf(app).grantPermissions(granted);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = app.checkSelfPermission(names[i]);
        }
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // After a permission dialog has been answered, the caller gets null, not the dialog
        // intent.
        return null;
    }

    /** The answer the bridge gave the page's callback cb7 (the last script loaded into the page). */
    private static JSONObject answer(WebView web) throws Exception {
        String script = shadowOf(web).getLastLoadedUrl();
        // The script calls back with "cb7", the JSON and a closing parenthesis. The +6 skips the
        // six characters of "cb7", including the quotes and the comma.
        String json = script.substring(script.indexOf("\"cb7\",") + 6, script.lastIndexOf(')'));
        return new JSONObject(json.replace("\\u0025", "%"));
    }

    @Test
    public void idCardPhotoStopsAtCameraRefusalAndRefusedLicence() throws Exception {
        Intent open = new Intent(app, ACWebViewActivity.class).putExtra("url", "https://h5.mall.example/m/auth.html");
        ACWebViewActivity page = Robolectric.buildActivity(ACWebViewActivity.class, open).setup().get();
        FrameLayout holder = page.findViewById(R.id.ac_webview);
        // The holder's first child is the com.tencent.smtt.sdk WebView wrapper. getView gives the
        // platform WebView that Robolectric's shadow can drive.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) holder.getChildAt(0)).getView();

        // camera refused: the page is told, no capture page opens
        askPhoto(web);
        // Nothing is granted, so the camera request is answered as denied.
        startedForResult(page);
        Await.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals(5003, answer(web).getJSONObject("result").getInt("code"));

        // camera granted: the licence service refuses, so the page is told, no capture page opens and
        // nothing is uploaded
        askPhoto(web);
        startedForResult(page, Manifest.permission.CAMERA);
        // the licence is asked for on a worker (it stores the install id first): wait till it is done
        SharedPreferences sdk = app.getSharedPreferences("megvii_ocr_configuration", Context.MODE_PRIVATE);
        // The uuid alone is not enough: the answer is posted only after the worker leaves
        // getLicense. So both must hold before the main looper is run.
        Await.until(() -> sdk.contains("uuid") && Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.toString(stack).contains("OCRPlugin.getLicense")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, answer(web).getJSONObject("result").getInt("code"));
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        // No uploads folder shows that nothing was written.
        assertFalse(new File(app.getFilesDir(), "uploads").exists());
    }
}
