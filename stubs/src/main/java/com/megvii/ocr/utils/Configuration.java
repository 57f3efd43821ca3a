// Stand-in for the ID-card quality SDK's settings (not served): kept in SharedPreferences, read by
// the stand-in capture page.
package com.megvii.ocr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Configuration {

    private static final String PREFS = "megvii_ocr_configuration";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 1 front (portrait side), 2 back (emblem side).
     */
    public static void setCardType(Context context, int cardType) {
        prefs(context).edit().putInt("cardType", cardType).apply();
    }

    public static int getCardType(Context context) {
        return prefs(context).getInt("cardType", 1);
    }

    public static void setInIDCard(Context context, float value) {
        prefs(context).edit().putFloat("inIDCard", value).apply();
    }

    public static void setInBound(Context context, float value) {
        prefs(context).edit().putFloat("inBound", value).apply();
    }

    public static void setInClear(Context context, float value) {
        prefs(context).edit().putFloat("inClear", value).apply();
    }

    public static void setIsIgnoreHighlight(Context context, boolean value) {
        prefs(context).edit().putBoolean("isIgnoreHighlight", value).apply();
    }

    public static void setIsIgnoreShadow(Context context, boolean value) {
        prefs(context).edit().putBoolean("isIgnoreShadow", value).apply();
    }

    /**
     * A per-install id, made once.
     */
    public static String getUUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
