/*
 * Turns login cookies into newline-separated Set-Cookie lines and replays such a string into the
 * WebView CookieManager, scoping each line by its own Domain attribute; it can also wipe that
 * store. The string toCookieString builds is the format setCookies parses.
 */
package com.jalnelix.android.lib.wdaccount.core.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.jalnelix.android.lib.wdaccount.core.model.ACCookie;

import java.util.List;

/**
 * Moves the login cookies into the web views' cookie store. The kept cookie string holds one
 * Set-Cookie line per cookie.
 */
public class CookieUtils {

    public static String toCookieString(List<ACCookie> cookies) {
        if (cookies == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (ACCookie cookie : cookies) {
            // Null entries and cookies with no name are dropped, so a null list or a list of only
            // such entries gives an empty string.
            if (cookie == null || TextUtils.isEmpty(cookie.name)) {
                continue;
            }
            // The newline goes only between entries, never at the start or end.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(cookie.getCookie(false));
        }
        return sb.toString();
    }

    /**
     * Writes each Set-Cookie line for the domain it names.
     */
    public static void setCookies(String strCookie) {
        if (TextUtils.isEmpty(strCookie)) {
            return;
        }
        try {
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            for (String line : strCookie.split("\n")) {
                if (TextUtils.isEmpty(line.trim())) {
                    continue;
                }
                String domain = null;
                for (String part : line.split(";")) {
                    String p = part.trim();
                    // The attribute name is matched case-insensitively; if a line names Domain
                    // more than once, the last one wins.
                    if (p.regionMatches(true, 0, "Domain=", 0, 7)) {
                        domain = p.substring(7);
                    }
                }
                // A line with no Domain, or whose domain was written as the text null, cannot be
                // tied to a URL and is skipped.
                if (TextUtils.isEmpty(domain) || "null".equals(domain)) {
                    continue;
                }
                String host = domain.startsWith(".") ? domain.substring(1) : domain;
                manager.setCookie("https://" + host, line.trim());
            }
            // Writes the store to persistent storage once, after all lines are set.
            manager.flush();
        } catch (Exception e) {
            // A CookieManager failure is logged and not rethrown.
            AccountUtils.getLogger().e("setCookies failed: " + e.getMessage());
        }
    }

    public static void clearAppCookies() {
        try {
            CookieManager manager = CookieManager.getInstance();
            manager.removeAllCookies(null);
            manager.flush();
        } catch (Exception e) {
            AccountUtils.getLogger().e("clearCookies failed: " + e.getMessage());
        }
    }
}
