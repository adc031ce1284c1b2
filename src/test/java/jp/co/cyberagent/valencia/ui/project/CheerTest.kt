package jp.co.cyberagent.valencia.ui.project

import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonObject
import jp.co.cyberagent.valencia.AppStartTest.Companion.texts
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ui.dialog.CheerBottomSheetDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.CheerChipView
import jp.co.cyberagent.valencia.ui.dialog.CurrencyPurchaseBottomSheetDialogFragment
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.project.binder.ProjectSection
import jp.co.cyberagent.valencia.ui.util.ClickThrottle
import jp.co.cyberagent.valencia.ui.util.view.CheerItemView
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * Cheering in the running app, signed in with coins: the project page's cheer button opens the cheer
 * sheet, which shows the user's balance and the cheer items; a chosen item is sent to the API, the coins
 * are spent and the project page shows the cheer.
 */
class CheerTest : WholeAppTest() {

    private lateinit var main: MainActivity

    private fun top(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    private fun sheet() = main.supportFragmentManager.findFragmentByTag("dialog_bottom_sheet_cheer") as? CheerBottomSheetDialogFragment

    private fun sheetView(): View? = sheet()?.dialog?.window?.decorView

    /** A click once the app's shared click throttle lets clicks through again. */
    private fun click(view: View) {
        StandIns.await { true.takeIf { !ClickThrottle.isBlocked() } }
        view.performClick()
        StandIns.frame()
    }

    private fun shown(view: View?, vararg words: String): Boolean? =
            view?.let { v -> texts(v).let { shown -> words.all { w -> shown.any { it.contains(w) } } } }?.takeIf { it }

    @Test
    fun aCheerFromTheProjectPageSpendsTheCoinsAndReachesTheApi() {
        val next = StandIns.signIn()
        val userId = FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication()).provideAccountStreams()
                .currentUser().blockingFirst().getOrNull()!!.id
        StandIns.coins.grant(userId, 300, null, "Welcome coins")
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        main.deepLinkAction.appDeepLink(main, "freshlive://projects/201")

        // The cheer row comes below the project's title: scrolled into view once the page has it.
        val cheer = StandIns.await {
            val page = (top() as? ProjectFragment)?.view ?: return@await null
            val list = page.findViewById<RecyclerView>(R.id.recyclerView)!!
            @Suppress("UNCHECKED_CAST")
            val rows = list.adapter as RecyclerBinderAdapter<ProjectSection, *>
            if (!rows.isSectionEmpty(ProjectSection.CHEER)) list.scrollToPosition(rows.getSectionHeadPosition(ProjectSection.CHEER))
            page.findViewById<View>(R.id.cheerButton)?.takeIf { it.isShown && it.isEnabled }
        } ?: throw AssertionError("no cheer button; on top: ${top()}, shows ${top()?.view?.let { texts(it) }}")
        // The project's total before this cheer: other tests in this JVM may have cheered it too.
        @Suppress("UNCHECKED_CAST")
        val before = (StandIns.api.javaClass.getDeclaredField("projects").apply { isAccessible = true }.get(StandIns.api) as List<JsonObject>)
                .single { it["id"].asString == "201" }["totalPoint"].asInt
        click(cheer)

        // The sheet shows the user's coins, the server's cheer items and the points still needed for the
        // project's open bonus (goal 100, nothing cheered yet).
        StandIns.await { shown(sheetView(), "Balance: 300 coins", "Clap", "Star", "100 pt to the next bonus") }
                ?: throw AssertionError("cheer sheet: ${sheet()}, shows ${sheetView()?.let { texts(it) }}")
        val items = sheetView()!!.findViewById<ViewGroup>(R.id.cheerItemLayout)!!
        val star = (0 until items.childCount).map { items.getChildAt(it) }.filterIsInstance<CheerItemView>()
                .single { it.cheerItem?.name == "Star" }
        val send = sheetView()!!.findViewById<View>(R.id.cheerButton)!!

        // Four stars cost more than the balance: the sheet says so, and a cheer asks to buy coins first.
        repeat(4) { click(star) }
        assertEquals(true, shown(sheetView(), "Total: 400 coins", "Not enough coins."))
        click(send)
        val notEnough = StandIns.await { main.supportFragmentManager.findFragmentByTag("dialog_currency_not_enough")?.let { it as? DialogFragment }?.dialog?.window?.decorView }
                ?: throw AssertionError("no not-enough dialog; toast ${ShadowToast.getTextOfLatestToast()}")
        click(notEnough.findViewById<View>(R.id.positiveButton)!!)
        val purchase = StandIns.await { main.supportFragmentManager.findFragmentByTag("dialog_purchase_currency") as? CurrencyPurchaseBottomSheetDialogFragment }
                ?: throw AssertionError("no coin purchase sheet")
        // The purchase sheet loads the balance again, and the cheer sheet binds it (its total stays):
        // each item still shows once.
        StandIns.await(5_000) { shown(sheetView(), "Total: 400 coins") }
        purchase.dismiss()
        StandIns.frame()
        assertEquals(listOf("Clap", "Star"), texts(items).filter { it == "Clap" || it == "Star" })

        // The chip's close icon takes all four stars off; one star is within the balance and is sent.
        val chip = sheetView()!!.findViewById<ViewGroup>(R.id.chipGroup)!!.getChildAt(0) as CheerChipView
        chip.chip.performCloseIconClick()
        assertEquals(true, shown(sheetView(), "Total: 0 coins"))
        click(star)
        click(send)

        // The API spends 100 coins and counts the cheer (the sheet sends its coin total as the points):
        // the sheet thanks and closes, and as the project's host channel is not followed yet, the
        // channel's follow appeal opens for this first cheer.
        StandIns.await { true.takeIf { sheet() == null } }
                ?: throw AssertionError("cheer sheet still open, shows ${sheetView()?.let { texts(it) }}, toast ${ShadowToast.getTextOfLatestToast()}")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cheer_complete), ShadowToast.getTextOfLatestToast())
        val appeal = StandIns.await { main.supportFragmentManager.findFragmentByTag("dialog_project_appeal_follow") as? DialogFragment }
                ?: throw AssertionError("no follow appeal")
        appeal.dismiss()

        // The project page shows the new total from the API's answer and the user's points.
        StandIns.await { shown(top()?.view, "%,d".format(before + 100), "You cheered 100 pt") }
                ?: throw AssertionError("project page shows ${texts(top()!!.view!!)}")

        // The sheet opened again reads the coin server's balance: 100 coins were spent.
        click(top()!!.view!!.findViewById(R.id.cheerButton)!!)
        StandIns.await { shown(sheetView(), "Balance: 200 coins", "You cheered 100 pt") }
                ?: throw AssertionError("cheer sheet: ${sheet()}, shows ${sheetView()?.let { texts(it) }}")
    }
}
