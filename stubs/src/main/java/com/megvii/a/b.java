// Stand-in for the ID-card quality SDK's licence client (not served; the SDK ships it under this
// short name). a() names the manager, c() asks the licence service for a licence for the given
// context: the licence service is not to be had here, so every request is refused and no licence
// is ever stored.
package com.megvii.a;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class b {

    public b(Context context, boolean isCn) {
    }

    public void a(IDCardQualityLicenseManager manager) {
    }

    public void c(String contextData) {
        // refused: no licence for any context
    }
}
