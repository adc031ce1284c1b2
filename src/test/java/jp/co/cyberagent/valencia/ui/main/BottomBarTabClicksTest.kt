package jp.co.cyberagent.valencia.ui.main

import android.app.Activity
import com.roughike.bottombar.BottomBar
import com.roughike.bottombar.BottomBarTab
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.util.rx.tabClicks
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The main screen's bottom bar: a tap reports the tapped tab's id, which MainActivity turns into
 * the tab's screen (or a reselect), and the tapped tab becomes the selected one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BottomBarTabClicksTest {

    private lateinit var bar: BottomBar
    private val tabIds = listOf(R.id.bottomBarHome, R.id.bottomBarDiscover, R.id.bottomBarFollow,
            R.id.bottomBarRanking, R.id.bottomBarMyPage)

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        bar = BottomBar(activity, null)
        tabIds.forEach { id -> bar.addView(BottomBarTab(activity, null).apply { this.id = id }) }
        activity.setContentView(bar)
    }

    @Test
    fun tappingTabsEmitsTheirIdsAndSelectsThem() {
        val clicks = bar.tabClicks().test()

        bar.getTabWithId(R.id.bottomBarFollow)!!.performClick()
        bar.getTabWithId(R.id.bottomBarMyPage)!!.performClick()

        clicks.assertValues(R.id.bottomBarFollow, R.id.bottomBarMyPage)
        assertEquals(R.id.bottomBarMyPage, bar.currentTabId)
        assertEquals(4, bar.currentTabPosition)
    }

    @Test
    fun disposingStopsTheClicks() {
        val clicks = bar.tabClicks().test()
        clicks.dispose()

        bar.getTabWithId(R.id.bottomBarRanking)!!.performClick()

        clicks.assertNoValues()
        // The tap still selects the tab; only the report is gone.
        assertEquals(R.id.bottomBarRanking, bar.currentTabId)
    }
}
