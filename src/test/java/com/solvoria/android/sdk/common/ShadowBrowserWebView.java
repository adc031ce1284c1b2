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
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * that callback. A page's form (GET, its inputs with their values) is kept: {@link #submit} types into
 * one of its fields and sends it, as a user does on the page shown last.
 */
@Implements(WebView.class)
public class ShadowBrowserWebView extends ShadowWebView {

    @RealObject
    private WebView realView;

    private int generation;

    /** The view showing the last page with a form, that form's address and its inputs. */
    private static ShadowBrowserWebView sFormView;
    private static String sFormAction;
    private static Map<String, String> sFormInputs;

    /** Types [value] into the field [name] of the last page's form and sends it; false while no page shows a form. */
    public static boolean submit(String name, String value) {
        if (sFormView == null || sFormView.wasDestroyCalled()) {
            return false;
        }
        StringBuilder query = new StringBuilder();
        sFormInputs.put(name, value);
        for (Map.Entry<String, String> input : sFormInputs.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(encode(input.getKey())).append('=').append(encode(input.getValue()));
        }
        ShadowBrowserWebView view = sFormView;
        sFormView = null;
        view.browse(sFormAction + query);
        return true;
    }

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

    private void keepForm(String url, String page) throws IOException {
        Matcher form = Pattern.compile("<form action=\"([^\"]*)\"").matcher(page);
        if (!form.find()) {
            return;
        }
        sFormInputs = new LinkedHashMap<String, String>();
        Matcher input = Pattern.compile("<input [^>]*name=\"([^\"]*)\"(?: value=\"([^\"]*)\")?").matcher(page);
        while (input.find()) {
            sFormInputs.put(unescape(input.group(1)), input.group(2) == null ? "" : unescape(input.group(2)));
        }
        sFormAction = new URL(new URL(url), unescape(form.group(1))).toString();
        sFormView = this;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String unescape(String text) {
        return text.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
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
                if (status == 200 && String.valueOf(connection.getContentType()).startsWith("text/html")) {
                    keepForm(url, new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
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
