package com.fenvolin.weishop.account.init;

import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.fenvolin.weishop.account.helper.AccountSession;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.qualator.framework.Framework;
import com.qualator.framework.annotation.CheckTask;
import com.qualator.framework.init.InitTask;

/**
 * The last, lowest-priority (P3) start-up check: for a signed-in user whose token was last
 * refreshed more than a day ago, starts an asynchronous token refresh through the account
 * service. The refresh time is the one {@code UnitAccountServiceImpl.startRefreshToken} records
 * (seconds); no recorded refresh (0) never counts as stale.
 */
@CheckTask
public class CheckP3Task extends InitTask {

    /**
     * One day in seconds: 24 * 60 * 60 = 86400. The stored refresh time is also in seconds, so the
     * two compare directly.
     */
    static final long REFRESH_INTERVAL_SECONDS = 24 * 60 * 60;

    @Override
    protected void execute(TaskRuntime taskRuntime) {
        if (!ACHelper.isInit() || !ACHelper.isLogin()) {
            return;
        }
        long lastRefreshTokenTime = WDPreferenceUtils.loadLong(Framework.appContext(),
                "sp_key_last_refresh_token_time", 0);
        // Seconds, to match the stored time. Comparing against milliseconds would make every token
        // look a day old.
        long now = System.currentTimeMillis() / 1000;
        // A refresh exactly 86400 seconds ago still counts as fresh. Only an older one starts a
        // refresh.
        if (lastRefreshTokenTime <= 0 || now - lastRefreshTokenTime <= REFRESH_INTERVAL_SECONDS) {
            return;
        }
        // When the lookup returns null, nothing is refreshed or logged.
        IUnitAccountService service = Framework.service("unitAccount_service");
        if (service != null) {
            AccountSession.getLogger().du("Account", "reToken", "channel", "checkP3");
            service.startRefreshToken();
        }
    }
}
