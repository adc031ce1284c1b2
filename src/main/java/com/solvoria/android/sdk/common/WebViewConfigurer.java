/*
 * Applies one shared WebView setup: the given user agent, JavaScript and pop-up windows, DOM
 * storage, the app cache and overview-style wide viewport layout.
 */
package com.solvoria.android.sdk.common;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.WebViewHelper;

public final class WebViewConfigurer {

    private static final String logTag = "ai";

    private WebViewConfigurer() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configure(WebView webView, String userAgent) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // WebViewの及び、userAgentの設定を実施します。
        WebSettings settings = webView.getSettings();
        // The user agent is set first and logged, so the string actually in use shows in the logs.
        settings.setUserAgentString(userAgent);
        AmLog.d(logTag, "UserAgent = %s", userAgent);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // Password saving is left to WebViewHelper, which gets the settings last.
        WebViewHelper.disableSavePasswordIfUnsafe(settings);
    }

}
