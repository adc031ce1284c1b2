/*
 * Stores a ZonedDateTime preference as text in one fixed pattern and parses it back, giving null
 * when the key holds no string.
 */
package jp.co.cyberagent.valencia.util

import android.content.SharedPreferences
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class NullableZonedDateTimePreferenceAdapter : com.f2prateek.rx.preferences2.Preference.Adapter<ZonedDateTime> {

    override fun set(key: String, value: ZonedDateTime, editor: SharedPreferences.Editor) {
        editor.putString(key, value.format(formatter))
    }

    override fun get(key: String, preferences: SharedPreferences): ZonedDateTime? {
        // A string stored in another form throws when it is parsed.
        val string = preferences.getString(key, null)
        return if (string != null) {
            ZonedDateTime.parse(string, formatter)
        } else {
            null
        }
    }

    companion object {
        /**
         * The pattern keeps whole seconds and a numeric offset, so fractions of a second are lost
         * and a region zone comes back as a plain offset.
         */
        private val formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss Z")

        fun create() : NullableZonedDateTimePreferenceAdapter {
            return NullableZonedDateTimePreferenceAdapter()
        }
    }
}
