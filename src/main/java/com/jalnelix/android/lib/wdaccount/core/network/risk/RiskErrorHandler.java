/*
 * Rewrites account exceptions that carry risk-control codes in place. Code 420064 keeps its code
 * and gets a fixed link as its message. Code 50 with sub-code 1 or 2 becomes -1000000, gets the
 * marker message "ACRiskControl", and has its data parsed as ACRiskInfo so its redirect URL can go
 * to the configured risk listener. Subclasses supply openUrl to show the risk page.
 */
package com.jalnelix.android.lib.wdaccount.core.network.risk;

import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.core.model.ACRiskInfo;

/**
 * 风险控制错误处理器,子类需要实现打开风控页面的逻辑，即在openUrl方法中实现
 */

public abstract class RiskErrorHandler {
    public void handleError(ACException exception) {
        if (exception == null) {
            return;
        }
        // Only code 420064, or code 50 with sub-code 1 or 2, is handled. Any other code, including
        // 50 with sub-code 3, leaves the exception untouched.
        if (exception.getCode() == 420064 ||
                (exception.getCode() == 50 && (exception.getSubCode() == 1 || exception.getSubCode() == 2))) {
            exception.setCode(exception.getCode() == 420064 ? 420064 : -1000000);
            // This runs after setCode, so it tests the rewritten code. For example, 50/1 has
            // already become -1000000 here, so it gets "ACRiskControl" instead of the link.
            exception.setMessage(exception.getCode() == 420064 ? "https://short.example/risk" : "ACRiskControl");
            if (exception.getCode() != 420064) {
                try {
                    // Data that is not a String fails this cast and, like a JSON parse error, is
                    // only printed by the catch below. A null parse result skips the listener
                    // entirely.
                    ACRiskInfo acRiskInfo = ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson((String) exception.getData(),
                            ACRiskInfo.class);
                    if (acRiskInfo != null) {
                        String redirectUrl = acRiskInfo.getRedirect();
                        // The second argument to onRisk is always an empty string.
                        ACCoreConfig.getInstance().getRiskListener().onRisk(redirectUrl, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开风控界面，根据实际逻辑实现该方法
     *
     * @param redirectUrl 风控url
     */
    public abstract void openUrl(String redirectUrl);
}
