/*
 * Checks where each entry of ACFXLoginActivity leads: login opens ACLoginHomeActivity, register
 * opens ACRegisterActivity, and WeChat login shows the not-installed toast.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalnelix.android.lib.wdaccount.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ACFXLoginActivityTest {

    @Test
    public void entriesOpenLoginRegisterAndWeChat() {
        ACFXLoginActivity a = Robolectric.buildActivity(ACFXLoginActivity.class).setup().get();
        a.findViewById(R.id.ac_login).performClick();
        // Each getNextStartedActivity call takes one intent from the queue, so each click is
        // checked against the page it alone started.
        assertEquals(ACLoginHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // no readable SIM number here: one-click login is not available, registration opens
        a.findViewById(R.id.ac_register).performClick();
        assertEquals(ACRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ac_wxlogin).performClick();
        // The WeChat toast shows up asynchronously, so the test waits for that exact string
        // instead of reading the latest toast once.
        Await.until(() -> a.getString(R.string.wdaccount_wx_not_install).equals(ShadowToast.getTextOfLatestToast()));
    }
}
