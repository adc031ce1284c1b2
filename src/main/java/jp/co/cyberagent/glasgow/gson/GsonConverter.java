/*
 * Adapts Gson to the JsonConverter interface, turning objects into JSON text and JSON text back
 * into objects of a given Type. Gson's JsonParseException is rethrown wrapped in an IOException,
 * so callers handle one checked exception type in both directions.
 */
package jp.co.cyberagent.glasgow.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import jp.co.cyberagent.glasgow.JsonConverter;

public class GsonConverter implements JsonConverter {

    private Gson gson;

    public GsonConverter() {
        // Field names map to lower case with underscores, so a field impUrl reads and writes the
        // JSON key imp_url, and isImpSent maps to is_imp_sent.
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

    /**
     * Uses the given Gson as it is, so the underscore naming policy applies only if the caller
     * configured it.
     */
    public GsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String toJson(Object receiver) throws IOException {
        try {
            return gson.toJson(receiver);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    @Override
    public <T> T fromJson(String json, Type type) throws IOException {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
