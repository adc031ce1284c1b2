/*
 * Stores and reads single string values as UTF-8 files in the app's private files directory, one
 * file per key. Each save overwrites the earlier value.
 */
package com.solvoria.android.sdk.common.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 値をキーと同名のアプリ内ファイル(Context#openFileOutput)に1つずつ保存する。
 * ファイル名がキーなので、Context#fileListで保存済みのキーが分かる。
 */
public final class PrefsUtil {

    private static final String TAG = "PrefsUtil";

    private PrefsUtil() {
    }

    /**
     * nullは空文字として保存する。書き込めればtrue。
     */
    public static boolean save(Context context, String key, String value) {
        FileOutputStream out = null;
        try {
            // The key is used directly as the file name, and MODE_PRIVATE truncates any existing
            // file before writing.
            out = context.openFileOutput(key, Context.MODE_PRIVATE);
            IoUtils.writeString(value == null ? "" : value, out, "UTF-8");
            return true;
        } catch (IOException e) {
            AmLog.e(TAG, e);
            return false;
        } finally {
            // Runs on both success and failure. out is still null if opening the file failed.
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * 保存されていなければnull。
     */
    public static String load(Context context, String key) {
        FileInputStream in = null;
        try {
            in = context.openFileInput(key);
            return IoUtils.readToString(in, "UTF-8");
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            AmLog.e(TAG, e);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
