/*
 * Checks the typed preference accessors that are defined as extensions on the Robolectric
 * Application. Every read and write calls the accessor anew, so a value read back must have gone
 * through the stored preferences rather than a field of one object. The tests cover the defaults
 * before any write, lists kept as JSON text, deletion back to defaults, and two keys in one file
 * that stay apart.
 */
package jp.co.cyberagent.valencia.data.prefs

import android.app.Application
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PrefsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun valuesWrittenAreReadBackThroughAFreshPreference() {
        // Before any write, the review count reads as its default 0.
        assertEquals(0, app.prefsReviewCurrentCount().get())
        app.prefsReviewCurrentCount().set(3)
        app.prefsToken().set("t-1")
        // The last enum constant is written rather than the default passed to getVideoQuality, so
        // reading it back shows that the stored value and not the default is returned, provided
        // the two differ.
        app.getVideoQuality(SettingsVideoQuality.HIGH_ONLY_WIFI).set(SettingsVideoQuality.values().last())

        assertEquals(3, app.prefsReviewCurrentCount().get())
        assertEquals("t-1", app.prefsToken().get())
        assertEquals(SettingsVideoQuality.values().last(), app.getVideoQuality(SettingsVideoQuality.HIGH_ONLY_WIFI).get())
    }

    @Test
    fun listsAreStoredAsJsonAndSurviveARoundTrip() {
        app.getSearchHistory().set(listOf("news", "music"))

        assertEquals(listOf("news", "music"), app.getSearchHistory().get())
        // The raw value in file "jp.co.cyberagent.valencia.search" under key "history" starts with
        // "[", so the list is held as a JSON array string.
        assertTrue(app.getSharedPreferences("jp.co.cyberagent.valencia.search", 0).getString("history", null)!!.startsWith("["))
    }

    @Test
    fun deletingFallsBackToTheDefault() {
        app.getFollowCount().set(5)
        app.getGcmToken().set("gcm")
        // After delete, get falls back to the defaults, 0 for the count and null for the token,
        // and isSet reports false.
        app.getFollowCount().delete()
        app.getGcmToken().delete()

        assertEquals(0, app.getFollowCount().get())
        assertNull(app.getGcmToken().get())
        assertFalse(app.getFollowCount().isSet)
    }

    @Test
    fun keysInOneFileStaySeparate() {
        // Opposite values are written to two keys of the same file, so a shared key would show up
        // as one overwriting the other.
        app.prefsReviewReviewed().set(true)
        app.prefsReviewTarget().set(false)

        assertEquals(true, app.prefsReviewReviewed().get())
        assertEquals(false, app.prefsReviewTarget().get())
    }
}
