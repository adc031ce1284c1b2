/*
 * Reads, writes and clears cookies in the WebView's CookieManager, syncing through
 * CookieSyncManager after each write. getCookies parses the cookie header for a URL into Apache
 * Cookie objects stamped with a given domain and path. setCookies writes such objects back one URL
 * at a time, so cookies can move between the WebView store and code that uses Apache cookies.
 * buildCookieString formats a full Set-Cookie value with a GMT expiry date.
 */
package com.solvoria.android.sdk.common.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * WebViewのcookie(CookieManager)の読み書き。
 */
public final class CookieDebugUtils {

    private CookieDebugUtils() {
    }

    /**
     * ドメインからcookie設定用のURLを作る。例: "example.com" → "https://example.com/"。
     */
    public static String toUrl(String domain) {
        // A leading dot, as in ".example.com", is dropped so the host fits in a URL. The result
        // always uses https with path "/".
        String host = domain.startsWith(".") ? domain.substring(1) : domain;
        return "https://" + host + "/";
    }

    public static void setCookie(Context context, String url, String value) {
        // createInstance must run before CookieSyncManager.getInstance, which fails if no instance
        // exists. Calling it again reuses the existing instance.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setCookie(url, value);
        // sync pushes the in-memory change to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

    public static String getCookie(Context context, String url) {
        CookieSyncManager.createInstance(context);
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * ログ用のcookie文字列。
     */
    public static String getCookieInfo(Context context, String url) {
        return url + " : " + getCookie(context, url);
    }

    /**
     * Set-Cookieヘッダの値を組み立てる。
     */
    public static String buildCookieString(String name, String value, Date expires, String path,
            String domain, boolean secure) {
        // Locale.US keeps day and month names in English, and the GMT zone matches the literal
        // 'GMT' suffix, whatever the device locale or zone.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder builder = new StringBuilder();
        builder.append(name).append('=').append(value);
        // expires is always written, so a date is required. For example, name "a", value "1", path
        // "/", domain null and secure true give "a=1; expires=...; path=/; secure".
        builder.append("; expires=").append(format.format(expires));
        if (path != null) {
            builder.append("; path=").append(path);
        }
        if (domain != null) {
            builder.append("; domain=").append(domain);
        }
        if (secure) {
            builder.append("; secure");
        }
        return builder.toString();
    }

    /**
     * urlで送られるcookieを、指定のdomainとpathを持つCookieとして返す。
     */
    public static List<Cookie> getCookies(Context context, String url, String domain, String path) {
        List<Cookie> cookies = new ArrayList<Cookie>();
        String all = getCookie(context, url);
        // CookieManager returns null when the URL has no cookies, which yields the empty list.
        if (all == null) {
            return cookies;
        }
        for (String pair : all.split(";")) {
            // The header looks like "a=1; b=2". trim removes the space after each semicolon, and
            // the limit of 2 keeps any '=' inside a value, so "t=x=y" gives name "t" and value
            // "x=y".
            String[] nameValue = pair.trim().split("=", 2);
            // Pieces without '=' are skipped.
            if (nameValue.length == 2) {
                BasicClientCookie cookie = new BasicClientCookie(nameValue[0], nameValue[1]);
                // The header carries no domain or path, so the caller's values are set on every
                // cookie.
                cookie.setDomain(domain);
                cookie.setPath(path);
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * URLごとのcookieを設定する。
     */
    public static void setCookies(Context context, Map<String, Cookie> cookies) {
        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            Cookie cookie = entry.getValue();
            // Only name, value, domain and path are written. No expires or secure attribute
            // reaches the WebView.
            setCookie(context, entry.getKey(), cookie.getName() + "=" + cookie.getValue()
                    + "; domain=" + cookie.getDomain() + "; path=" + cookie.getPath());
        }
    }

    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        // Removes every cookie of every site in the WebView store, not only those set here.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
