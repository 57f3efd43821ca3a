package com.jalnelix.android.lib.wdaccount.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;

/**
 * Recognises the account web pages (login, logout, bind phone) that the web view hands to the
 * native screens, and reads the page to return to after a login they started.
 */
public class ACUriUtils {

    /**
     * Tried in this order, and the first non-empty value wins.
     */
    private static final String[] REDIRECT_KEYS = {"redirect", "redirect_url", "redirectUrl"};

    /** True when the url's host is one of the account hosts in UrlConfig. */
    private static boolean isAccountHost(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        for (String base : new String[]{UrlConfig.ssoHost, UrlConfig.wdDailyHost, UrlConfig.wdPreHost}) {
            // Hosts compare ignoring case. A base without a scheme parses to a null host, which
            // never matches.
            if (host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }

    private static String accountPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!isAccountHost(uri) || uri.getPath() == null) {
            return null;
        }
        // Lowercased, with trailing slashes removed except for a lone "/". For example, "/Login/"
        // becomes "/login". Non-account hosts give null, so every check below is false for them.
        String path = uri.getPath().toLowerCase();
        while (path.endsWith("/") && path.length() > 1) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /** The account login page: /login, /login/index.php or /login/index.html. */
    public static boolean isLoginUrl(String url) {
        String path = accountPath(url);
        return path != null && (path.equals("/login") || path.equals("/login/index.php") || path.equals("/login/index.html"));
    }

    /** The account logout page: /login/logout(.php|.html) or /logout. */
    public static boolean isLogoutUrl(String url) {
        String path = accountPath(url);
        // A prefix match, so any path beginning with "/login/logout" counts.
        return path != null && (path.equals("/logout") || path.startsWith("/login/logout"));
    }

    /** The account bind-phone page: /login/bindphone… or /login/bind-phone…. */
    public static boolean isBindPhoneUrl(String url) {
        String path = accountPath(url);
        return path != null && (path.startsWith("/login/bindphone") || path.startsWith("/login/bind-phone")
                || path.startsWith("/login/bind_phone"));
    }

    /**
     * The page to open after login: the redirect parameter of the intercepted login url, or null
     * when there is none.
     */
    public static String getRedirectUrl() {
        String url = ACDataManager.INSTANCE.getInterceptLoginUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String key : REDIRECT_KEYS) {
                // getQueryParameter decodes the value, and throws for non-hierarchical urls, which
                // the catch handles.
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Exception ignored) {
            // not a hierarchical url: no redirect
        }
        return null;
    }
}
