/*
 * Stores OkHttp cookies in, and loads them from, the Android WebView CookieManager, so HTTP
 * requests and web views share one cookie store.
 */
package jp.co.cyberagent.base.api;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class WebViewCookieJar implements CookieJar {
    private CookieManager cookieManager;

    public WebViewCookieJar() {
        this.cookieManager = CookieManager.getInstance();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String urlString = url.toString();

        for (Cookie cookie : cookies) {
            // Each cookie is stored under the full request URL in its Set-Cookie text form,
            // attributes included.
            cookieManager.setCookie(urlString, cookie.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String urlString = url.toString();

        String cookiesString = cookieManager.getCookie(urlString);

        if (cookiesString != null && !cookiesString.isEmpty()) {
            //We can split on the ';' char as the cookie manager only returns cookies
            //that match the url and haven't expired, so the cookie attributes aren't included
            String[] cookieHeaders = cookiesString.split(";");
            List<Cookie> cookies = new ArrayList<>(cookieHeaders.length);

            for (String header : cookieHeaders) {
                Cookie cookie = Cookie.parse(url, header);
                // Pieces that Cookie.parse cannot read are skipped instead of failing the request.
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }

            return cookies;
        }

        // A null or empty string from CookieManager means no cookies are sent.
        return Collections.emptyList();
    }
}
