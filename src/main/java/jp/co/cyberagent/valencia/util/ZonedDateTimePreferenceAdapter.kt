/*
 * Stores an optional ZonedDateTime in SharedPreferences as formatted text and reads it back as an
 * Optional. An empty Optional is written as a null string.
 */
package jp.co.cyberagent.valencia.util

import android.content.SharedPreferences
import com.f2prateek.rx.preferences2.Preference
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class ZonedDateTimePreferenceAdapter : Preference.Adapter<Optional<ZonedDateTime>> {
    companion object Factory {
        /**
         * Keeps only seconds and a numeric offset such as +0900, so zone IDs and fractions of a
         * second are lost on a round trip.
         */
        private val formatter = DateTimeFormatter
                .ofPattern("yyyy/MM/dd HH:mm:ss Z")

        fun create(): ZonedDateTimePreferenceAdapter = ZonedDateTimePreferenceAdapter()
    }

    override fun set(key: String, value: Optional<ZonedDateTime>, editor: SharedPreferences.Editor) {
        // SharedPreferences treats putString with null as remove, so an empty Optional deletes the
        // key.
        editor.putString(key, value.getOrNull()?.format(formatter))
    }

    override fun get(key: String, preferences: SharedPreferences): Optional<ZonedDateTime> {
        preferences.getString(key, null)?.let {
            // parse throws DateTimeParseException for stored text that does not match this
            // pattern.
            return Optional.ofNullable(ZonedDateTime.parse(it, formatter))
        } ?: run {
            return Optional.empty<ZonedDateTime>()
        }
    }
}
