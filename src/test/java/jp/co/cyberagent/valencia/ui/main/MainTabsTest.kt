package jp.co.cyberagent.valencia.ui.main

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import jp.co.cyberagent.valencia.AppStartTest.Companion.texts
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ui.category.CategoryFragment
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment
import jp.co.cyberagent.valencia.ui.follow.FollowFragment
import jp.co.cyberagent.valencia.ui.home.HomeFragment
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The main tabs under FeatureMainApp against the stand-in servers: each bottom-bar tab
 * opens its screen, and a category link opens the category page; each shows what the app's state
 * got from the API stand-in (the seed's programs, channels and categories).
 */
class MainTabsTest : WholeAppTest() {

    /** The shown texts of [view], laid out on a tall screen so that whole lists are bound. */
    private fun tallTexts(view: View): List<String> = texts(StandIns.tall(view))

    /** Frames until the screen on top is a [type] that shows all of [items]; what it shows. */
    private fun awaitScreen(main: MainActivity, type: Class<out Fragment>, vararg items: String): List<String> {
        var shown = emptyList<String>()
        val top = StandIns.await(10_000) {
            main.supportFragmentManager.findFragmentById(R.id.container)?.takeIf { type.isInstance(it) }
                    ?.takeIf { top -> top.view?.let { shown = tallTexts(it) } != null && items.all { it in shown } }
        }
        assertTrue("${type.simpleName} expected on top, showing ${items.toList()}; shows $shown", top != null)
        return shown
    }

    /**
     * One app for all (a second FeatureMainApp in one test method would inject MainActivity from the
     * first one's MainComponent): a category link through DispatchActivity, then the program guide,
     * then every tab of the bottom bar.
     */
    @Test
    fun linksAndTabsOpenTheirScreensWithTheirItems() {
        StandIns.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch("freshlive://categories/music")).setup().get()
        // The link's category with its three pages: its programs on air and its channels.
        awaitScreen(main, CategoryFragment::class.java, "音楽", "Programs", "Upcoming", "Popular channels",
                "Rock Night Live", "Band Room")

        main.mainAction.postChangeFragment(ProgramGuideFragment.newInstance(null))
        awaitScreen(main, ProgramGuideFragment::class.java, "音楽", "トーク", "ゲーム")

        // Home: the recommended programs with their channels, the categories and the tags.
        main.bottomBar.getTabWithId(R.id.bottomBarHome)!!.performClick()
        awaitScreen(main, HomeFragment::class.java, "Rock Night Live", "Band Room", "音楽", "#rock")

        main.bottomBar.getTabWithId(R.id.bottomBarDiscover)!!.performClick()
        awaitScreen(main, DiscoverFragment::class.java, "Rock Night Live", "Midnight Talk", "Morning Talk")

        // Follow: its four sections; the new user follows nothing yet.
        main.bottomBar.getTabWithId(R.id.bottomBarFollow)!!.performClick()
        awaitScreen(main, FollowFragment::class.java, "Programs", "Channels", "You follow no channels yet.")

        // Ranking: each category with the channel of its top program.
        main.bottomBar.getTabWithId(R.id.bottomBarRanking)!!.performClick()
        awaitScreen(main, RankingFragment::class.java, "音楽", "Band Room", "トーク", "Night Chat", "ゲーム", "Play Time")
        // A category's ranking asked for a period opens on that period's page.
        main.mainAction.postChangeFragment(RankingDetailFragment.newInstance("music", RankingDetailFragment.FRAGMENT_TYPE_WEEKLY))
        awaitScreen(main, RankingDetailFragment::class.java, "音楽", "Daily", "Weekly", "Monthly", "Rock Night Live")
        val pages = main.supportFragmentManager.findFragmentById(R.id.container)!!.view!!.findViewById<ViewPager>(R.id.viewPager)!!
        assertEquals(RankingDetailFragment.RankingType.WEEKLY.ordinal, pages.currentItem)
        val weekly = (0 until pages.childCount).map { pages.getChildAt(it) }.single { it is RankingView }
        val rows = listOf("1", "Rock Night Live", "2", "Acoustic Session")
        assertTrue(texts(weekly).toString(), StandIns.await(10_000) {
            tallTexts(pages.rootView)
            rows.takeIf { texts(weekly).containsAll(it) }
        } != null)

        // My page: the hub's rows and the anonymous user's name ("Guest <n>" from the API stand-in).
        main.bottomBar.getTabWithId(R.id.bottomBarMyPage)!!.performClick()
        val shown = awaitScreen(main, MyPageFragment::class.java, "History", "Messages", "Coins", "Account")
        assertTrue(shown.toString(), shown.first().startsWith("Guest "))
        assertEquals(R.id.bottomBarMyPage, main.bottomBar.currentTabId)
    }
}
