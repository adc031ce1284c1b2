/*
 * Holds a single check for strings with visible content.
 */
package com.solvoria.android.sdk.common.util;

/**
 * 文字列の判定。
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * nullでも空白だけでもなければtrue。
     */
    public static boolean isNotBlank(String value) {
        // trim strips characters up to space, so "  \t" gives false.
        return value != null && value.trim().length() > 0;
    }
}
