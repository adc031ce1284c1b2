/*
 * Opens the licence screen and checks that its licence text view shows R.raw.license word for
 * word, and that the credit view shows R.raw.license_credit with web links attached as URLSpans.
 */
package jp.co.cyberagent.valencia.ui.settings.license

import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.WholeAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The licence screen shows the two raw licence texts, the credits with their web links. */
class SettingsLicenseActivityTest : WholeAppTest() {

    @Test
    fun theLicenceScreenShowsTheRawTexts() {
        val activity = Robolectric.buildActivity(SettingsLicenseActivity::class.java).setup().get()
        // Reads a raw resource whole as text, closing the stream through use.
        fun raw(id: Int) = activity.resources.openRawResource(id).bufferedReader().use { it.readText() }

        assertEquals(raw(R.raw.license), activity.findViewById<TextView>(R.id.licenceText)!!.text.toString())
        val credit = activity.findViewById<TextView>(R.id.creditText)!!.text
        assertEquals(raw(R.raw.license_credit), credit.toString())
        // The credit text must be a Spanned for its links to exist; the list of URLs is passed as
        // the assertion message so a failure shows which links were found.
        val links = (credit as Spanned).getSpans(0, credit.length, URLSpan::class.java).map { it.url }
        assertTrue(links.toString(), links.contains("https://github.com/google/dagger"))
    }
}
