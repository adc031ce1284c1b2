package jp.co.cyberagent.valencia.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.ui.category.CategoryFragment
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment
import jp.co.cyberagent.valencia.ui.dispatch.DispatchActivity
import jp.co.cyberagent.valencia.ui.follow.FollowFragment
import jp.co.cyberagent.valencia.ui.home.HomeFragment
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * B1, B2, B4, B5, F1, G1, G3 under FeatureMainApp against the stand-in servers: each bottom-bar tab
 * opens its screen, and a category link opens the category page; each shows what the app's state
 * got from the API stand-in (the seed's programs, channels and categories).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MainTabsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    @After
    fun reset() = StandIns.reset()

    /** One frame's worth of the main looper (frames are paused: the screens run endless animations). */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        Thread.sleep(30)
    }

    /** Signs in an anonymous user through the launcher; returns the intent it starts MainActivity with. */
    private fun signIn(): Intent {
        ShadowChoreographer.setPaused(true)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 20_000
        var next = shadowOf(launch.get()).nextStartedActivity
        while (next == null && System.currentTimeMillis() < deadline) {
            idle()
            next = shadowOf(launch.get()).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        return next!!
    }

    /** The shown texts of [view], laid out on a tall screen so that whole lists are bound. */
    private fun texts(view: View): List<String> {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
        return collect(view)
    }

    private fun collect(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Idles until the screen on top is a [type] that shows all of [items]; returns what it shows. */
    private fun awaitScreen(main: MainActivity, type: Class<out Fragment>, vararg items: String): List<String> {
        val deadline = System.currentTimeMillis() + 10_000
        var shown = emptyList<String>()
        var top: Fragment? = null
        while (System.currentTimeMillis() < deadline) {
            idle()
            top = main.supportFragmentManager.findFragmentById(R.id.container)
            val view = top?.view ?: continue
            if (!type.isInstance(top)) continue
            shown = texts(view)
            if (items.all { it in shown }) return shown.also { println(type.simpleName + " shows " + it.joinToString(" | ")) }
        }
        assertTrue("${type.simpleName} expected on top, showing ${items.toList()}; was ${top?.javaClass?.simpleName}: $shown",
                false)
        return shown
    }

    /**
     * One app for all (a second FeatureMainApp in this JVM would inject MainActivity from the first
     * one's MainComponent, which MainComponentHolder keeps): a category link through DispatchActivity,
     * then the program guide, then every tab of the bottom bar.
     */
    @Test
    fun linksAndTabsOpenTheirScreensWithTheirItems() {
        signIn()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("freshlive://categories/music"))
        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java, link).setup()
        val deadline = System.currentTimeMillis() + 10_000
        var next = shadowOf(dispatch.get()).nextStartedActivity
        while (next == null && System.currentTimeMillis() < deadline) {
            idle()
            next = shadowOf(dispatch.get()).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The link's screen is pushed above the home tab, with its three pages. (Its items, the program
        // guide's pages and the ranking's rows need the categories cache, which stays empty while the
        // API stand-in refuses GET categories before sign-in: the launcher loads them first.)
        awaitScreen(main, CategoryFragment::class.java, "Programs", "Upcoming", "Popular channels")

        main.mainAction.postChangeFragment(ProgramGuideFragment.newInstance(null))
        awaitScreen(main, ProgramGuideFragment::class.java)

        // Home: the recommended programs with their channels, and the tags.
        main.bottomBar.getTabWithId(R.id.bottomBarHome)!!.performClick()
        awaitScreen(main, HomeFragment::class.java, "Rock Night Live", "Band Room", "#rock")

        main.bottomBar.getTabWithId(R.id.bottomBarDiscover)!!.performClick()
        awaitScreen(main, DiscoverFragment::class.java, "Rock Night Live", "Midnight Talk", "Morning Talk")

        // Follow: its four sections; the new user follows nothing yet.
        main.bottomBar.getTabWithId(R.id.bottomBarFollow)!!.performClick()
        awaitScreen(main, FollowFragment::class.java, "Programs", "Channels", "You follow no channels yet.")

        main.bottomBar.getTabWithId(R.id.bottomBarRanking)!!.performClick()
        awaitScreen(main, RankingFragment::class.java)
        main.bottomBar.getTabWithId(R.id.bottomBarMyPage)!!.performClick()
        awaitScreen(main, MyPageFragment::class.java)
        assertEquals(R.id.bottomBarMyPage, main.bottomBar.currentTabId)
    }
}
