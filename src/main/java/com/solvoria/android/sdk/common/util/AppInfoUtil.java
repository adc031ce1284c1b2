/*
 * Reads this app's versionName and label from the PackageManager.
 */
package com.solvoria.android.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * このアプリの情報。
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /**
     * versionName。取れなければ空文字。
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data. versionName can be null when the manifest
            // leaves it out.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence, which String.valueOf turns into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
