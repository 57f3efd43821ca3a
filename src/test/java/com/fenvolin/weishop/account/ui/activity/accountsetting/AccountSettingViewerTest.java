/*
 * Opens the account settings page through the boostbus service and checks what the page loads from
 * AccountServer and where each cell leads. openPage routes C.ACCOUNT_ACCOUNTSETTING and builds the
 * HostContractPageActivity the route starts. click taps a view and describes the started intent as
 * class name plus url, or as class name plus page name. Server values appear after asynchronous
 * loads, so cell texts are awaited, while each click's start is read after draining the main
 * looper.
 */
package com.fenvolin.weishop.account.ui.activity.accountsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.fenvolin.lib.design.widget.CellTextView;
import com.fenvolin.weishop.account.C;
import com.fenvolin.weishop.account.R;
import com.fenvolin.weishop.account.ui.activity.online.OnlineDeviceActivity;
import com.fenvolin.weishop.boostbus.api.IBoostbusService;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACSetPwdActivity;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWebViewActivity;
import com.qualator.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostContractPageActivity;
import stub.host.HostPageActivity;
import stub.server.AccountServer;
import stub.server.Gateway;
import testsupport.Await;
import testsupport.SignIn;

/** The settings page the host opens by the route "account/accountsetting". */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingViewerTest {

    /**
     * The Robolectric application; started intents queue on its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains posted main-thread work first, so a start made from a posted task is queued, then
     * pops the oldest start, or null.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A url extra wins over the page name, and an intent with neither gives the bare class name. A
     * click that starts nothing leaves intent null, and the test fails with a
     * NullPointerException.
     */
    private String click(Activity page, int id) {
        page.findViewById(id).performClick();
        Intent intent = next();
        if (intent.getStringExtra("url") != null) {
            return intent.getComponent().getClassName() + " " + intent.getStringExtra("url");
        }
        String name = intent.getStringExtra(HostPageActivity.EXTRA_PAGE_NAME);
        return intent.getComponent().getClassName() + (name == null ? "" : " " + name);
    }

    /**
     * Routing may start other activities first; they are skipped until the
     * HostContractPageActivity intent, which is then built and set up.
     */
    private Activity openPage() {
        ((IBoostbusService) Framework.service("boostbus_service")).openPage(app, C.ACCOUNT_ACCOUNTSETTING);
        Intent intent;
        do {
            intent = next();
        } while (!HostContractPageActivity.class.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(HostContractPageActivity.class, intent).setup().get();
    }

    @Test
    public void showsServerStatusesAndEachCellOpensItsPage() {
        AccountServer server = new AccountServer();
        Gateway.setServer(server);
        AccountServer.Account account = SignIn.newAccount(server, "13800000001");
        account.wxOpenId = "o1";
        account.wxNickname = "小微";

        Activity page = openPage();

        final CellTextView phone = page.findViewById(R.id.account_bind_phone);
        final CellTextView wx = page.findViewById(R.id.account_bind_weixin);
        final CellTextView logoff = page.findViewById(R.id.account_cancel_phone);
        // Once the loads finish, the wx cell shows the server nickname and the logoff cell shows
        // the masked phone. 13800000001 keeps its first three and last four digits: 138****0001.
        Await.until(() -> "小微".equals(String.valueOf(wx.getText())) && "138****0001".equals(String.valueOf(logoff.getText())));
        assertEquals("138****0001", String.valueOf(phone.getText()));

        // The certify cell opens its fixed url in ACWebViewActivity.
        assertEquals(ACWebViewActivity.class.getName() + " https://h5.storefront.example/m/shop-certify/index.html",
                click(page, R.id.account_auth_info));
        assertEquals(OnlineDeviceActivity.class.getName() + " SettingOnlineDeviceManagerPage",
                click(page, R.id.account_device_info));
        // For a bound account, the wx cell starts SMUnbindWechatPage with the nickname in
        // wx_nickname.
        page.findViewById(R.id.account_bind_weixin).performClick();
        Intent unbind = next();
        assertEquals("SMUnbindWechatPage", unbind.getStringExtra(HostPageActivity.EXTRA_PAGE_NAME));
        assertEquals("小微", unbind.getStringExtra("wx_nickname"));
        // Only the end of the phone cell's url is checked.
        assertTrue(click(page, R.id.account_bind_phone).endsWith("/login/modify/index.php"));
        assertEquals(ACWebViewActivity.class.getName() + " https://account.test/account/logoff.html",
                click(page, R.id.account_cancel_phone));
        // no sub-accounts yet: the host's create page, marked as the first
        assertEquals(HostPageActivity.class.getName() + " SACreatPage", click(page, R.id.account_sub_manager));
        // After a sub-account is added, the same cell opens SAManagerPage, so the choice follows
        // the server's current sub-accounts without reopening the page.
        server.addSubAccount(account, null);
        assertEquals(HostPageActivity.class.getName() + " SAManagerPage", click(page, R.id.account_sub_manager));

        // Changing the password first shows a confirmation dialog; its positive button then starts
        // ACSetPwdActivity.
        page.findViewById(R.id.account_modify_pwd).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent modify = next();
        assertEquals(ACSetPwdActivity.class.getName(), modify.getComponent().getClassName());
    }

    /** Binding WeChat on a device without the app says so. */
    @Test
    public void bindWeChatWithoutTheAppSaysSo() {
        AccountServer server = new AccountServer();
        Gateway.setServer(server);
        SignIn.newAccount(server, "13800000002");
        Activity page = openPage();
        CellTextView wx = page.findViewById(R.id.account_bind_weixin);
        // With no bind on the server, the cell shows the unit_account_gobind_weixin text. A tap
        // then toasts wdaccount_wx_not_install.
        Await.until(() -> page.getString(R.string.unit_account_gobind_weixin).equals(String.valueOf(wx.getText())));
        wx.performClick();
        Await.until(() -> page.getString(R.string.wdaccount_wx_not_install).equals(ShadowToast.getTextOfLatestToast()));
    }
}
