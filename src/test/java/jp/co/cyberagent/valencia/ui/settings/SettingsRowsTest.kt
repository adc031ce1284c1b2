/*
 * Drives the real settings screens in the whole app. Clicking the low-latency and eco-quality
 * switch rows flips only their own preference. The contact row starts an ACTION_SENDTO mail whose
 * subject holds the signed-in user's id. On the profile screen, flipping the name switch and
 * saving flips the with-user-name preference. Rows and results are looked up inside
 * StandIns.await, whose blocks return null while the awaited thing is not there yet.
 */
package jp.co.cyberagent.valencia.ui.settings

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.data.prefs.getGrowthPushNotificationEnabled
import jp.co.cyberagent.valencia.data.prefs.getLowLatency
import jp.co.cyberagent.valencia.data.prefs.getVideoUseEcoQuality
import jp.co.cyberagent.valencia.data.prefs.getWithUserName
import jp.co.cyberagent.valencia.ui.misc.clickRow
import jp.co.cyberagent.valencia.ui.settings.profile.SettingsProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Each switch row of the settings screen writes its own preference and no other; contact sends a mail. */
class SettingsRowsTest : WholeAppTest() {

    @Test
    fun eachSwitchRowWritesItsOwnPreference() {
        // setup() takes the activity through create, start and resume, so its RecyclerView exists
        // for findViewById.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The rows come from preferences read on the io scheduler.
        fun row(text: Int): View? = StandIns.await {
            // Without a measure and layout pass the RecyclerView has no child views under
            // Robolectric; a 10,000-pixel height lets every row be laid out at once.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 10_000)
            (0 until list.childCount).map { list.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.textView)?.text == activity.getString(text) }
        }
        // The preference handles are read before any click, so now() compares live values against
        // before.
        val lowLatency = activity.getLowLatency()
        val eco = activity.getVideoUseEcoQuality(true)
        val push = activity.getGrowthPushNotificationEnabled()
        // Push notifications are never clicked; they are included to prove neither click changes
        // them.
        fun now() = Triple(lowLatency.get()!!, eco.get()!!, push.get()!!)
        val before = now()

        // assertNotNull gives a clear failure when the row is missing, before !! would throw.
        row(R.string.settings_low_latency).also { assertNotNull(it) }!!.performClick()
        assertEquals(Triple(!before.first, before.second, before.third), now())

        row(R.string.settings_video_eco)!!.performClick()
        // The second click flips eco quality while low latency keeps its earlier flip, so only the
        // second element changes between the two asserts.
        assertEquals(Triple(!before.first, !before.second, before.third), now())
    }

    @Test
    fun theContactRowOpensAMailToSupportNamingTheUser() {
        StandIns.signIn()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val contact = activity.getString(R.string.settings_contact_us)
        // takeIf turns clickRow's Boolean into a non-null result only once the click found the
        // row, so await repeats until it does; the view is passed through StandIns.tall before
        // searching.
        StandIns.await { true.takeIf { clickRow(StandIns.tall(activity.window.decorView), contact) } }!!
        // Waits until the click has actually started an activity, then checks that intent.
        val mail = StandIns.await { shadowOf(activity).nextStartedActivity }!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:info@support.example", mail.dataString)
        val user = FeatureMainApp.componentFrom(activity).provideAccountStreams().currentUser().blockingFirst().getOrNull()!!
        // The subject must contain the id of the user that StandIns.signIn created.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains(user.id))
    }

    @Test
    fun theProfileNameSwitchReachesTheCommentSocketsNameSetting() {
        StandIns.signIn()
        val profile = Robolectric.buildActivity(SettingsProfileActivity::class.java).setup().get()
        // The screen keeps the loaded setting in a private field, read here by reflection; it
        // stays null until loading finishes.
        val loaded = SettingsProfileActivity::class.java.getDeclaredField("commentWithUserName").apply { isAccessible = true }
        // The value before the click, awaited so the flip is measured against the loaded state,
        // not the field's initial null.
        val before = StandIns.await { loaded.get(profile) as Boolean? }!!
        profile.findViewById<View>(R.id.displayNameSwitch)!!.performClick()
        // The preference is checked after the save button, the path the profile screen uses to
        // store the switch.
        profile.findViewById<View>(R.id.saveButton)!!.performClick()
        // CommentSocket sends each comment signed or not by this preference.
        assertEquals(!before, StandIns.await { profile.getWithUserName().get()!!.takeIf { it != before } })
    }
}
