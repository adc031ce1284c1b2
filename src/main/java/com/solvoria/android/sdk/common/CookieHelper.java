/*
 * Static helpers that read, write, clear and move WebView cookies for the SDK's auth domains.
 * Writers build cookie strings with optional Domain and Path attributes and pass them to
 * CookieManager, either directly or through CookieDebugUtils. The two writers that call
 * CookieManager directly create the CookieSyncManager first and flush it afterwards.
 * getDssoCookieValue parses the cookie header for one URL back into named values. transferCookies
 * and restoreCookies move cookies between the WebView store and NativeCookieStore: transfer saves
 * bid- cookies to the native store and puts one P cookie per listed domain back into the WebView,
 * and restore writes saved cookies back.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.NativeCookieStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Cookie helper
 */
final class CookieHelper {
    public static final String TAG = "f";

    private CookieHelper() {
        super();
    }

    /**
     * Clearing overwrites the ticket cookie with an empty value rather than removing it; the log
     * shows the cookie before that.
     */
    public static void clearTicketCookie(Context context){
        logAuthCookie(context);
        setTicketCookie(context, "");
    }

    // ticket cookieをセットする
    public static void setTicketCookie(Context context, String ticket) {
        // Set against the dauth server URL but scoped by Domain to the user domain with Path=/.
        // With ticket t the string is NAME=t;Domain=...;Path=/.
        com.solvoria.android.sdk.common.util.CookieDebugUtils.setCookie(context, Constants.DAUTH_SERVER_URL,
                Constants.TICKET_COOKIE_NAME + "=" + ticket + ";Domain=" + Constants.USER_AMEBA_DOMAIN + ";Path=/");

        // A non-empty ticket is logged only as ***.
        AmLog.d(TAG, "domain : %s, ticket : %s", Constants.TICKET_COOKIE_NAME , TextUtils.isEmpty(ticket) ? "" : "***");

        logAuthCookie(context);
    }




    private static void logAuthCookie(Context context) {
        AmLog.d(TAG, "AuthCookie:",
                com.solvoria.android.sdk.common.util.CookieDebugUtils.getCookie(context, Constants.DAUTH_SERVER_URL)
        );
    }

    /**
     * Clears by writing empty _login_sig and N values rather than deleting the cookies.
     */
    public static void clearAmebaCookies(Context context) {
        logAmebaCookies(context);
        setAmebaCookies(context,"","");
    }


    /**
     * Both strings carry a Domain attribute but no Path.
     */
    private static void setAmebaCookies(Context context, String _login_sig, String n) {
        String domain = com.solvoria.android.sdk.common.util.CookieDebugUtils.toUrl(Constants.AMEBA_DOMAIN);
        com.solvoria.android.sdk.common.util.CookieDebugUtils.setCookie(context, domain,
                "_login_sig" + "=" + _login_sig + ";Domain=" + Constants.AMEBA_DOMAIN + ";");
        com.solvoria.android.sdk.common.util.CookieDebugUtils.setCookie(context, domain,
                "N" + "=" + n + ";Domain=" + Constants.AMEBA_DOMAIN + ";");

        logAmebaCookies(context);
    }


    private static void logAmebaCookies(Context context) {

        // In release builds this returns before any cookie is read.
        if(!Config.IS_DEBUG){
            return;
        }

        String domain = com.solvoria.android.sdk.common.util.CookieDebugUtils.toUrl(Constants.AMEBA_DOMAIN);
        AmLog.d(TAG, "AmebaCookie:",
                com.solvoria.android.sdk.common.util.CookieDebugUtils.getCookie(context, domain)
        );
    }


    /**
     * Resetting tstate cookie is here.
     */
    public static void resetTstateCookie(Context context) {
        // Both branches reset tstate the same way; debug builds also log the dauth cookies before
        // and after.
        if (Config.IS_DEBUG) {
            logDauthCookies();
            setTstateCookie(context,"");
            logDauthCookies();
        } else {
            setTstateCookie(context, "");
        }
    }


    private static void setTstateCookie(Context context,String tstate) {

        // CookieSyncManager.getInstance throws unless createInstance has run first, so this call
        // must come first.
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager syncManager = CookieSyncManager.getInstance();

        // Writes only tstate=value for the dauth domain, with no Domain or Path attribute.
        cookieManager.setCookie(Constants.DAUTH_SERVER_DOMAIN, "tstate=" + tstate);

        // Flushes cookies to storage, blocks the calling thread for 100 ms, then restarts
        // background syncing.
        syncManager.sync();
        SystemClock.sleep(100);
        syncManager.startSync();

    }

    public static void logDauthCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        AmLog.d(TAG, "logDauthCookies cookie = %s", cookieManager.getCookie(Constants.DAUTH_SERVER_DOMAIN));
    }


    private static void setDssoCookie(CookieManager cookieManager , String name, String value) {
        setCookieWithAttributes(cookieManager, Constants.DSSO_SERVER_URL, Constants.DSSO_DOMAIN, "/", name, value);
    }

    /**
     * params must not be null. Each entry becomes a DSSO cookie with Path=/, and an empty map
     * still runs the sync.
     */
    public static void setCookies(Context context,Map<String,String> params) {

        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager syncManager = CookieSyncManager.getInstance();


        Set<Map.Entry<String, String>> set = params.entrySet();

        for(Map.Entry<String, String> entry : set){
            setDssoCookie(cookieManager,entry.getKey(),entry.getValue());
        }

        syncManager.sync();
        SystemClock.sleep(100);
        syncManager.startSync();

    }

    /**
     * Domain and Path are appended only when non-empty. For example, name a, value 1, domain d and
     * path / give a=1;Domain=d;Path=/.
     */
    private static void setCookieWithAttributes(CookieManager cookieManager, String domainURL,String domain, String path, String name, String value) {

        StringBuilder builder = new StringBuilder();
        builder.append(name);
        builder.append("=");
        builder.append(value);
        if (!TextUtils.isEmpty(domain)) {
            builder.append(";Domain=").append(domain);
        }
        if (!TextUtils.isEmpty(path)) {
            builder.append(";Path=").append(path);
        }
        cookieManager.setCookie(domainURL, builder.toString());
    }

    /**
     * WebView からクッキーを取得します
     *
     * @param domainURL
     * @param domain
     * @param path
     */
    private static List<BasicClientCookie> getWebViewCookies(String domainURL,String domain,String path) {

        List<BasicClientCookie> cookies = null;

        CookieManager cookieManager = CookieManager.getInstance();
        String strCookiesFull = cookieManager.getCookie(domainURL);
        AmLog.d(TAG, "getWebViewCookies strCookiesFull : %s", strCookiesFull);




        // No cookie header for the URL gives an empty list, not null.
        if (TextUtils.isEmpty(strCookiesFull)) {
            return Collections.emptyList();
        }

        cookies = new ArrayList<BasicClientCookie>();

        // 一つずつ処理して cookie を作成

        String[] strCookies = strCookiesFull.split(";");

        // For a header like a=1; b=x=y, each part is trimmed and split at the first = only, so b
        // keeps x=y. A part without = is skipped.
        for (String _strCookie : strCookies) {
            String strCookie = _strCookie.trim();

            // cookie をパースする
            String[] cookieSplit = strCookie.split("=", 2);

            AmLog.d(TAG,"getWebViewCookies nameValuePair : %s", strCookie);

            if (cookieSplit.length == 2) {
                BasicClientCookie cookie = new BasicClientCookie(cookieSplit[0], cookieSplit[1]);
                // 汎用 Cookie は指定ドメインの web view から取得したものなので
                // アクセスドメインと同じものが決め打ちで設定される
                cookie.setDomain(domain);
                cookie.setPath(path);
                cookies.add(cookie);
            }
        }

        return cookies;
    }

    /**
     * Returns the first DSSO cookie value with this name. Returns null when the name is null or
     * empty, or when no cookie matches.
     */
    public static String getDssoCookieValue(String name) {
        List<BasicClientCookie> cookies = getWebViewCookies(Constants.DSSO_SERVER_URL, Constants.DSSO_DOMAIN, "/");

        if (cookies == null || TextUtils.isEmpty(name)) {
            return null;
        }

        for (Cookie c : cookies) {
            if (name.equals(c.getName())) {
                return c.getValue();
            }
        }

        return null;
    }



    /**
     * Order matters: the P cookies are read before CookieDebugUtils.clearCookies runs and are
     * written back after it. The native store is cleared before the bid- cookies are saved, so it
     * holds only this run's bid- cookies.
     */
    public static void transferCookies(Context context) {
        // P cookieを自分の端末内にコピーする
        Map<String, Cookie> allPCookies = collectCookiesByName(context, Constants.P_COOKIE_DOMAIN_LIST, "P");

        NativeCookieStore store = new NativeCookieStore(context);
        store.clear();

        // BID cookieをコピーする
        List<Cookie> bidCookies = filterCookiesByPrefix(context, Constants.BID_COOKIE_DOMAIN, "bid-");
        store.save(bidCookies);

        com.solvoria.android.sdk.common.util.CookieDebugUtils.clearCookies(context);
        com.solvoria.android.sdk.common.util.CookieDebugUtils.setCookies(context, allPCookies);

    }


    /**
     * Keyed by the URL built from each domain. Each domain contributes at most its first cookie
     * with exactly this name, and a domain without one adds nothing.
     */
    private static Map<String, Cookie> collectCookiesByName(Context context, List<String> domains, String cookieName) {

        Map<String, Cookie> list = new HashMap<String, Cookie>();

        for (String domain : domains) {
            String cookieUrl = com.solvoria.android.sdk.common.util.CookieDebugUtils.toUrl(domain);

            for (Cookie cookie : com.solvoria.android.sdk.common.util.CookieDebugUtils.getCookies(context, cookieUrl, domain, "/")) {
                if (cookieName.equals(cookie.getName())) {
                    list.put(cookieUrl, cookie);
                    break;
                }

            }
        }
        return list;
    }

    /**
     * Keeps every cookie on the given domain whose name starts with the prefix; a null prefix
     * yields an empty list.
     */
    private static List<Cookie> filterCookiesByPrefix(Context context, String domains, String prefix) {

        List<Cookie> list = new ArrayList<Cookie>();

        String cookieUrl = com.solvoria.android.sdk.common.util.CookieDebugUtils.toUrl(domains);

        for (Cookie cookie : com.solvoria.android.sdk.common.util.CookieDebugUtils.getCookies(context, cookieUrl, domains, "/")) {
            if (prefix != null && cookie.getName().startsWith(prefix)) {
                list.add(cookie);
            }
        }
        return list;
    }


    /**
     * Writes saved cookies back one per call, each in a single-entry map keyed by the URL of that
     * cookie's domain. This way, two cookies sharing a domain do not overwrite each other in one
     * map. A null load writes nothing.
     */
    public static void restoreCookies(Context context) {
        NativeCookieStore store = new NativeCookieStore(context);
        List<Cookie> pCookies = store.load();

        if (pCookies != null) {
            for (int k = 0; k < pCookies.size(); k++) {
                Cookie cookie = pCookies.get(k);
                Map<String, Cookie> cookies = new HashMap<String, Cookie>();
                cookies.put(com.solvoria.android.sdk.common.util.CookieDebugUtils.toUrl(cookie.getDomain()), cookie);
                com.solvoria.android.sdk.common.util.CookieDebugUtils.setCookies(context, cookies);
            }
        }

    }


}
