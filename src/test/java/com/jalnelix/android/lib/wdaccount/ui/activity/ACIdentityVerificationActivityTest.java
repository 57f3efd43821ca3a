/*
 * Walks the password recovery path for a user who cannot receive the SMS: login home, phone input,
 * the can't-receive dialog, identity choice, name and ID entry, the camera permission, liveness
 * and a new password. setUp adds one account with a known real name and ID and reports a camera on
 * the device. The helpers act as the system would: next builds whichever page was started, and
 * answerPermissions replies to the permission request with the chosen grants. One test completes
 * the path and logs in with the new password. The other checks each failure message and that the
 * old password is unchanged.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.fenvolin.lib.design.widget.dialog.TextAlertDialog;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.megvii.meglive_sdk.standin.LivenessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACIdentityVerificationActivityTest {

    private static final String PHONE = "13900000001";
    /**
     * Must equal the idNumber stored on the account in setUp; the failure test removes its first
     * character to get the local format error.
     */
    private static final String ID = "11010519491231002X";

    private Application app;
    private AccountServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = new AccountServer();
        Gateway.setServer(server);
        AccountServer.Account a = server.addAccount("86", PHONE, AccountUtils.encryptString("old12345"));
        a.realName = "张三";
        a.idNumber = ID;
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    /** The next page started (the system's permission dialog left out), or null. */
    private Intent nextStarted() {
        Intent intent;
        // Skips started intents that have no component, such as the permission request, and
        // returns the first real page, or null once the queue is empty.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Creates the next page started, the way the system would, checking its type. */
    private <T extends Activity> T next(Class<T> type) {
        Intent[] intent = {null};
        // Pages start asynchronously, so the wait polls; the one-element array lets the lambda
        // pass the found intent out.
        Await.until(() -> (intent[0] = nextStarted()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        // Building from the started intent gives the new page the extras the previous page put
        // into it.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Answers the system's permission dialog the activity opened, granting only `granted`. */
    private void answerPermissions(Activity activity, String... granted) {
        // Each poll takes the next intent started for a result, so any intents ahead of the
        // REQUEST_PERMISSIONS one are consumed on the way.
        Intent[] ask = {null};
        Await.until(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            ask[0] = started == null ? null : started.intent;
            return ask[0] != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(ask[0].getAction());
        });
        String[] names = ask[0].getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Grants are applied to the application before the results are read, so each requested
        // name gets its real state; with nothing in granted, every permission is refused.
        shadowOf(app).grantPermissions(granted);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = app.checkSelfPermission(names[i]);
        }
        // The names and results extras are delivered the way the system's dialog would return
        // them, so the activity goes down its normal permission-result path.
        shadowOf(activity).receiveResult(ask[0], Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private ACIdentityVerificationActivity openVerification() {
        ACLoginHomeActivity home = Robolectric.buildActivity(ACLoginHomeActivity.class).setup().get();
        // This entry on the login home starts the phone input page, as the bannerToggleAndEntries
        // test in ACLoginHomeActivityTest also checks.
        home.findViewById(R.id.ac_go_modify_pwd).performClick();
        ACPhoneInputActivity phoneInput = next(ACPhoneInputActivity.class);
        type(phoneInput, R.id.ac_phone_edit, PHONE);
        phoneInput.findViewById(R.id.ac_next).performClick();
        // "can the phone receive the SMS?" -> can't
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof TextAlertDialog);
        ((TextAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ACIdentityChooseActivity choose = next(ACIdentityChooseActivity.class);
        // Choosing the identity route starts the verification page that this helper returns.
        choose.findViewById(R.id.ac_identity_btn).performClick();
        return next(ACIdentityVerificationActivity.class);
    }

    @Test
    public void userWhoCannotGetSmsSetsNewPasswordByFaceAndLogsInWithIt() {
        ACIdentityVerificationActivity verify = openVerification();
        type(verify, R.id.ac_identity_user_name, "张三");
        type(verify, R.id.ac_identity_id_card, ID);
        verify.findViewById(R.id.ac_identity_next).performClick();

        // Only CAMERA is granted; the liveness page starts only after this answer is delivered.
        answerPermissions(verify, Manifest.permission.CAMERA);
        LivenessActivity liveness = next(LivenessActivity.class);
        // On the liveness page, button1 ends detection as a success, as the set-password page that
        // follows shows; the other test uses button2 to cancel and button3 for no live face.
        liveness.findViewById(android.R.id.button1).performClick();

        ACIdentitySetPwdActivity setPwd = next(ACIdentitySetPwdActivity.class);
        type(setPwd, R.id.ac_identity_password_edit, "new12345");
        setPwd.findViewById(R.id.ac_identity_btn).performClick();
        // Setting the new password also logs the user in.
        Await.until(ACHelper::isLogin);

        // log out and log in with the new password on the login screen
        ACHelper.logout(app);
        // Logout is waited on, so the login below starts from a logged-out state.
        Await.until(() -> !ACHelper.isLogin());
        ACLoginHomeActivity home = Robolectric.buildActivity(ACLoginHomeActivity.class).setup().get();
        type(home, R.id.ac_phone_edit, PHONE);
        type(home, R.id.ac_password_edit, "new12345");
        // Login needs the agreement accepted; a click toggles the checkbox.
        home.findViewById(R.id.ac_agreement_check).performClick();
        home.findViewById(R.id.ac_login).performClick();
        Await.until(ACHelper::isLogin);
        assertEquals(PHONE, ACHelper.loadLoginInfo().getPhone());
    }

    @Test
    public void identityAndFaceFailuresShowTheirMessages() {
        ACIdentityVerificationActivity verify = openVerification();
        type(verify, R.id.ac_identity_user_name, "张三");
        // An 18-character ID minus its first character leaves 17, which fails the local check at
        // once, so the toast is read without waiting.
        type(verify, R.id.ac_identity_id_card, ID.substring(1));
        verify.findViewById(R.id.ac_identity_next).performClick();
        assertEquals(verify.getString(R.string.ac_face_auth_check_condition_error), ShadowToast.getTextOfLatestToast());

        // A well-formed ID with a name other than the account's 张三 is refused asynchronously, so
        // this toast is awaited.
        type(verify, R.id.ac_identity_user_name, "李四");
        type(verify, R.id.ac_identity_id_card, ID);
        verify.findViewById(R.id.ac_identity_next).performClick();
        Await.until(() -> verify.getString(R.string.ac_face_auth_check_error).equals(ShadowToast.getTextOfLatestToast()));

        // camera refused: the face check answers instead of hanging
        type(verify, R.id.ac_identity_user_name, "张三");
        verify.findViewById(R.id.ac_identity_next).performClick();
        // Nothing is granted, so CAMERA is refused and no page may be started.
        answerPermissions(verify);
        Await.until(() -> "APP没有获取相机权限，请开启权限后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Drains the queue past the permission intent and finds no page; the same check follows
        // each later failure.
        assertNull(nextStarted());

        // the user leaves the liveness page
        verify.findViewById(R.id.ac_identity_next).performClick();
        answerPermissions(verify, Manifest.permission.CAMERA);
        LivenessActivity liveness = next(LivenessActivity.class);
        liveness.findViewById(android.R.id.button2).performClick();
        Await.until(() -> "用户取消活体检测".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());

        // the detection sees no live face: the server refuses it (420117) and the screen says so
        verify.findViewById(R.id.ac_identity_next).performClick();
        answerPermissions(verify, Manifest.permission.CAMERA);
        next(LivenessActivity.class).findViewById(android.R.id.button3).performClick();
        Await.until(() -> "人脸认证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        assertFalse(ACHelper.isLogin());
        // The stored password is still the encrypted old one, so none of these failures changed
        // it.
        assertEquals(AccountUtils.encryptString("old12345"), server.account("86", PHONE).password);
    }
}
