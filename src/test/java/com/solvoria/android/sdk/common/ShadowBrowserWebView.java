package com.solvoria.android.sdk.common;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Test helper: a WebView that browses over HTTP like a real one, so the SDK's WebViewClients see
 * the pages of the sign-in stand-in. A load is posted to the main looper; each hop reports
 * onPageStarted, server redirects go through shouldOverrideUrlLoading, the last page reports
 * onPageFinished, and a failed connection reports onReceivedError. Cookies are WebKit's
 * CookieManager's (through the default CookieHandler once the SDK has set it). No script runs; the SDK's own
 * logout page, whose script only removes local storage and goes to its callback, is followed to
 * that callback.
 */
@Implements(WebView.class)
public class ShadowBrowserWebView extends ShadowWebView {

    @RealObject
    private WebView realView;

    private int generation;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        browse(url);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        if (WebLogoutHelper.LOGOUT_HTML.equals(data)) {
            browse(AuthUrls.logoutSuccessUrl);
        }
    }

    @Implementation
    protected void stopLoading() {
        generation++;
    }

    private void browse(final String url) {
        final int load = ++generation;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                navigate(url, load);
            }
        });
    }

    private boolean current(int load) {
        return load == generation && !wasDestroyCalled();
    }

    private void navigate(String url, int load) {
        WebViewClient client = getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
        for (int hop = 0; hop < 10 && current(load); hop++) {
            client.onPageStarted(realView, url, null);
            if (!current(load)) {
                return;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                boolean ownCookies = CookieHandler.getDefault() == null;
                String cookie = CookieManager.getInstance().getCookie(url);
                if (ownCookies && cookie != null) {
                    connection.setRequestProperty("Cookie", cookie);
                }
                int status = connection.getResponseCode();
                String setCookie = connection.getHeaderField("Set-Cookie");
                if (ownCookies && setCookie != null) {
                    CookieManager.getInstance().setCookie(url, setCookie);
                }
                String location = connection.getHeaderField("Location");
                if (status / 100 == 3 && location != null) {
                    String next = new URL(new URL(url), location).toString();
                    if (location.contains("#")) {
                        next = next.substring(0, next.indexOf('#')) + location.substring(location.indexOf('#'));
                    }
                    if (client.shouldOverrideUrlLoading(realView, next)) {
                        return;
                    }
                    url = next;
                    continue;
                }
                client.onPageFinished(realView, url);
                return;
            } catch (IOException e) {
                client.onReceivedError(realView, WebViewClient.ERROR_CONNECT, e.toString(), url);
                return;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
