package com.fenvolin.weishop.account.init;

import com.fenvolin.weishop.account.helper.AccountSession;
import com.fenvolin.weishop.framework.SharedStorage;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.qualator.framework.annotation.CheckTask;
import com.qualator.framework.annotation.TaskDependence;
import com.qualator.framework.init.InitTask;

/**
 * Runs after {@link UnitAccountInitTask}: checks that the account library is initialised (runs the
 * init again when it is not) and that the session the other modules read from the ACCOUNT shared
 * storage matches the account library's own: a live session is written again, a stored session
 * the library no longer has is cleared.
 */
@CheckTask
@TaskDependence(bundles = {"com.fenvolin.weishop.network"})
public class UnitAccountCheckTask extends InitTask {

    @Override
    protected void execute(TaskRuntime taskRuntime) {
        // Re-initialise first so that isLogin below is asked of an initialised library.
        if (!ACHelper.isInit()) {
            AccountSession.getLogger().eu("Account", "check", "result", "notInit");
            UnitAccountInitTask.initAccount();
        }

        // Read before the session is saved or cleared, so the log line reports the state that was
        // found.
        boolean storedLogin = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getBoolean("sp_key_unit_account_isLogin", false);
        boolean login = ACHelper.isLogin();
        // A live login is written again even when already stored. A stored flag without a library
        // login is cleared. When both are false, storage is left alone.
        if (login) {
            AccountSession.saveLoginInfo();
        } else if (storedLogin) {
            AccountSession.clearLoginInfo();
        }
        AccountSession.getLogger().du("Account", "check",
                "login", String.valueOf(login), "storedLogin", String.valueOf(storedLogin));
    }
}
