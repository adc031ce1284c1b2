/*
 * Drives a FragmentStack over a real FragmentActivity's support fragment manager, with a
 * FrameLayout as the container. Every step goes through run, which executes pending transactions
 * so that shown() sees the result right away. The tops recorder subscribes to
 * topFragmentTagProcessor and captures each tag reported on top. Tags share a bottom-bar id per
 * tab; the root tags pass extra boolean flags, which the detail tags leave at their defaults.
 */
package jp.co.cyberagent.valencia.ui.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.FragmentTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The main screen's navigation: which tab's screen is on top after tab taps and back presses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FragmentStackTest {

    private lateinit var activity: FragmentActivity
    private lateinit var stack: FragmentStack

    private val homeRoot = FragmentTag(R.id.bottomBarHome, "home", true, true)
    private val homeDetail = FragmentTag(R.id.bottomBarHome, "channel")
    private val followRoot = FragmentTag(R.id.bottomBarFollow, "follow", false, true)
    private val followDetail = FragmentTag(R.id.bottomBarFollow, "program")
    private val discoverRoot = FragmentTag(R.id.bottomBarDiscover, "discover", false, true)

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // can run.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The container must exist in the content view before FragmentStack places fragments into
        // it.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        stack = FragmentStack(activity.supportFragmentManager, R.id.container)
    }

    /**
     * Commits are asynchronous; without executePendingTransactions, shown() and popBackStack would
     * still see the previous fragment.
     */
    private fun run(action: () -> Unit) {
        action()
        activity.supportFragmentManager.executePendingTransactions()
    }

    private fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun backFromAPushedScreenShowsTheTabRootAgain() {
        val home = Fragment()
        // Subscribing before the first replace records the root's emission as well.
        val tops = stack.topFragmentTagProcessor.test()
        run { stack.replace(home, homeRoot) }
        run { stack.push(Fragment(), homeDetail, true, null, null, null) }

        var popped = false
        // The result is captured inside run so that the pop's transaction has executed before the
        // assertions.
        run { popped = stack.popBackStack() }

        assertTrue(popped)
        assertSame(home, shown())
        // Three tops in order: the root, the pushed detail, then the root again after back.
        tops.assertValues(homeRoot, homeDetail, homeRoot)
    }

    @Test
    fun backOnTheLastScreenIsLeftToTheActivity() {
        run { stack.replace(Fragment(), homeRoot) }

        // With only the root in place, there is nothing to pop, so the call returns false.
        assertFalse(stack.popBackStack())
    }

    @Test
    fun pushingTheScreenAlreadyOnTopAddsNothing() {
        val tops = stack.topFragmentTagProcessor.test()
        run { stack.replace(Fragment(), homeRoot) }
        // Pushing the tag already on top emits nothing and adds no back entry, which the false pop
        // confirms.
        run { stack.push(Fragment(), homeRoot, true, null, null, null) }

        tops.assertValues(homeRoot)
        assertFalse(stack.popBackStack())
    }

    @Test
    fun tappingATabAgainReturnsToTheScreenLastOpenInIt() {
        val channel = Fragment()
        val program = Fragment()
        run { stack.replace(Fragment(), homeRoot) }
        run { stack.push(channel, homeDetail, true, null, null, null) }
        run { stack.replace(Fragment(), followRoot) }
        run { stack.push(program, followDetail, true, null, null, null) }

        // The first recorded value is followDetail, the tag on top at subscription, so new
        // subscribers get the latest tag.
        val tops = stack.topFragmentTagProcessor.test()
        // The home tab is tapped: its last screen comes back instead of a new root.
        run { stack.replace(Fragment(), homeRoot) }
        // The fragment passed to replace is not shown; the home tab's saved channel screen is.
        assertSame(channel, shown())

        // Back walks the home tab first, then the follow tab it came from.
        run { assertTrue(stack.popBackStack()) }
        run { assertTrue(stack.popBackStack()) }
        assertSame(program, shown())

        // The tops are the replayed followDetail, homeDetail after the tap, homeRoot after the
        // first back, and followDetail after the second.
        assertEquals(listOf(followDetail, homeDetail, homeRoot, followDetail), tops.values())
    }

    @Test
    fun aNewScreenOfATabWithSeveralEntriesBringsBackItsLastScreenOnce() {
        val home = Fragment()
        val channel = Fragment()
        run { stack.replace(home, homeRoot) }
        run { stack.push(channel, homeDetail, true, null, null, null) }
        run { stack.replace(Fragment(), followRoot) }
        // A non-root tag of the home tab also brings back the channel screen instead of showing
        // "guide".
        run { stack.replace(Fragment(), FragmentTag(R.id.bottomBarHome, "guide")) }
        assertSame(channel, shown())

        // One back leaves the channel: it was not stacked a second time.
        run { assertTrue(stack.popBackStack()) }
        // The home root sits directly under the channel, so the follow root is not between them.
        assertSame(home, shown())
    }

    @Test
    fun backToAnotherTabsRootKeepsItForTheScreensOpenedFromIt() {
        val discover = Fragment()
        run { stack.replace(Fragment(), homeRoot) }
        run { stack.replace(discover, discoverRoot) }
        run { stack.push(Fragment(), FragmentTag(R.id.bottomBarDiscover, "tag-talk"), true, null, null, null) }
        run { assertTrue(stack.popBackStack()) }
        assertSame(discover, shown())

        // The next screen opened from Discover goes back to Discover, not to Home.
        run { stack.push(Fragment(), FragmentTag(R.id.bottomBarDiscover, "tag-rock"), true, null, null, null) }
        run { assertTrue(stack.popBackStack()) }
        assertSame(discover, shown())
    }
}
