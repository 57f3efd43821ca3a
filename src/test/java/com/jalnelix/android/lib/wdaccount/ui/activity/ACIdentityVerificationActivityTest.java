package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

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
    private static final String ID = "11010519491231002X";

    private Application app;
    private AccountServer server;
    private ShadowActivity.PermissionsRequest answered;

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

    /** Starts the activity the given one started last (for-result or plain), the way the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Answers the pending runtime-permission request as the system does, granting only `granted`. */
    private void answerPermissions(Activity activity, String... granted) {
        Await.until(() -> shadowOf(activity).getLastRequestedPermission() != answered);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        answered = request;
        shadowOf(app).grantPermissions(granted);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private ACIdentityVerificationActivity openVerification() {
        ACLoginHomeActivity home = Robolectric.buildActivity(ACLoginHomeActivity.class).setup().get();
        home.findViewById(R.id.ac_go_modify_pwd).performClick();
        ACPhoneInputActivity phoneInput = next(home, ACPhoneInputActivity.class);
        type(phoneInput, R.id.ac_phone_edit, PHONE);
        phoneInput.findViewById(R.id.ac_next).performClick();
        // "can the phone receive the SMS?" -> can't
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ACIdentityChooseActivity choose = next(phoneInput, ACIdentityChooseActivity.class);
        choose.findViewById(R.id.ac_identity_btn).performClick();
        return next(choose, ACIdentityVerificationActivity.class);
    }

    @Test
    public void userWhoCannotGetSmsSetsNewPasswordByFaceAndLogsInWithIt() {
        ACIdentityVerificationActivity verify = openVerification();
        type(verify, R.id.ac_identity_user_name, "张三");
        type(verify, R.id.ac_identity_id_card, ID);
        verify.findViewById(R.id.ac_identity_next).performClick();

        answerPermissions(verify, Manifest.permission.CAMERA);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        LivenessActivity liveness = Robolectric.buildActivity(LivenessActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        liveness.findViewById(android.R.id.button1).performClick();

        ACIdentitySetPwdActivity setPwd = next(verify, ACIdentitySetPwdActivity.class);
        type(setPwd, R.id.ac_identity_password_edit, "new12345");
        setPwd.findViewById(R.id.ac_identity_btn).performClick();
        Await.until(ACHelper::isLogin);

        // log out and log in with the new password on the login screen
        ACHelper.logout(app);
        Await.until(() -> !ACHelper.isLogin());
        ACLoginHomeActivity home = Robolectric.buildActivity(ACLoginHomeActivity.class).setup().get();
        type(home, R.id.ac_phone_edit, PHONE);
        type(home, R.id.ac_password_edit, "new12345");
        home.findViewById(R.id.ac_agreement_check).performClick();
        home.findViewById(R.id.ac_login).performClick();
        Await.until(ACHelper::isLogin);
        assertEquals(PHONE, ACHelper.loadLoginInfo().getPhone());
    }

    @Test
    public void identityAndFaceFailuresShowTheirMessages() {
        ACIdentityVerificationActivity verify = openVerification();
        type(verify, R.id.ac_identity_user_name, "张三");
        type(verify, R.id.ac_identity_id_card, ID.substring(1));
        verify.findViewById(R.id.ac_identity_next).performClick();
        assertEquals(verify.getString(R.string.ac_face_auth_check_condition_error), ShadowToast.getTextOfLatestToast());

        type(verify, R.id.ac_identity_user_name, "李四");
        type(verify, R.id.ac_identity_id_card, ID);
        verify.findViewById(R.id.ac_identity_next).performClick();
        Await.until(() -> verify.getString(R.string.ac_face_auth_check_error).equals(ShadowToast.getTextOfLatestToast()));

        // camera refused: the face check answers instead of hanging
        type(verify, R.id.ac_identity_user_name, "张三");
        verify.findViewById(R.id.ac_identity_next).performClick();
        answerPermissions(verify);
        Await.until(() -> "APP没有获取相机权限，请开启权限后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).peekNextStartedActivity());

        // the user leaves the liveness page
        verify.findViewById(R.id.ac_identity_next).performClick();
        answerPermissions(verify, Manifest.permission.CAMERA);
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        LivenessActivity liveness = Robolectric.buildActivity(LivenessActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        liveness.findViewById(android.R.id.button2).performClick();
        Await.until(() -> "用户取消活体检测".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).peekNextStartedActivity());
        assertFalse(ACHelper.isLogin());
        assertTrue(server.account("86", PHONE).password.equals(AccountUtils.encryptString("old12345")));
    }
}
