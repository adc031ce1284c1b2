/*
 * Shows a message as a short toast.
 */
package com.solvoria.android.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * トーストの表示。
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * contextがnull(Activity終了後)なら何もしない。
     */
    public static void show(Context context, String message) {
        if (context == null) {
            return;
        }
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
