package jp.co.cyberagent.valencia.ui.main

import android.database.sqlite.SQLiteDatabase
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import jp.co.cyberagent.base.ParrotBase
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.data.prefs.getGcmToken
import jp.co.cyberagent.valencia.data.prefs.mToken
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * App-wide jobs from the launcher: another screen's error stays out of the follow toast and its
 * recovery, the push token outlives the media token's refresh, Home's screen view reaches the API.
 */
class AppWideTest : WholeAppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aFailedLogoutIsNotShownAsAFollowFailureNorRetried() {
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup().get()
        val users = FeatureMainApp.componentFrom(app).provideAccountStreams()
        val userId = users.currentUser().blockingFirst().getOrNull()!!.id
        // A social account (only such a user can log out).
        assertTrue(StandIns.registerSocialUser("Tweeter").isSocialLogin)
        StandIns.await { StandIns.api.notificationTokens(userId).takeIf { it.isNotEmpty() && it == setOf(app.getGcmToken().get()) } }!!
        // The device holds a token the API no longer knows: the logout's delete fails.
        app.getGcmToken().set("unknown-token")
        val logoutErrors = users.errorEvents.filter { it.action is AccountPresenter }.test()

        StandIns.logOutFromMyPage(main)
        StandIns.await { logoutErrors.values().firstOrNull() }!!
        // Given time to retry, the logout ran once and no follow failure was shown.
        StandIns.await(1500) { null }
        assertEquals(1, logoutErrors.valueCount())
        assertFalse(ShadowToast.showedToast(app.getString(R.string.follow_failure_un_following)))
        assertFalse(ShadowToast.showedToast(app.getString(R.string.follow_failure_following)))
    }

    @Test
    fun thePushTokenOutlivesTheMediaTokenOfTheNextStart() {
        val first = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup()
        val userId = FeatureMainApp.componentFrom(app).provideAccountStreams().currentUser().blockingFirst().getOrNull()!!.id
        val token = StandIns.await { app.getGcmToken().get() }!!
        first.pause().stop().destroy()

        // The next start loads the media token for the signed-in user.
        StandIns.signIn()
        assertTrue(StandIns.await { app.mToken.get()?.takeIf { it.isNotEmpty() } }!!.startsWith("media-"))
        assertEquals(token, app.getGcmToken().get())
        assertEquals(setOf(token), StandIns.api.notificationTokens(userId))
    }

    @Test
    fun homesScreenViewReachesTheApiWhenTheAppIsLeft() {
        val intent = StandIns.signIn()
        // The Base SDK's device (its start runs beside the launcher's sign-in).
        val deviceId = StandIns.await { ParrotBase.to().deviceId }!!
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val db = app.getDatabasePath("jp.co.cyberagent.valencia.track.db")
        fun views(table: String) = SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READONLY).use {
            it.rawQuery("SELECT data FROM $table", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        }
        StandIns.await { if (!db.exists()) null else (views("track") + views("track_dirty")).firstOrNull { "\"screen_name\":\"home\"" in it } }!!
        val userId = FeatureMainApp.componentFrom(app).provideAccountStreams().currentUser().blockingFirst().getOrNull()!!.id

        // Leaving the app sends the tracks it holds.
        main.pause()
        val track = StandIns.await {
            StandIns.api.tracks().flatMap { it.asJsonArray }.map { it.asJsonObject }
                    .firstOrNull { it["user_id"]?.asString == userId && it["contents"]?.asJsonObject?.get("screen_name")?.asString == "home" }
        }!!
        assertEquals(deviceId, track["device_id"].asString)
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).id, track["ad_id"].asString)
    }
}
