/*
 * Converts objects to and from JSON through a single Parser chosen once when the class is
 * initialized. Gson is used when its class loads, JSONIC otherwise, and initialization fails if
 * neither loads. toJson returns null when the library throws its exception. fromJsonOrThrow logs
 * parse errors and wraps them in IOException. fromJson turns that IOException into null.
 */
package com.solvoria.android.sdk.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

/**
 * JSON変換処理をするクラス.
 * <p>
 * GsonまたはJSONICのうち、存在する方を使用します.
 * <p>
 * このクラスは<code>JSON.encode</code>/<code>JSON.decode</code>メソット相当を
 * 持ちますが、エラーの結果が異なります。
 */
public class JsonHelper {
    /**
     * Shared by the warning logs of both parser implementations.
     */
    private static final String TAG = "l";

    /**
     * Only static methods are offered, so no instances are created.
     */
    private JsonHelper() {
    }

    /**
     * createParser runs once during class initialization. If it throws, the class fails to
     * initialize and later uses of JsonHelper fail as well.
     */
    private static final Parser parser = createParser();

    /**
     * JSONに変換する.
     *
     * @param src JSONにしたいBeanのインスタンス
     */
    public static String toJson(Object src) {
        // Returns null when the chosen library reports a failure (JsonIOException for Gson,
        // JSONException for JSONIC).
        return parser.toJson(src);
    }

    /**
     * JSONからBeanに変換する.
     *
     * @param json string of JSON
     * @param classOfT class instance
     * @param <T> class of Bean
     * @return instance of Bean
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return fromJsonOrThrow(json, classOfT);
        } catch (IOException e) {
            // Callers of this method see only null on failure; fromJsonOrThrow exposes the cause.
            return null;
        }
    }

    /**
     * JSONからBeanに変換する.
     * 失敗するとIOExceptionが出ます。
     *
     * @param json string of JSON
     * @param classOfT class instance
     * @param <T> class of Bean
     * @return instance of Bean
     */
    public static <T> T fromJsonOrThrow(String json, Class<T> classOfT) throws IOException {
        return parser.fromJson(json, classOfT);
    }

    /**
     * Gson is checked first, so it is used whenever both libraries are on the classpath.
     * Class.forName tests at run time whether the class can actually be loaded.
     */
    private static Parser createParser() {
        try {
            // Gsonがあれば使う
            Class.forName("com.google.gson.Gson");
            return new GsonParser();
        } catch (ClassNotFoundException e) {
            try {
                // JSONICがあれば使う
                Class.forName("net.arnx.jsonic.JSON");
                return new JsonicParser();
            } catch (ClassNotFoundException e1) {
                // This exception escapes from the static initializer of the parser field.
                throw new IllegalStateException("need Gson or JSONIC.");
            }
        }
    }


    // ////////////////////////////////////////////////////////////
    // inner classes
    // ////////////////////////////////////////////////////////////

    /**
     * JSON→Object/Object→JSON 変換のためのIF.
     */
    private interface Parser {

        /**
         * JSONに変換する
         *
         * @param src JSONにしたいBeanのインスタンス
         */
        String toJson(Object src);

        /**
         * JSONからBeanに変換する.
         *
         * @param jsonStr string of JSON
         * @param clazz class of Bean
         * @return Beanのインスタンス
         */
        <T> T fromJson(String jsonStr, Class<T> clazz) throws IOException;

    }

    /**
     * JSONIC実装.
     */
    private static class JsonicParser implements Parser {

        @Override
        public String toJson(Object src) {
            try {
                return JSON.encode(src);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public <T> T fromJson(String jsonStr, Class<T> clazz) throws IOException {
            try {
                // Only JSONException is converted to IOException; other runtime exceptions from
                // JSONIC pass through unchanged.
                return JSON.decode(jsonStr, clazz);
            } catch (JSONException e) {
                AmLog.w(TAG, "JsonicParser#toObject : message = " + e.getMessage());
                e.printStackTrace();
                throw new IOException(e);
            }
        }

    }

    /**
     * Gson実装
     */
    private static class GsonParser implements Parser {

        /**
         * One Gson instance is shared by every call, which works because Gson instances are
         * thread-safe.
         */
        private static final Gson gson = new Gson();

        @Override
        public String toJson(Object src) {
            try {
                return gson.toJson(src);
            } catch (JsonIOException e) {
                return null;
            }
        }

        @Override
        public <T> T fromJson(String jsonStr, Class<T> clazz) throws IOException {
            try {
                // JsonSyntaxException and JsonIOException are handled identically. Any other
                // runtime exception from Gson propagates unchanged.
                return gson.fromJson(jsonStr, clazz);
            } catch (JsonSyntaxException e) {
                AmLog.w(TAG, "GsonParser#toObject : ERROR!! message = " + e.getMessage());
                e.printStackTrace();
                throw new IOException(e);
            } catch (JsonIOException e) {
                AmLog.w(TAG, "GsonParser#toObject : ERROR!! message = " + e.getMessage());
                e.printStackTrace();
                throw new IOException(e);
            }
        }

    }


}
