// Stand-in for the ID-card quality SDK's licence client (not served; the SDK ships it under this
// short name). a() names the manager, c() asks the licence service for a licence for the given
// context and stores it; the stand-in service grants a licence for a year to a well-formed context.
package com.megvii.a;

import android.content.Context;
import android.text.TextUtils;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class b {

    private static final long LICENCE_DURATION = 365L * 24 * 60 * 60 * 1000;

    private final Context context;
    private final boolean isCn;
    private IDCardQualityLicenseManager manager;

    public b(Context context, boolean isCn) {
        this.context = context;
        this.isCn = isCn;
    }

    public void a(IDCardQualityLicenseManager manager) {
        this.manager = manager;
    }

    public void c(String contextData) {
        if (manager == null || TextUtils.isEmpty(contextData) || !contextData.contains("uuid=")) {
            return;
        }
        manager.setLicense(System.currentTimeMillis() + LICENCE_DURATION);
    }
}
