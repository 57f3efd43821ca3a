/*
 * Drives the sub-account login screen end to end under Robolectric against a stub account server
 * that Gateway makes answer the library's requests. The test picks a zone through the country
 * picker's returned result and enters the owner's phone number, the sub-account's nickname and a
 * password. A wrong password must only produce a toast with the remaining tries and leave the user
 * logged out. The right password must log in as the sub-account and close the screen.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACSubAccountActivityTest {

    @Test
    public void subAccountOfPickedZoneLogsIn() {
        AccountServer server = new AccountServer();
        // The stub server is installed before the screen is built, so every request the screen
        // sends reaches this server and its accounts.
        Gateway.setServer(server);
        // Passwords are stored in the form AccountUtils.encryptString gives. The sub-account
        // belongs to this owner, so it shares the owner's zone and phone number.
        AccountServer.Account owner = server.addAccount("852", "61234567", AccountUtils.encryptString("abc123"));
        AccountServer.Account sub = server.addSubAccount(owner, AccountUtils.encryptString("sub456"));

        ACSubAccountActivity a = Robolectric.buildActivity(ACSubAccountActivity.class).setup().get();
        a.findViewById(R.id.ac_zone_name).performClick();
        // Tapping the zone name starts the picker. getNextStartedActivity takes that intent off
        // the queue, so the check reads this start and not an older one.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ACSelectCountryActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's answer is fed back with request code 4. The code 852 travels as an int
        // extra, yet the zone-code field must show it as the text "852".
        shadowOf(a).receiveResult(pick, 4, new Intent().putExtra("mCode", 852).putExtra("mZoneName", "中国香港"));
        assertEquals("852", ((TextView) a.findViewById(R.id.ac_zone_code_edit)).getText().toString());

        ((EditText) a.findViewById(R.id.ac_phone_edit)).setText("61234567");
        ((EditText) a.findViewById(R.id.ac_nick_edit)).setText(sub.nickname);
        ((EditText) a.findViewById(R.id.ac_password_edit)).setText("wrong99");
        a.findViewById(R.id.ac_login).performClick();
        // Login answers arrive asynchronously, so Await.until polls for the toast. The text says
        // the password is wrong and four tries remain.
        Await.until(() -> "密码错误，还可尝试4次".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ACHelper.isLogin());

        ((EditText) a.findViewById(R.id.ac_password_edit)).setText("sub456");
        a.findViewById(R.id.ac_login).performClick();
        Await.until(ACHelper::isLogin);
        // Owner and sub-account share the phone number, so only the nickname picks the account;
        // the logged-in uid must be the sub-account's.
        assertEquals(sub.uid, ACHelper.loadLoginInfo().getUid());
        // A successful login finishes the screen, but not synchronously, so this is awaited too.
        Await.until(a::isFinishing);
    }
}
