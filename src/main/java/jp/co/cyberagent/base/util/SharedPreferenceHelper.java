package jp.co.cyberagent.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;

/**
 * SharedPreferenceのユーティリティ.
 */
public class SharedPreferenceHelper {
    /** {}. */
    private static final String JSON_EMPTY = "{}";

    /** プリファレンス. */
    private final SharedPreferences mSharedPreferences;

    /**
     * コンストラクタ.
     *
     * @param context {@link Context}
     * @param name preferenceの名前(ファイル名)
     * @param mode privateモード
     */
    public SharedPreferenceHelper(Context context, String name, int mode) {
        // mode is passed straight through. Every helper built with the same name reads and writes
        // the same preference file.
        mSharedPreferences = context.getSharedPreferences(name, mode);
    }

    /** @return SharedPreferences. */
    protected final SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /** @param key key. @return contains */
    protected final boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    /**
     * @param key key
     * @param defValue default
     * @return boolean
     */
    protected final boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    /**
     * @param key key
     * @param value value
     */
    protected final void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so no failure is
        // reported. The same holds for every put and remove here.
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * @param key key
     * @param defValue default
     * @return int
     */
    protected final int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    /**
     * @param key key
     * @param value value
     */
    protected final void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    /**
     * @param key key
     * @param defValue default
     * @return long
     */
    protected final long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    /**
     * @param key key
     * @param value value
     */
    protected final void putLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }

    /**
     * @param key key
     * @param defValue default
     * @return string
     */
    protected final String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    /**
     * @param key key
     * @param value value
     */
    protected final void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    /**
     * @param key key
     */
    protected final void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    /**
     * value を json string とみなしてパースする.
     *
     * @param key key
     * @param targetType json 変換の型
     * @param <T> T
     * @return {@link T}
     */
    protected final <T> T getObject(String key, Class<? extends T> targetType) {
        String json = getString(key, null);
        // A missing key, an empty string and the "{}" marker all read as null. An object that
        // serializes to exactly "{}", such as one whose fields are all null, therefore also reads
        // back as null.
        if (TextUtils.isEmpty(json) || JSON_EMPTY.equals(json)) {
            return null;
        }

        try {
            return JsonUtil.toObject(json, targetType);
        } catch (IOException e) {
            // A stored value that no longer parses into targetType gives null rather than an
            // exception.
            return null;
        }
    }

    /**
     * 値として保存する.
     * json string に変換したもの.
     * 変換結果が空の場合特殊値 "{}" をセットする.
     *
     * @param key key
     * @param value value
     */
    protected final void putObject(String key, Object value) {
        // A null or empty serialization result is stored as the "{}" marker, which getObject
        // treats as no value.
        if (TextUtils.isEmpty(JsonUtil.toJson(value))) {
            putString(key, JSON_EMPTY);
        } else {
            putString(key, JsonUtil.toJson(value));
        }
    }
}
