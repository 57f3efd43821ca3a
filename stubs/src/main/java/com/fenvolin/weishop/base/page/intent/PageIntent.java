// Stand-in for the host base library's page intent: opens a page by its name through the host's
// page bus ("boostbus_service"), with optional extras.
package com.fenvolin.weishop.base.page.intent;

import android.content.Context;
import android.os.Bundle;

import com.fenvolin.weishop.boostbus.api.IBoostbusService;
import com.qualator.framework.Framework;

public class PageIntent {

    private final Context mContext;
    private final String mPageName;
    private final Bundle mExtras = new Bundle();

    private PageIntent(Context context, String pageName) {
        mContext = context;
        mPageName = pageName;
    }

    public static PageIntent page(Context context, String pageName) {
        return new PageIntent(context, pageName);
    }

    public PageIntent putExtras(Bundle extras) {
        if (extras != null) {
            mExtras.putAll(extras);
        }
        return this;
    }

    public void open() {
        IBoostbusService service = Framework.service("boostbus_service");
        if (service == null) {
            throw new IllegalStateException("no page service to open " + mPageName);
        }
        Context context = mContext != null ? mContext : Framework.appContext();
        service.openPage(context, mPageName, mExtras);
    }
}
