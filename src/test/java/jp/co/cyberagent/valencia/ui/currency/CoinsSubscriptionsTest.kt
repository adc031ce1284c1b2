package jp.co.cyberagent.valencia.ui.currency

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonObject
import jp.co.cyberagent.valencia.AppStartTest.Companion.texts
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.data.prefs.getAutoBackgroundPlaying
import jp.co.cyberagent.valencia.data.prefs.getVideoQuality
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.misc.clickRow
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.settings.SettingsActivity
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionManagementFragment
import jp.co.cyberagent.valencia.ui.util.ClickThrottle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/**
 * Coins and subscriptions from the launcher: a store purchase of coins is confirmed, a subscription the store
 * accepts unlocks its channel and its programs play, store purchases restore their channels, two settings
 * rows, and background playback when the user leaves the app.
 */
class CoinsSubscriptionsTest : WholeAppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Night Chat (102) sold by subscription, as the API's channel says. */
    private val sku = "sub_night_chat"

    private fun api(list: String): List<JsonObject> = StandIns.api.javaClass.getDeclaredField(list).apply { isAccessible = true }
            .get(StandIns.api).let { it as List<*> }.map { it as JsonObject }

    private fun channel102(): JsonObject = api("channels").single { it.get("id").asString == "102" }

    /** Night Chat's programs (Midnight Talk on air, Morning Talk archived), for its members only while [sold]. */
    private fun programs102(sold: Boolean) = api("programs").filter { it.get("channelId").asString == "102" }.forEach {
        listOf("livePaymentType", "archivePaymentType").forEach { type -> it.addProperty(type, if (sold) "subscription" else "free") }
        it.addProperty("paymentStatus", if (sold) "unpaid" else "free")
    }

    private fun sellChannel102() = channel102().add("products", JsonObject().apply {
        add("android", JsonObject().apply {
            addProperty("productId", sku); addProperty("createdAt", "2018-01-01T00:00:00Z"); addProperty("updatedAt", "2018-01-01T00:00:00Z")
        })
    }).also { programs102(true) }

    @After
    fun clearStore() {
        channel102().remove("products")
        programs102(false)
        BillingClient.resetForTest()
    }

    private fun plays(main: MainActivity) = main.findViewById<PlayerView>(R.id.playerView)!!.player
            ?.run { playWhenReady && playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED } == true

    /** The player's stream once it plays [programId]'s stream. */
    private fun playing(main: MainActivity, programId: String): Player? = StandIns.await(40_000) {
        main.findViewById<PlayerView>(R.id.playerView)!!.player?.takeIf {
            it.playWhenReady && it.currentMediaItem?.playbackProperties?.uri?.toString()?.contains("/$programId.m3u8") == true
        }
    }

    private fun click(view: View) {
        StandIns.await { true.takeIf { !ClickThrottle.isBlocked() } }
        view.performClick()
        StandIns.frame()
    }

    private fun toast(text: Int): String? = StandIns.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(text) } }

    @Test
    fun aPaidStorePurchaseOfCoinsIsConfirmed() {
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup().get()
        // The sheet charges the store's purchases for the app's user: one known, as on My page.
        StandIns.await { FeatureMainApp.componentFrom(app).provideAccountStreams().currentUser().blockingFirst().getOrNull() }
        BillingClient.recordPurchaseForTest(Purchase("""{"orderId":"GPA.j2","productId":"coin_500","purchaseToken":"tok-j2"}""", "store-signature"))
        // The store offers the coins bought: else the sheet's error for an empty offer ("code 9001") can replace the confirmation.
        BillingClient.offerSkuForTest(SkuDetails("""{"productId":"coin_500","type":"inapp","price":"¥600"}"""))
        main.mainAction.postChangeFragment(CurrencyManagementFragment.newInstance(null))
        val buy = StandIns.await {
            main.supportFragmentManager.findFragmentById(R.id.container)?.takeIf { it is CurrencyManagementFragment }
                    ?.view?.findViewById<View>(R.id.purchaseButton)?.takeIf { it.isShown }
        }!!
        click(buy)
        // The coin sheet charges the store's purchase: credited once, confirmed to the user.
        assertEquals(app.getString(R.string.currency_purchased), toast(R.string.currency_purchased))
    }

    @Test
    fun theCoinScreenLeftWhileItsBalanceLoadsShowsItOnReturn() {
        val screen = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup()
        StandIns.await { FeatureMainApp.componentFrom(app).provideAccountStreams().currentUser().blockingFirst().getOrNull() }
        fun page() = screen.get().supportFragmentManager.findFragmentById(R.id.container)?.takeIf { it is CurrencyManagementFragment }?.view
        // The coin server answers only once the user has left the app.
        synchronized(StandIns.coins) {
            screen.get().mainAction.postChangeFragment(CurrencyManagementFragment.newInstance(null))
            StandIns.await { page() }!!
            screen.pause().stop()
        }
        screen.start().resume()
        assertNotNull(StandIns.await { page()?.let(StandIns::tall)?.findViewById<View>(R.id.purchaseButton)?.takeIf { it.isShown } })
    }

    @Test
    fun aCoinPurchaseTheStoreAcceptsInTheSheetIsConfirmedAndCredited() {
        BillingClient.offerSkuForTest(SkuDetails("""{"productId":"coin_500","type":"inapp","price":"¥600"}"""))
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup().get()
        // A social account (only such a user may buy coins).
        val user = StandIns.registerSocialUser("Buyer")
        // The coin server outlives ChannelJobsTest's API stand-in, whose user ids come again: the buyer starts with no wallet.
        synchronized(StandIns.coins) {
            (StandIns.coins.javaClass.getDeclaredField("wallets").apply { isAccessible = true }.get(StandIns.coins) as HashMap<String, *>).remove(user.id)
        }

        // My page → Coins → buy → the 500-coin row; the user pays in the store.
        main.bottomBar.getTabWithId(R.id.bottomBarMyPage)!!.performClick()
        val buy = StandIns.await {
            main.supportFragmentManager.findFragmentById(R.id.container)?.view?.let { clickRow(StandIns.tall(it), app.getString(R.string.currency_manage_title)) }
            main.supportFragmentManager.findFragmentById(R.id.container)?.takeIf { it is CurrencyManagementFragment }
                    ?.view?.findViewById<View>(R.id.purchaseButton)?.takeIf { it.isShown }
        }!!
        click(buy)
        val row = StandIns.await {
            main.supportFragmentManager.fragments.filterIsInstance<CurrencyPurchaseBottomSheetDialogFragment>().firstOrNull()
                    ?.dialog?.findViewById<RecyclerView>(R.id.recyclerView)?.also { StandIns.tall(it) }
                    ?.let { list -> (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.purchaseButton) } }
                    ?.firstOrNull { it.text == "¥600" }
        }!!
        BillingClient.acceptNextPurchaseForTest()
        click(row)
        assertEquals(app.getString(R.string.currency_purchased), toast(R.string.currency_purchased))
        // The coin stand-in credited the purchase once: 500 paid and 20 bonus coins, one history row.
        val wallet = StandIns.coins.javaClass.getDeclaredField("wallets").apply { isAccessible = true }
                .get(StandIns.coins).let { it as Map<*, *> }[user.id]!!
        fun field(name: String) = wallet.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(wallet)
        assertEquals(listOf(500, 20, 1), listOf(field("paid"), field("free"), (field("history") as List<*>).size))
    }

    @Test
    fun aSubscriptionTheStoreAcceptsUnlocksTheChannelAndPlaysItsPrograms() {
        sellChannel102()
        BillingClient.offerSkuForTest(SkuDetails("""{"productId":"$sku","type":"subs","price":"¥500"}"""))
        // Midnight Talk opened in the player: for members only, it asks for the subscription.
        StandIns.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch("https://livestream.example/chat/pg-chat-live")).setup().get()
        val locked = app.getString(R.string.player_payment_unpaid_subscription_message)
        assertTrue(StandIns.await { true.takeIf { locked in texts(main.window.decorView) } } != null)
        main.deepLinkAction.appDeepLink(main, "freshlive://channel/102")
        fun page() = main.supportFragmentManager.findFragmentById(R.id.container)?.takeIf { it is ChannelFragment }?.view?.let(StandIns::tall)
        fun subscribeRow() = page()?.findViewById<TextView>(R.id.subscribeButton)?.takeIf { it.isShown }
        val button = StandIns.await { subscribeRow() } ?: throw AssertionError("channel page shows " + page()?.let { texts(it) })
        assertEquals(app.getString(R.string.subscription_action), button.text.toString())
        click(button)
        val dialog = StandIns.await { main.supportFragmentManager.findFragmentByTag("dialog_subscription") as DialogFragment? }!!
        val subscribe = StandIns.await { dialog.dialog?.findViewById<View>(R.id.subscribe)?.takeIf { it.isEnabled } }!!

        // The user pays in the store: the app sends the receipt, the API grants the channel.
        BillingClient.acceptNextPurchaseForTest()
        click(subscribe)
        assertEquals(app.getString(R.string.subscription_succeed), toast(R.string.subscription_succeed))
        // The program open while subscribing plays now; so does one tapped on the channel page afterwards.
        assertNotNull("Midnight Talk still locked", playing(main, "pg-chat-live"))
        main.deepLinkAction.appDeepLink(main, "freshlive://channel/102")
        assertTrue(StandIns.await { page()?.takeIf { subscribeRow() == null && clickRow(it, "Morning Talk") } } != null)
        assertNotNull("Morning Talk does not play", playing(main, "pg-chat-past"))
    }

    @Test
    fun aRestoreFromTheStoresPurchasesGrantsTheirChannels() {
        sellChannel102()
        BillingClient.recordPurchaseForTest(Purchase("""{"orderId":"GPA.j4","productId":"$sku","purchaseToken":"tok-j4","itemType":"subs"}""", "sig-j4"))
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup().get()
        main.mainAction.postChangeFragment(SubscriptionManagementFragment.newInstance(null))
        fun page() = main.supportFragmentManager.findFragmentById(R.id.container)?.takeIf { it is SubscriptionManagementFragment }?.view?.let(StandIns::tall)
        val restored = app.getString(R.string.subscription_restore_succeed)
        assertEquals(restored, StandIns.await {
            // Tapped until the store's purchases have loaded.
            page()?.let { clickRow(it, app.getString(R.string.settings_subscription_restore_title)) }
            ShadowToast.getTextOfLatestToast()?.takeIf { it == restored }
        })
        assertTrue(StandIns.await { page()?.takeIf { "Night Chat" in texts(it) } } != null)
    }

    /** The settings screen's row that reads [text]. */
    private fun row(settings: Activity, text: Int): View? = StandIns.await {
        val list = StandIns.tall(settings.findViewById<RecyclerView>(R.id.recyclerView)!!) as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.textView)?.text == app.getString(text) }
    }

    @Test
    fun videoQualityRowShowsTheChoiceAndBackgroundPlaybackIsSavedOnceTheOverlayIsAllowed() {
        StandIns.signIn()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        fun row(text: Int): View? = row(settings.get(), text)

        // Video quality: Low chosen and confirmed; the row reads Low.
        click(row(R.string.settings_video_playing_quality_settings)!!)
        val chooser = StandIns.await { settings.get().supportFragmentManager.findFragmentByTag("dialog_video_quality") as DialogFragment? }!!
        val choices = chooser.dialog!!.findViewById<ListView>(R.id.singleChoiceListView)!!
        StandIns.tall(choices)
        val low = SettingsVideoQuality.LOW.ordinal
        choices.performItemClick(choices.getChildAt(low), low, choices.getItemIdAtPosition(low))
        click(chooser.dialog!!.findViewById<View>(R.id.positiveButton)!!)
        assertEquals(SettingsVideoQuality.LOW, app.getVideoQuality(SettingsVideoQuality.HIGH_ONLY_WIFI).get())
        val lowLabel = app.getString(R.string.settings_video_quality_low)
        assertTrue(StandIns.await { row(R.string.settings_video_playing_quality_settings)?.takeIf { lowLabel in texts(it) } } != null)

        // Background playback: switched on, the app asks for the overlay permission; granted, the setting is on,
        // and the switch reads it, also where the screen was made again while the permission screen was open.
        click(row(R.string.settings_background_playing)!!)
        val ask = shadowOf(settings.get()).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.action)
        val state = Bundle()
        settings.pause().stop().saveInstanceState(state).destroy()
        ShadowSettings.setCanDrawOverlays(true)
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup(state)
        shadowOf(again.get()).callOnActivityResult(ask.requestCode, Activity.RESULT_OK, null)
        assertEquals(true, app.getAutoBackgroundPlaying().get())
        assertTrue(StandIns.await { row(again.get(), R.string.settings_background_playing)?.findViewById<SwitchCompat>(R.id.settingsSwitch)?.takeIf { it.isChecked } } != null)
        again.pause().stop().destroy()
    }

    @Test
    fun leavingTheAppWithBackgroundPlaybackOnKeepsTheProgramPlayingInPictureInPicture() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        StandIns.signIn()
        fun open() = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch("https://livestream.example/band/pg-band-live")).setup()

        // Off (as at first): leaving the app stops the program as before.
        val off = open()
        playing(off.get(), "pg-band-live")!!
        off.userLeaving().pause().stop()
        assertFalse(off.get().isInPictureInPictureMode)
        assertTrue(StandIns.await { true.takeIf { !plays(off.get()) } } != null)
        off.destroy()

        // Switched on in the settings: leaving takes the playing program into picture-in-picture, where it plays on.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        click(row(settings.get(), R.string.settings_background_playing)!!)
        settings.pause().stop().destroy()
        val on = open()
        playing(on.get(), "pg-band-live")!!
        // The player open in front (its entrance done).
        StandIns.await { on.get().playerAction.playerState.statusSubject.blockingFirst() as? ControlMode.Normal }
        on.userLeaving()
        assertTrue(StandIns.await { true.takeIf { on.get().isInPictureInPictureMode } } != null)
        on.get().onPictureInPictureModeChanged(true, Configuration(on.get().resources.configuration))
        on.pause()
        repeat(10) { StandIns.frame() }
        assertTrue(plays(on.get()))
        on.stop().destroy()
    }
}
