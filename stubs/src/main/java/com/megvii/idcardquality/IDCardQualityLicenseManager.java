// Stand-in for the ID-card quality SDK's licence manager (not served): it holds no licence, since the
// licence service stand-in refuses every request, so checkCachedLicense always answers 0 and the
// capture page never opens.
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {

    private final Context context;

    public IDCardQualityLicenseManager(Context context) {
        this.context = context;
    }

    /**
     * @return the licence's expiry time in ms; 0: there is no licence
     */
    public long checkCachedLicense() {
        return 0L;
    }

    /**
     * The request context the licence client sends to the licence service.
     */
    public String getContext(String uuid) {
        return "uuid=" + uuid + "&package=" + context.getPackageName() + "&sdk=idcardquality";
    }
}
