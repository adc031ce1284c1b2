/*
 * Checks the recyclerViewPaging operator on a stream of scroll events. The RecyclerView is
 * measured and laid out by hand at 100 x 100 px, so which rows show is known. Each test scrolls as
 * needed, lays the list out again, then sends one scroll event through the operator. The operator
 * passes the event on only when no more than threshold rows lie past the last row shown. It emits
 * nothing for a list without an adapter and fails with IllegalStateException when the layout
 * manager isn't linear.
 */
package jp.co.cyberagent.valencia.util.rx

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.Observable
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application::class)
class RecyclerViewPagingTest {

    /** 20 rows of 10px in a 100px list: 10 rows show at a time. */
    private val recyclerView = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Twenty rows of 10 px each; binding does nothing because only row positions matter
            // here.
            override fun getItemCount() = 20
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(100, 10)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
    }

    /**
     * The view is attached to no window, so measure and layout are called directly; a
     * scrollToPositionWithOffset only takes effect at the next call.
     */
    private fun layOut() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 100, 100)
    }

    /**
     * One event with a dy of 10, after which the source completes, so each subscription gets
     * exactly one chance to emit.
     */
    private fun scrolled() = Observable.just(RecyclerViewScrollEvent.create(recyclerView, 0, 10))

    @Test
    fun noPageIsAskedForWhileTheEndIsFartherThanTheThreshold() {
        layOut()
        // Rows 0..9 show and ten rows (10..19) lie past them, more than 5, so nothing is emitted
        // and the stream completes with its source.
        scrolled().recyclerViewPaging(5).test().assertNoValues().assertComplete()
    }

    @Test
    fun theNextPageIsAskedForOnceTheEndOfTheListIsInReach() {
        layOut()
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(10, 0)
        layOut()
        // Rows 10..19 show and none lie past them, so the event is passed on once, carrying this
        // same list.
        scrolled().recyclerViewPaging(5).test().assertValueCount(1)
            .assertValue { it.recyclerView === recyclerView }
    }

    @Test
    fun theThresholdMovesTheTriggerAheadOfTheEnd() {
        layOut()
        // rows 5..14 show: 15 of 20 are reached
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(5, 0)
        layOut()
        // Five rows (15..19) lie past the last one shown: threshold 0 lets nothing through,
        // threshold 5 lets the event through once.
        scrolled().recyclerViewPaging(0).test().assertNoValues()
        scrolled().recyclerViewPaging(5).test().assertValueCount(1)
    }

    @Test
    fun anEmptyListAsksForNothing() {
        // Without an adapter the list lays out no rows; the event is dropped and no error is
        // raised.
        recyclerView.adapter = null
        layOut()
        scrolled().recyclerViewPaging(5).test().assertNoValues().assertNoErrors()
    }

    @Test
    fun aListThatIsNotLinearEndsTheStreamWithAnError() {
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layOut()
        scrolled().recyclerViewPaging(5).test().assertError(IllegalStateException::class.java)
    }
}
