/*
 * Wraps a Gson instance so that JSON parse failures come back as null instead of exceptions, in
 * both directions.
 */
package jp.co.cyberagent.valencia.data

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class JsonConverter(
        private val gson: Gson
) {

    /**
     * A null json string also yields null, since Gson returns null for null input.
     */
    fun <T> fromJson(json: String?, type: Type): T? {
        try {
            return gson.fromJson<T>(json, type)
        } catch (e: JsonParseException) {
            return null
        }

    }

    fun toJson(`object`: Any?): String? {
        try {
            return gson.toJson(`object`)
        } catch (e: JsonParseException) {
            // serialization failures yield null
        }

        return null
    }
}
