package jp.co.cyberagent.valencia.util

import android.content.SharedPreferences
import com.a.a.a.f_2
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class ZonedDateTimePreferenceAdapter : f_2.a_2<Optional<ZonedDateTime>> {
    companion object Factory {
        /**
         * The Z field stores the offset, so values read back keep the offset they were written
         * with.
         */
        private val formatter = DateTimeFormatter
                .ofPattern("yyyy/MM/dd HH:mm:ss Z")

        fun create(): ZonedDateTimePreferenceAdapter = ZonedDateTimePreferenceAdapter()
    }

    override fun a(key: String, value: Optional<ZonedDateTime>, editor: SharedPreferences.Editor) {
        // An empty Optional writes a null string.
        editor.putString(key, value.getOrNull()?.format(formatter))
    }

    override fun b(key: String, preferences: SharedPreferences): Optional<ZonedDateTime> {
        preferences.getString(key, null)?.let {
            // A stored string not matching the pattern makes parse throw.
            return Optional.ofNullable(ZonedDateTime.parse(it, formatter))
        } ?: run {
            return Optional.empty<ZonedDateTime>()
        }
    }
}
