/*
 * Tests RxSwipeRefreshLayout.refreshes against a SwipeRefreshLayout under Robolectric. Each test
 * subscribes, then reads the layout's private mListener field by reflection and calls onRefresh on
 * it, which stands in for a user's pull. The tests check three things: each call emits one item,
 * disposing clears the field, and subscribing on another thread fails before any listener is set.
 */
package com.cytaza.binding.support.v4.widget

import android.support.v4.widget.SwipeRefreshLayout
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RxSwipeRefreshLayoutTest {

    /**
     * JUnit makes a new test class instance for each test method, so each test gets its own layout
     * with no listener set.
     */
    private val layout = SwipeRefreshLayout(RuntimeEnvironment.getApplication())

    /** The listener the layout calls when the user pulls to refresh. */
    private fun installedListener(): SwipeRefreshLayout.OnRefreshListener? =
            SwipeRefreshLayout::class.java.getDeclaredField("mListener")
                    .apply { isAccessible = true }
                    .get(layout) as SwipeRefreshLayout.OnRefreshListener?

    @Test
    fun eachRefreshOfTheLayoutEmitsOnce() {
        // The subscription runs on the test thread; the last test shows a subscription off this
        // thread fails, so this test relies on the test thread passing that check.
        val refreshes = RxSwipeRefreshLayout.refreshes(layout).test()

        // Two direct calls stand for two pulls; the field is read again each time, so the same
        // installed listener is found.
        installedListener()!!.onRefresh()
        installedListener()!!.onRefresh()

        // Refreshes do not end the stream, so it is still open after both items.
        refreshes.assertValueCount(2).assertNotComplete()
    }

    @Test
    fun disposingRemovesTheListenerAndDropsLaterRefreshes() {
        val refreshes = RxSwipeRefreshLayout.refreshes(layout).test()
        // The listener is kept before dispose so it can still be called after the layout's field
        // is cleared.
        val listener = installedListener()!!

        refreshes.dispose()
        listener.onRefresh()

        // A call after dispose must reach no subscriber.
        refreshes.assertNoValues()
        assertNull(installedListener())
    }

    @Test
    fun subscribingOffTheMainThreadFailsWithoutInstallingAListener() {
        val refreshes = RxSwipeRefreshLayout.refreshes(layout)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .test()

        // subscribeOn moves the subscription to a new thread, so the test blocks here until the
        // error arrives.
        refreshes.awaitTerminalEvent()
        refreshes.assertError(IllegalStateException::class.java)
        assertNull(installedListener())
    }
}
