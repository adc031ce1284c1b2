package jp.co.cyberagent.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

/**
 * JSON関連ユーティリティ.
 *
 * Gson もしくは JSONIC が必須.
 */
public final class JsonUtil {
    /** パーサ. */
    private static final JsonParser PARSER;

    /**
     * コンストラクタ.
     */
    private JsonUtil() {
        // クラスをユーティリティ化
    }

    /**
     * JSON文字列に変換
     *
     * @param src 変換もと
     * @return 文字列
     */
    public static String toJson(Object src) {
        // A serialization failure comes back as null, not as an exception, whichever parser is in
        // use.
        return PARSER.toJson(src);
    }

    /**
     * JSON文字列からの変換.
     *
     * @see Gson#fromJson(String, Class)
     * @see Gson#fromJson(String, java.lang.reflect.Type)
     * @param json 変換元
     * @param clazz 型
     * @param <T> 型
     * @throws IOException 変換に失敗した
     * @return object
     */
    public static <T> T toObject(String json, Class<T> clazz) throws IOException {
        // Parse failures from either library are wrapped in IOException, so callers handle a
        // single checked type.
        return PARSER.toObject(json, clazz);
    }

    /**
     * JSON文字列からの変換.
     *
     * @see Gson#fromJson(String, Class)
     * @see Gson#fromJson(String, java.lang.reflect.Type)
     * @param json 変換元
     * @param type types
     * @param <T> 型
     * @throws IOException 変換に失敗した
     * @return object
     */
    public static <T> T toObject(String json, Type type) throws IOException {
        return PARSER.toObject(json, type);
    }

    /**
     * JSONからの変換.
     *
     * @see Gson#fromJson(String, Class)
     * @see Gson#fromJson(String, java.lang.reflect.Type)
     * @param reader 変換元
     * @param clazz 型
     * @param <T> 型
     * @throws IOException 変換に失敗した
     * @return object
     */
    public static <T> T toObject(Reader reader, Class<T> clazz) throws IOException {
        return PARSER.toObject(reader, clazz);
    }

    /** 利用可能なパーサを生成. */
    private static JsonParser createDefaultParser() {
        try {
            // Gson wins when both libraries are present; JSONIC is used only when Gson is missing.
            // The forName probe keeps GsonParser, which needs Gson's classes, from being loaded
            // when Gson is absent.
            Class.forName("com.google.gson.Gson");
            return new GsonParser();
        } catch (ClassNotFoundException e) {
            // nop
        }

        try {
            Class.forName("net.arnx.jsonic.JSON");
            return new JsonicParser();
        } catch (ClassNotFoundException e) {
            // nop
        }

        // 基本はどちらか存在する.
        throw new IllegalStateException("need Gson or JSONIC.");
    }

    /** 使用するパーサインタフェース. */
    private interface JsonParser {
        /**
         * JSON文字列に変換
         *
         * @param src 変換もと
         * @return 文字列
         */
        String toJson(Object src);

        /**
         * JSON文字列からの変換.
         *
         * @see Gson#fromJson(String, Class)
         * @see Gson#fromJson(String, java.lang.reflect.Type)
         * @param json 変換元
         * @param clazz 型
         * @param <T> 型
         * @throws IOException 変換に失敗した
         * @return object
         */
        <T> T toObject(String json, Class<T> clazz) throws IOException;

        /**
         * JSON文字列からの変換.
         *
         * @see Gson#fromJson(String, Class)
         * @see Gson#fromJson(String, java.lang.reflect.Type)
         * @param json 変換元
         * @param type types
         * @param <T> 型
         * @throws IOException 変換に失敗した
         * @return object
         */
        <T> T toObject(String json, Type type) throws IOException;

        /**
         * JSONからの変換.
         *
         * @see Gson#fromJson(String, Class)
         * @see Gson#fromJson(String, java.lang.reflect.Type)
         * @param reader 変換元
         * @param clazz 型
         * @param <T> 型
         * @throws IOException 変換に失敗した
         * @return object
         */
        <T> T toObject(Reader reader, Class<T> clazz) throws IOException;
    }

    /** Gson. */
    private static class GsonParser implements JsonParser {
        /** HTMLエスケープを無効にしたGson. */
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

        /** {@inheritDoc}. */
        @Override
        public String toJson(final Object src) {
            // Only JsonIOException is turned into null; other runtime exceptions from Gson pass
            // through to the caller.
            try {
                return GSON.toJson(src);
            } catch (JsonIOException e) {
                return null;
            }
        }

        /** {@inheritDoc}. */
        @Override
        public <T> T toObject(final String json, final Class<T> clazz) throws IOException {
            try {
                return GSON.fromJson(json, clazz);
            } catch (JsonSyntaxException | JsonIOException e) {
                // Malformed JSON (JsonSyntaxException) and read errors (JsonIOException) both
                // become IOException, with the Gson exception as cause.
                throw new IOException(e);
            }
        }

        /** {@inheritDoc}. */
        @Override
        public <T> T toObject(final String json, final Type type) throws IOException {
            try {
                return GSON.fromJson(json, type);
            } catch (JsonSyntaxException | JsonIOException e) {
                throw new IOException(e);
            }
        }

        /** {@inheritDoc}. */
        @Override
        public <T> T toObject(final Reader reader, final Class<T> type) throws IOException {
            try {
                return GSON.fromJson(reader, type);
            } catch (JsonSyntaxException | JsonIOException e) {
                throw new IOException(e);
            }
        }
    }

    /** JSONIC. */
    private static class JsonicParser implements JsonParser {
        /** null値を出力しないJSONIC. */
        private static final JSON JSONIC = new JSON();
        static {
            // Runs once, when JsonicParser is first loaded and before any call can use JSONIC.
            // Null fields are left out of the output, as Gson also does by default.
            JSONIC.setSuppressNull(true);
        }

        /** {@inheritDoc}. */
        @Override
        public String toJson(final Object src) {
            try {
                return JSONIC.format(src);
            } catch (JSONException e) {
                return null;
            }
        }

        /** {@inheritDoc}. */
        @Override
        public <T> T toObject(final String json, final Class<T> clazz) throws IOException {
            // A null string gives null here, matching what Gson's fromJson returns for null, so
            // both parsers agree.
            if (json == null) {
                return null;
            }

            try {
                return JSONIC.parse(json, clazz);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }

        /** {@inheritDoc}. */
        @Override
        public <T> T toObject(final String json, final Type type) throws IOException {
            if (json == null) {
                return null;
            }

            try {
                return JSONIC.parse(json, type);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }

        /** {@inheritDoc}. */
        @Override
        public <T> T toObject(final Reader reader, final Class<T> type) throws IOException {
            // A null Reader follows the same rule: null in, null out.
            if (reader == null) {
                return null;
            }

            try {
                return JSONIC.parse(reader, type);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }

    static {
        // The nested parser classes load only when one is instantiated. If neither library is on
        // the classpath, this throws IllegalStateException during class initialization. The first
        // use of JsonUtil then fails with ExceptionInInitializerError, and later uses fail with
        // NoClassDefFoundError.
        PARSER = createDefaultParser();
    }
}
