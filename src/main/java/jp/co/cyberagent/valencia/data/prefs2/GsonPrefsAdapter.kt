/*
 * Converts preference values to and from JSON strings: set writes the serialized value under the
 * key, and get parses it back using the Type given at construction, which can keep generic
 * arguments such as List<String>.
 */
package jp.co.cyberagent.valencia.data.prefs2

import android.content.SharedPreferences

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.Gson

import java.lang.reflect.Type

import jp.co.cyberagent.valencia.data.JsonConverter

/**
 * Preference adapter that stores values of the given type as JSON strings.
 */
class GsonPrefsAdapter<T>(
        private val type: Type
) : Preference.Adapter<T> {
    private val converter: JsonConverter = JsonConverter(Gson())

    override fun get(key: String, prefs: SharedPreferences): T? {
        // A missing key yields null instead of parsing anything.
        val string = prefs.getString(key, null)
        return if (string != null) converter.fromJson(string, type) else null
    }

    override fun set(key: String, value: T, editor: SharedPreferences.Editor) {
        editor.putString(key, converter.toJson(value))
    }

    companion object Factory {
        fun <T> create(type: Type): GsonPrefsAdapter<T> {
            return GsonPrefsAdapter(type)
        }
    }
}
