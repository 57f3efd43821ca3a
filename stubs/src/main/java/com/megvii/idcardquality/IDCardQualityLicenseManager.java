// Stand-in for the ID-card quality SDK's licence manager (not served): the licence (an expiry time)
// is kept in SharedPreferences; checkCachedLicense answers it while it is valid and 0 otherwise, so
// the capture page opens only with a valid licence.
package com.megvii.idcardquality;

import android.content.Context;
import android.content.SharedPreferences;

public class IDCardQualityLicenseManager {

    private static final String PREFS = "megvii_idcard_licence";

    private final Context context;

    public IDCardQualityLicenseManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * @return the licence's expiry time in ms, or 0 when there is none or it has expired
     */
    public long checkCachedLicense() {
        long expiry = prefs().getLong("expiry", 0L);
        return expiry > System.currentTimeMillis() ? expiry : 0L;
    }

    /**
     * The request context the licence client sends to the licence service.
     */
    public String getContext(String uuid) {
        return "uuid=" + uuid + "&package=" + context.getPackageName() + "&sdk=idcardquality";
    }

    /**
     * Stores a licence the licence client obtained (expiry time in ms).
     */
    public void setLicense(long expiry) {
        prefs().edit().putLong("expiry", expiry).apply();
    }
}
