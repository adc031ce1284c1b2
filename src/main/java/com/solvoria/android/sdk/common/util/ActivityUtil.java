/*
 * Small Activity helpers. isAlive treats null or finishing activities as gone, finishActivity
 * finishes only live ones, and openBrowser starts an ACTION_VIEW intent for a URL and reports
 * false when nothing can handle it.
 */
package com.solvoria.android.sdk.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Activityの操作。
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static void finishActivity(Activity activity) {
        if (isAlive(activity)) {
            activity.finish();
        }
    }

    /**
     * URLをブラウザで開く。開けなければfalse。
     */
    public static boolean openBrowser(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required when context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
