/*
 * Pluggable JSON serialization, required by Builder.create and shared by every request.
 */
package jp.co.cyberagent.glasgow;

import java.io.IOException;
import java.lang.reflect.Type;

public interface JsonConverter {
    String toJson(Object src) throws IOException;

    <T> T fromJson(String json, Type type) throws IOException;
}
