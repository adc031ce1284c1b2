package com.solvoria.android.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferencesの操作を行う親クラス.
 * <p>
 * メソッドはprotectedのため、使う場合はこのクラスを継承してください。
 */
public class PreferenceStore {

    private final SharedPreferences prefs;

    /**
     * コンストラクタ.
     * 
     * @param context Context
     * @param name 保存するファイル名
     * @param mode モード
     */
    public PreferenceStore(Context context, String name, int mode) {
        // Instances built with the same name share one preferences file and see each other's keys.
        prefs = context.getSharedPreferences(name, mode);
    }


    /**
     * Boolean値を取得する
     * 
     * @param key キー
     * @param isDefault デフォルト
     * @return Boolean値 キーが存在しない場合は、デフォルトを返す
     */
    protected final boolean getBoolean(String key, boolean isDefault) {
        // Like every getter here, this throws ClassCastException when the key holds a value of
        // another type.
        return prefs.getBoolean(key, isDefault);
    }

    /**
     * Boolean値を保存する
     * 
     * @param key キー
     * @param value 格納値
     */
    protected final void putBoolean(String key, boolean value) {
        // commit() writes synchronously on the calling thread. Every put is its own commit, so
        // several puts mean several disk writes.
        prefs.edit().putBoolean(key, value).commit();
    }


    /**
     * int値を取得する
     * 
     * @param key キー
     * @param isDefault デフォルト
     * @return int値 キーが存在しない場合は、デフォルトを返す
     */
    protected final int getInt(String key, int isDefault) {
        return prefs.getInt(key, isDefault);
    }

    /**
     * int値を保存する
     * 
     * @param key キー
     * @param value 格納値
     */
    protected final void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }


    /**
     * long値を取得する
     * 
     * @param key キー
     * @param isDefault デフォルト
     * @return long値 キーが存在しない場合は、デフォルトを返す
     */
    protected final long getLong(String key, long isDefault) {
        return prefs.getLong(key, isDefault);
    }

    /**
     * long値を保存する
     * 
     * @param key キー
     * @param value 格納値
     */
    protected final void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }


    /**
     * String値を取得する
     * 
     * @param key キー
     * @param isDefault デフォルト
     * @return String値 キーが存在しない場合は、デフォルトを返す
     */
    protected final String getString(String key, String isDefault) {
        return prefs.getString(key, isDefault);
    }

    /**
     * String値を保存する
     * 
     * @param key キー
     * @param value 格納値
     */
    protected final void putString(String key, String value) {
        // A null value removes the key, so a later getString returns the default.
        prefs.edit().putString(key, value).commit();
    }


    /**
     * 全クリア
     */
    protected final void clear() {
        // Removes every key in the file, including keys written through other instances with the
        // same name.
        prefs.edit().clear().commit();
    }

}
