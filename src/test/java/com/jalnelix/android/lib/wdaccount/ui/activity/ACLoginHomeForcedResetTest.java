/*
 * Drives the phone login screen against a stub account server whose mobile login fails with a
 * must-reset-password error that carries an empty description. It checks two results: a dialog
 * whose message is built from the zone code and number typed on screen plus a risk string, and,
 * after confirming, a set-password screen started with that same zone and reset type "2".
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnelix.android.lib.wdaccount.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.server.AccountServer;
import stub.server.Gateway;
import stub.server.ServerError;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACLoginHomeForcedResetTest {

    @Test
    public void forcedResetNamesTheNumberWithItsOwnZoneAndOpensReset() {
        // Only handle is overridden, and only for the mobile-login API; every other call falls
        // through to the stub's default behaviour through super.handle.
        Gateway.setServer(new AccountServer() {
            @Override
            public synchronized String handle(String scope, String apiName, String version, Map<String, String> p,
                                              boolean auth, String token, String device) throws ServerError {
                if ("login.mobile".equals(apiName)) { // a forced reset answered without a description
                    // The empty third argument is the description, so the expected dialog text
                    // below has to come from the screen's own string rather than from the server.
                    throw new ServerError(MUST_RESET_PWD, "reset password", "");
                }
                return super.handle(scope, apiName, version, p, auth, token, device);
            }
        });
        ACLoginHomeActivity home = Robolectric.buildActivity(ACLoginHomeActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.ac_zone_code_edit)).setText("852");
        ((EditText) home.findViewById(R.id.ac_phone_edit)).setText("91234567");
        ((EditText) home.findViewById(R.id.ac_password_edit)).setText("abc123");
        // The agreement box must be ticked before login is attempted.
        home.findViewById(R.id.ac_agreement_check).performClick();
        home.findViewById(R.id.ac_login).performClick();
        // The login request finishes off the click, so the test waits until the latest dialog is
        // an AlertDialog and is actually showing.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // For input 852 and 91234567 the message reads "账号+852 91234567" followed by the risk
        // string, so the zone comes from the zone field and not from a default.
        assertEquals("账号+852 91234567" + home.getString(R.string.ac_phonenum_risk), message.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reset screen is started after the button click completes, so the test polls until an
        // intent is queued and then takes it off the queue.
        Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent reset = shadowOf(home).getNextStartedActivity();
        assertEquals(ACSetPwdActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("852", reset.getStringExtra("zoneCode"));
        // Type "2" marks this forced-reset path, where "1" is used for changing the password while
        // logged in and "3" for the step after registration.
        assertEquals("2", reset.getStringExtra("setPassWordType"));
    }
}
