/*
 * Builds the WebView user agent from the default user agent string, the developer's addition from
 * Config and fixed platform and SDK tags.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.util.AppInfoUtil;

class UserAgentBuilder {

    /**
     * WebViewのUserAgentに追加が必要な以下の情報を付加します。
     * <ul>
     *     <li>CaWebApp/[version] (scheme)</li>
     *     <li>AmbSdk/[sdk.version]</li>
     * </ul>
     * @param context
     * @return UserAgent
     */
    public static String buildUserAgent(Context context) {
        // 既存のUserAgent取得
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        StringBuilder userAgent = new StringBuilder(settings.getUserAgentString());
        // The WebView is created only to read its default user agent and is destroyed at once.
        webView.destroy();

        // 開発者指定のUserAgent追加情報以降
        String additionalUserAgent = Config.USER_AGENT;
        if (!TextUtils.isEmpty(additionalUserAgent)) {
            userAgent.append(' ');

            // For example, a USER_AGENT of "MyApp/${versionName}" and version name 2.0 give
            // "MyApp/2.0"; without the placeholder the value is appended as it is.
            if (additionalUserAgent.contains("${versionName}")) {
                userAgent.append(additionalUserAgent.replace("${versionName}",
                        AppInfoUtil.getVersionName(context)));
            } else {
                userAgent.append(additionalUserAgent);
            }
        }

        // プラットフォームの追加情報
        userAgent.append(" CaWebApp/1.1 (")
                .append(AuthUrls.getAppScheme())
                .append(';')
                .append(AppInfoUtil.getVersionName(context))
                .append(";ja)");

        // SDKバージョンの追加情報
        userAgent.append(" AmbSdk/1.1 (")
                .append(Solvoria.getSdkVersion())
                .append(')');
        // A result then reads like "<default> MyApp/2.0 CaWebApp/1.1 (scheme;2.0;ja) AmbSdk/1.1
        // (sdk)", with one space before each added part.
        return userAgent.toString();
    }
}
