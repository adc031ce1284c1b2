package jp.co.cyberagent.valencia.ui.main

import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.cyberagent.valencia.AppStartTest.Companion.texts
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ui.category.CategoryFragment
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment
import jp.co.cyberagent.valencia.ui.follow.FollowFragment
import jp.co.cyberagent.valencia.ui.history.HistoryFragment
import jp.co.cyberagent.valencia.ui.home.HomeFragment
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerLayout
import jp.co.cyberagent.valencia.ui.misc.clickRow
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment
import jp.co.cyberagent.valencia.ui.player.PlayerJobsTest.Companion.mode
import jp.co.cyberagent.valencia.ui.player.PlayerJobsTest.Companion.playing
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideFragment
import jp.co.cyberagent.valencia.ui.ranking.DailyRankingView
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingProgramView
import jp.co.cyberagent.valencia.ui.ranking.RankingView
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/**
 * Browsing from the launcher: viewing history with its deletions, the program guide from the
 * home list, the muted in-feed preview, archive rows and back in Discover, the follow
 * tab's programs and the ranking's ranks after a pull, on the periods the stand-in ranks by.
 */
class BrowseJobsTest : WholeAppTest() {

    companion object {
        /**
         * A phone's screen: the in-feed player starts a completely visible cell, and on Robolectric's
         * default screen a feed cell is taller than the list.
         */
        const val PHONE = "w360dp-h760dp"
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The screen on top of [main]'s container. */
    private fun top(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    /** Frames until the screen on top is a [type] in the drawn window that shows all of [items] (laid out tall); its view. */
    private fun awaitScreen(main: MainActivity, type: Class<out Fragment>, vararg items: String): View {
        var shown = emptyList<String>()
        val view = StandIns.await(20_000) {
            top(main)?.takeIf { type.isInstance(it) }?.view?.takeIf { it.isAttachedToWindow }
                    ?.takeIf { view -> shown = texts(StandIns.tall(view)); items.all { it in shown } }
        }
        assertTrue("${type.simpleName} expected on top, showing ${items.toList()}; shows $shown (top ${top(main)})", view != null)
        return view!!
    }

    /** The main screen of a signed-in user; closed after [block]. */
    private fun mainScreen(block: (MainActivity) -> Unit) {
        val screen: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup()
        try {
            block(screen.get())
        } finally {
            screen.pause().stop().destroy()
        }
    }

    private fun tab(main: MainActivity, id: Int) = main.bottomBar.getTabWithId(id)!!.performClick()

    /** The first view under [root] of [type] that [accept]s. */
    private fun <T : View> find(root: View, type: Class<T>, accept: (T) -> Boolean = { true }): T? = when {
        type.isInstance(root) && accept(type.cast(root)) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), type, accept) }.firstOrNull()
        else -> null
    }

    /** The row of [list] showing [text]. */
    private fun row(list: View, text: String): View? {
        var view: View = find(list, TextView::class.java) { it.text.toString() == text } ?: return null
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** Two archives watched, the history lists them; a deletion is undone, one goes through, then delete-all. */
    @Test
    fun historyListsTheWatchedArchivesAndDeletesThemAsAsked() = mainScreen { main ->
        val footprints = FeatureMainApp.componentFrom(app).provideFootPrintRepository()
        footprints.postFootPrint("pg-chat-past", 600, 600).blockingAwait()
        footprints.postFootPrint("pg-play-past", 300, 300).blockingAwait()
        fun onServer() = footprints.getFootPrints(25).blockingGet().data.map { it.id }.toSet()

        tab(main, R.id.bottomBarMyPage)
        val myPage = awaitScreen(main, MyPageFragment::class.java, app.getString(R.string.history_title))
        assertTrue(clickRow(myPage, app.getString(R.string.history_title)))
        val history = awaitScreen(main, HistoryFragment::class.java, "Morning Talk", "Puzzle Marathon", "Night Chat", "Play Time")
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)!!

        fun delete(title: String) = row(list, title)!!.findViewById<View>(R.id.historyDeleteImageView)!!.performClick()
        fun notice() = StandIns.await { find(main.window.decorView, Snackbar.SnackbarLayout::class.java) { it.isShown } }
        fun listed() = texts(StandIns.tall(list))

        // Deleted, the row leaves at once; undo puts it back and the server keeps both.
        delete("Morning Talk")
        assertTrue(listed().toString(), StandIns.await { ("Morning Talk" !in listed()).takeIf { it } } == true)
        notice()!!.findViewById<View>(android.support.design.R.id.snackbar_action)!!.performClick()
        assertTrue(listed().toString(), StandIns.await { listed().takeIf { "Morning Talk" in it && "Puzzle Marathon" in it } } != null)
        assertEquals(setOf("pg-chat-past", "pg-play-past"), onServer())

        // Deleted and left alone, the deletion reaches the server once the notice is gone.
        delete("Morning Talk")
        assertEquals(setOf("pg-play-past"), StandIns.await(20_000) { onServer().takeIf { it == setOf("pg-play-past") } })
        assertFalse("Morning Talk" in listed())

        // Delete all: the list empties, and the server's history once the notice is gone.
        assertTrue(history.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_delete_all, 0))
        assertTrue(listed().toString(), StandIns.await { listed().takeIf { "Puzzle Marathon" !in it && history.findViewById<View>(R.id.emptyTextView)!!.isShown } } != null)
        assertEquals(emptySet<String>(), StandIns.await(20_000) { onServer().takeIf { it.isEmpty() } })
    }

    /** The home list's program guide row opens the guide, with its category tabs and their programs. */
    @Test
    fun theHomeListsProgramGuideRowOpensTheGuide() = mainScreen { main ->
        val guide = app.getString(R.string.home_program_guide)
        val home = awaitScreen(main, HomeFragment::class.java, guide, "Rock Night Live")
        assertTrue(clickRow(home, guide))
        awaitScreen(main, ProgramGuideFragment::class.java, guide, "音楽", "トーク", "ゲーム", "Acoustic Session")
    }

    /** The in-feed player cells of Discover's list. */
    private fun cells(list: View): List<InfeedPlayerLayout> {
        val found = mutableListOf<InfeedPlayerLayout>()
        fun walk(v: View) {
            if (v is InfeedPlayerLayout) found += v else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(list)
        return found
    }

    /**
     * On Discover the first cell, on air, plays its stream in its own player view, muted.
     * (The in-feed progress timer reads the player off its thread until the player stand-in is mended;
     * this asserts what the preview shows without it.)
     */
    @Test
    @Config(qualifiers = PHONE)
    fun discoversOnAirCellPlaysItsMutedPreview() = mainScreen { main ->
        tab(main, R.id.bottomBarDiscover)
        val discover = awaitScreen(main, DiscoverFragment::class.java, "Rock Night Live", "Midnight Talk")
        val list = discover.findViewById<RecyclerView>(R.id.recyclerView)!!
        val cell = StandIns.await(40_000) {
            cells(list).firstOrNull { it.program?.id == "pg-band-live" && it.playerView.player?.currentMediaItem != null }
        } ?: throw AssertionError("no preview plays; cells " + cells(list).map { it.program?.id to it.playerView.player })
        val player = cell.playerView.player!!
        val uri = player.currentMediaItem!!.playbackProperties!!.uri.toString()
        assertTrue(uri, uri.startsWith("http://127.0.0.1:") && uri.contains("/streams/pg-band-live.m3u8"))
        assertTrue(player.playWhenReady)
        assertEquals(0f, (player as com.google.android.exoplayer2.SimpleExoPlayer).volume, 0f)
    }

    /** Home's recommended row, scrolled into view on a phone as a user scrolls (a step at a time), plays its preview, muted. */
    @Test
    @Config(qualifiers = PHONE)
    fun homesRecommendedRowPlaysItsPreviewScrolledIntoView() = mainScreen { main ->
        val list = StandIns.await { (top(main) as? HomeFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.childCount > 0 } }!!
        val cell = StandIns.await(40_000) {
            cells(list).firstOrNull { it.playerView.player?.currentMediaItem != null } ?: run { list.smoothScrollBy(0, 150); null }
        } ?: throw AssertionError("no recommended preview plays; cells " + cells(list).map { it.program?.id to it.playerView.player })
        val player = cell.playerView.player!!
        assertTrue(player.currentMediaItem!!.playbackProperties!!.uri.toString().contains("/streams/${cell.program!!.id}.m3u8"))
        assertTrue(player.playWhenReady)
        assertEquals(0f, (player as com.google.android.exoplayer2.SimpleExoPlayer).volume, 0f)
    }

    /** An archive row of Discover opens the player on each tap; back from a second screen lands on Discover. */
    @Test
    @Config(qualifiers = PHONE)
    fun discoversArchiveRowsOpenThePlayerOnEveryTapAndBackReturnsToDiscover() = mainScreen { main ->
        val launched = mutableListOf<String>()
        main.playerAction.playerState.actionSubject.subscribe { e: LoadProgramEvent -> synchronized(launched) { launched += e.program.id } }
        tab(main, R.id.bottomBarDiscover)
        val discover = awaitScreen(main, DiscoverFragment::class.java, "Morning Talk")
        val list = discover.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Scrolled to the archive, its cell is the one the in-feed player starts.
        list.scrollToPosition(list.getChildAdapterPosition(row(list, "Morning Talk")!!))
        assertTrue(StandIns.await(40_000) { cells(list).firstOrNull { it.program?.id == "pg-chat-past" && it.playerView.player != null } } != null)
        repeat(3) { tap ->
            // A feed re-emission (replaceAll) cross-fades every row: the fading-out old row, its binder removed and its
            // click listener gone, is the first "Morning Talk" found, so each tap waits for the list to settle.
            assertTrue(StandIns.await { list.takeIf { !it.isAnimating } } != null)
            assertTrue(row(list, "Morning Talk")!!.performClick())
            assertEquals(List(tap + 1) { "pg-chat-past" }, StandIns.await { synchronized(launched) { launched.toList() }.takeIf { it.size > tap } })
            repeat(30) { StandIns.frame() }
            assertEquals("taps answered once each", tap + 1, synchronized(launched) { launched.size })
        }

        // The player closed: a tag opens its search; back shows Discover; the next screen's back lands on Discover again.
        main.playerAction.launch(ControlMode.Hidden)
        fun openTag() {
            val feed = awaitScreen(main, DiscoverFragment::class.java, "#talk")
            assertTrue(StandIns.await { find(feed, TextView::class.java) { it.text.toString() == "#talk" } }!!.performClick())
        }
        openTag()
        awaitScreen(main, SearchTagFragment::class.java)
        main.onBackPressed()
        awaitScreen(main, DiscoverFragment::class.java, "Morning Talk")
        openTag()
        awaitScreen(main, SearchTagFragment::class.java)
        main.onBackPressed()
        awaitScreen(main, DiscoverFragment::class.java, "Morning Talk")
    }

    /** The main screen opened on a channel's page by its link; its follow button tapped until the follow's toast shows. */
    private fun follow(link: String, title: String) {
        val screen = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch(link)).setup()
        try {
            val button = StandIns.await {
                top(screen.get())?.view?.takeIf { texts(it).contains(title) }?.findViewById<View>(R.id.followToggle)?.takeIf { it.isShown }
            } ?: throw AssertionError("no follow button on $title's page")
            val followed = app.getString(R.string.channel_follow, title)
            assertEquals(followed, StandIns.await {
                button.performClick()
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.takeIf { it == followed }
            })
        } finally {
            screen.pause().stop().destroy()
        }
    }

    /**
     * With two channels followed, the follow tab's Programs lists both channels' programs, Upcoming
     * the followed one's upcoming program once (unfollowed 101's comes before it in the feed), and Channels both channels.
     */
    @Test
    fun theFollowTabListsTheProgramsOfBothFollowedChannels() {
        val intent = StandIns.signIn()
        follow("freshlive://channel/102", "Night Chat")
        follow("freshlive://channel/103", "Play Time")
        val screen = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            val main = screen.get()
            tab(main, R.id.bottomBarFollow)
            val follow = awaitScreen(main, FollowFragment::class.java, "Midnight Talk", "Morning Talk", "Puzzle Marathon")
            assertFalse("Rock Night Live" in texts(follow))
            val pages = follow.findViewById<ViewPager>(R.id.viewPager)!!
            fun show(title: Int) { pages.currentItem = (0 until pages.adapter!!.count).first { pages.adapter!!.getPageTitle(it) == app.getString(title) } }
            show(R.string.follow_tab_upcoming)
            awaitScreen(main, FollowFragment::class.java, "Speedrun Cup")
            // The rows laid out ask for the next page at the count shown: a repeat would show within a few frames.
            fun upcoming() = texts(StandIns.tall(follow)).filter { it == "Speedrun Cup" || it == "Acoustic Session" }
            assertEquals(listOf("Speedrun Cup"), StandIns.await(3_000) { upcoming().takeIf { it.size > 1 } } ?: upcoming())
            show(R.string.follow_tab_channels)
            awaitScreen(main, FollowFragment::class.java, "Night Chat", "Play Time")
        } finally {
            screen.pause().stop().destroy()
        }
    }

    /**
     * Rankings on the stand-in's periods: a category's daily and weekly rankings each show their own order;
     * after a program climbs and the daily list is pulled, the ranks follow the new order.
     */
    @Test
    fun rankingRanksFollowTheOrderAfterAPull() = mainScreen { main ->
        tab(main, R.id.bottomBarRanking)
        awaitScreen(main, jp.co.cyberagent.valencia.ui.ranking.RankingFragment::class.java, "Night Chat")
        main.mainAction.postChangeFragment(RankingDetailFragment.newInstance("talk", RankingDetailFragment.FRAGMENT_TYPE_DAILY))
        val detail = awaitScreen(main, RankingDetailFragment::class.java, "Daily", "Weekly", "Midnight Talk", "Morning Talk")
        val pages = detail.findViewById<ViewPager>(R.id.viewPager)!!
        val daily = find(pages, DailyRankingView::class.java)!!
        val weekly = find(pages, RankingView::class.java)!!
        /** The rank and title of each row a page shows, top first. */
        fun ranks(page: View): List<String> {
            val list = find(StandIns.tall(page), RecyclerView::class.java)!!
            return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }.flatMap { row ->
                listOf(row.findViewById<TextView>(R.id.rankingText)!!.text.toString(), texts(row).first { it.endsWith(" Talk") })
            }
        }
        fun awaitRanks(page: View, vararg expected: String) =
                assertEquals(expected.toList(), StandIns.await { ranks(page).takeIf { it == expected.toList() } } ?: ranks(page))

        awaitRanks(daily, "1", "Midnight Talk", "2", "Morning Talk")
        awaitRanks(weekly, "1", "Morning Talk", "2", "Midnight Talk")

        // The archive climbs past the live program today; the daily list is pulled (its own refresh).
        StandIns.api.addViews("pg-chat-past", 1_000)
        val pull = find(daily, RankingProgramView::class.java)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        awaitRanks(daily, "1", "Morning Talk", "2", "Midnight Talk")
    }

    /** Once the entrance has ended, the player closed. */
    private fun close(main: MainActivity) {
        assertEquals(ControlMode.Normal(), mode(main, ControlMode.Normal()))
        main.playerAction.launch(ControlMode.Hidden)
        assertEquals(ControlMode.Hidden, mode(main, ControlMode.Hidden))
    }

    /** Taps the current row (a replaced one fades out without a listener) under [root] showing [title]. */
    private fun tap(root: View, title: String) = assertTrue(title, StandIns.await {
        find(StandIns.tall(root), View::class.java) { it.parent is RecyclerView && it.hasOnClickListeners() && title in texts(it) }
    }!!.performClick())

    private fun back(main: MainActivity) = main.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))

    /** Home: its recommended row plays as the first tap; minimized, a trending row plays another program. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun homeRowsPlayTheirProgramsFirstAndAfterAMinimize() = mainScreen { main ->
        val home = awaitScreen(main, HomeFragment::class.java, "Rock Night Live")
        tap(home, "Rock Night Live")
        playing(main, "/streams/pg-band-live.m3u8", ready = false)
        assertEquals(ControlMode.Normal(), mode(main, ControlMode.Normal()))
        back(main)
        assertEquals(ControlMode.Disabled, mode(main, ControlMode.Disabled))
        find(home, RecyclerView::class.java) { (it.layoutManager as? LinearLayoutManager)?.orientation == LinearLayoutManager.HORIZONTAL }!!.scrollToPosition(2)
        tap(home, "Morning Talk")
        playing(main, "/streams/pg-chat-past.m3u8")
    }

    /** A category page: a program plays; closed, a second program of the page plays. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aCategorysProgramsPlayAfterAClose() = mainScreen { main ->
        assertTrue(clickRow(awaitScreen(main, HomeFragment::class.java, "トーク"), "トーク"))
        val category = awaitScreen(main, CategoryFragment::class.java, "Morning Talk", "Midnight Talk")
        tap(category, "Morning Talk")
        playing(main, "/streams/pg-chat-past.m3u8")
        close(main)
        tap(category, "Midnight Talk")
        playing(main, "/streams/pg-chat-live.m3u8", ready = false)
    }

    /** The program guide: an upcoming program opens in the player; closed, another does, and after a close the first again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun theGuidesProgramsOpenAfterAClose() = mainScreen { main ->
        val layout = main.findViewById<View>(R.id.playerLayout)!!
        assertTrue(clickRow(awaitScreen(main, HomeFragment::class.java, "Rock Night Live"), app.getString(R.string.home_program_guide)))
        val guide = awaitScreen(main, ProgramGuideFragment::class.java, "Acoustic Session")
        fun opens(title: String) {
            tap(guide, title)
            assertTrue(title, StandIns.await { layout.takeIf { it.isShown && title in texts(it) } } != null)
        }
        opens("Acoustic Session")
        close(main)
        guide.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 2
        opens("Speedrun Cup")
        close(main)
        guide.findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 0
        opens("Acoustic Session")
    }
}
