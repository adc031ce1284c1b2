package jp.co.cyberagent.valencia.ui.main

import android.support.v4.app.DialogFragment
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.AppStartTest.Companion.texts
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.data.prefs.getTutorialMenu
import jp.co.cyberagent.valencia.data.prefs.prefsFollowingsTutorialShowed
import jp.co.cyberagent.valencia.ui.misc.clickRow
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionManagementFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The tutorial in the running app: the main screen shows a first-use tutorial (ImageDialogFragment)
 * when its trigger comes and stores that it was shown, so the next time the trigger comes it is
 * not shown again.
 */
class TutorialTest : WholeAppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun tutorial(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("dialog_menu_tutorial") as DialogFragment?

    /** The main screen opened on a channel's page (a link through DispatchActivity); that page's follow button. */
    private fun channelPage(link: String, title: String): Pair<ActivityController<MainActivity>, View> {
        val screen = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch(link)).setup()
        val main = screen.get()
        val follow = StandIns.await {
            main.supportFragmentManager.findFragmentById(R.id.container)?.view?.takeIf { texts(it).contains(title) }
                    ?.findViewById<View>(R.id.followToggle)?.takeIf { it.isShown }
        } ?: throw AssertionError("no follow button on $title's page")
        return screen to follow
    }

    /** Taps [button] once the app's click throttle (500 ms after any tap) lets it through. */
    private fun click(button: View) = assertTrue(StandIns.await { button.performClick().takeIf { it } } == true)

    /** Frames until the toast [text] shows, so the follow went through and the main screen heard of it. */
    private fun toast(text: String) =
            assertEquals(text, StandIns.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } })

    @Test
    fun theFirstFollowShowsTheFollowTutorialOnceAndTheNextFollowDoesNot() {
        StandIns.signIn()
        val (screen, follow) = channelPage("freshlive://channel/101", "Band Room")
        val first = screen.get()
        click(follow)
        val dialog = StandIns.await { tutorial(first)?.dialog?.takeIf { it.isShowing } }!!
        toast(app.getString(R.string.channel_follow, "Band Room"))
        assertTrue(texts(dialog.window!!.decorView).contains(app.getString(R.string.follow_tutorial_dialog_message)))
        assertEquals(true, app.prefsFollowingsTutorialShowed().get())
        // Closed by its button.
        dialog.findViewById<View>(R.id.close)!!.performClick()
        assertTrue(StandIns.await { (tutorial(first) == null).takeIf { it } } == true)

        screen.pause().stop().destroy()
        // The main screen opened again: another channel's follow goes through, with no tutorial.
        val (again, next) = channelPage("freshlive://channel/102", "Night Chat")
        val second = again.get()
        click(next)
        toast(app.getString(R.string.channel_follow, "Night Chat"))
        repeat(10) { StandIns.frame() }
        assertNull(tutorial(second))
    }

    @Test
    fun aRestoredSubscriptionShowsTheMenuTutorialOnceAndTheNextRestoreDoesNot() {
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup().get()
        val userId = FeatureMainApp.componentFrom(app).provideAccountStreams().currentUser().blockingFirst().getOrNull()!!.id!!
        // The store holds the user's subscription, which the server has verified (the test's own calls).
        BillingClient.recordPurchaseForTest(Purchase("{\"productId\":\"ch_chat\",\"purchaseToken\":\"tok\",\"itemType\":\"subs\"}", "sig"))
        StandIns.api.grantPurchase(userId, "102", "android")
        try {
            main.mainAction.postChangeFragment(SubscriptionManagementFragment.newInstance(null))
            val restore = app.getString(R.string.settings_subscription_restore_title)
            val restored = app.getString(R.string.subscription_restore_succeed)
            val notLoaded = app.getString(R.string.subscription_logout_google)
            val page = StandIns.await { (main.supportFragmentManager.findFragmentById(R.id.container) as? SubscriptionManagementFragment)?.view }!!
            /** Taps the restore row once the store's purchases have loaded (before, the row asks for a Google login); its answer. */
            fun restore() = (1..20).asSequence().map {
                ShadowToast.reset()
                assertTrue(StandIns.await { clickRow(page, restore).takeIf { it } } == true)
                StandIns.await { ShadowToast.getTextOfLatestToast() }
            }.first { it != notLoaded }

            assertEquals(restored, restore())
            val dialog = StandIns.await { tutorial(main)?.dialog?.takeIf { it.isShowing } }!!
            assertTrue(texts(dialog.window!!.decorView).contains(app.getString(R.string.menu_tutorial_dialog_message)))
            assertEquals(true, app.getTutorialMenu().get())
            dialog.findViewById<View>(R.id.close)!!.performClick()
            assertTrue(StandIns.await { (tutorial(main) == null).takeIf { it } } == true)

            // Restored again: no tutorial.
            assertEquals(restored, restore())
            repeat(10) { StandIns.frame() }
            assertNull(tutorial(main))
        } finally {
            BillingClient.resetForTest()
        }
    }
}
