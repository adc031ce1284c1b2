package com.solvoria.android.sdk.common.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

public class WebViewHelper {

    /**
     * The leading and trailing spaces make each entry match only as a whole space-separated token
     * in the user agent.
     */
    private static final String[] UNSAFE_USER_AGENTS = new String[] { " P-07C ", " 003P ", " P-01D " };

    /**
     * Disables saving passwords below API 18 on devices whose user agent matches one of the listed models.
     * 
     * @param settings WebSettings
     * @return true when the device matched and saving passwords was disabled.
     */
    public static boolean disableSavePasswordIfUnsafe(WebSettings settings) {
        // On API 18 and later, settings are never touched.
        if (Build.VERSION.SDK_INT >= 18) {
            return false;
        }
        String userAgent = settings.getUserAgentString();
        if (TextUtils.isEmpty(userAgent)) {
            return false;
        }
        for (String unsafeUA : UNSAFE_USER_AGENTS) {
            if (userAgent.contains(unsafeUA)) {
                // The first matching model disables saving and ends the search.
                settings.setSavePassword(false);
                return true;
            }
        }
        return false;
    }
}
