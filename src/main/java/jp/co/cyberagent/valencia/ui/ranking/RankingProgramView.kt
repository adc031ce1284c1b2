/*
 * Shows a ranked list of programs inside a pull-to-refresh layout, with an empty message when
 * there are no programs. The host supplies data through showPrograms and reacts through the
 * refresh, load-next and click callbacks. All Rx wiring is created in onAttachedToWindow and
 * disposed on detach. Scroll paging events go to scrollSubscription, which showPrograms and
 * cancelLoadMore reset. saveState and restoreState carry the layout manager's scroll position
 * under one bundle key, and it is applied when the adapter first gets items.
 */
package jp.co.cyberagent.valencia.ui.ranking

import android.app.Activity
import kotterknife.bindView
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.cytaza.binding.support.v4.widget.RxSwipeRefreshLayout
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerViewAdapter
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.RankingProgram
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.ranking.binder.RankingProgramBinder
import jp.co.cyberagent.valencia.ui.util.RecyclerChildAnimator
import jp.co.cyberagent.valencia.util.AdapterDiffer
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeMaybeOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.e.RecyclerViewPagingEvent
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer

class RankingProgramView(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    /**
     * Called through ProgramClickHandler with the tapped program and its shared element; while
     * null, taps do nothing.
     */
    var onClickItem: ((Program, PlayerSharedElement) -> Unit)? = null
    var refreshAction: (() -> Unit)? = null
    /**
     * Receives the adapter's current item count when a paging event reaches scrollSubscription;
     * while null, nothing is requested.
     */
    var loadNextAction: ((Int) -> Unit)? = null
    /**
     * String resource for the empty message, read on each attach; null leaves the text empty.
     */
    var emptyMessageRes: Int? = null

    /**
     * Set by restoreState and read only once per attach, when the adapter first reports a nonzero
     * item count.
     */
    private var savedState: Bundle? = null

    private val adapter = RecyclerBinderAdapter<SectionType, ItemType>()
    /**
     * Keyed by program id, each entry pairs the program with the adapter count right after its
     * add, so the third program added to an empty adapter is stored with 3.
     */
    private val programIndex = AdapterDiffer(adapter)
    private val layoutManager = LinearLayoutManager(context)

    private val emptyView: TextView by bindView(R.id.emptyView)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private var fastScroller: RecyclerChildAnimator

    private val scrollSubscription = toOnceConsumer<RecyclerViewPagingEvent> {
        loadNextAction?.invoke(adapter.itemCount)
    }

    constructor(context: Context) : this(context, null)

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ranking_program_view, this, true)

        // Automatic notifications are switched off here; showPrograms calls
        // programIndex.dispatchUpdates() once after adding a whole batch.
        adapter.notifyEnabled = false

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        fastScroller = RecyclerChildAnimator(recyclerView, RecyclerChildAnimator.AnimationDuration.FAST)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Resolved only at attach, so changing emptyMessageRes later has no effect until the next
        // attach.
        emptyView.text = emptyMessageRes?.let { context.getString(it) ?: "" } ?: ""

        RxSwipeRefreshLayout.refreshes(this)
                .map { Unit }
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeObservableOnDetach(this)
                .subscribe {
                    refreshAction?.invoke()
                }

        // LATEST keeps only the newest paging event when the consumer falls behind, and the
        // subscription ends on detach.
        RxRecyclerView.scrollEvents(recyclerView)
                .recyclerViewPaging(threshold = 5)
                .toFlowable(BackpressureStrategy.LATEST)
                .autoDisposeFlowableOnDetach(this)
                .subscribe(scrollSubscription)

        // Restores the saved scroll position once the adapter has its first items.
        RxRecyclerViewAdapter.dataChanges(adapter)
                .map { adapter.itemCount }
                .filter(PositiveCountFilter)
                .firstElement()
                .autoDisposeMaybeOnDetach(this)
                .subscribe {
                    savedState?.let {
                        layoutManager.onRestoreInstanceState(it.getParcelable("layout_manager_state"))
                    }
                }
    }

    fun showPrograms(programs: List<RankingProgram>) {
        // On a reload, old rows and pending index changes are dropped; on a first load, children
        // are unlocked and animated once the first child attaches.
        if (adapter.itemCount > 0) {
            adapter.clear()
            programIndex.clearPending()
        } else {
            fastScroller.unlockChildren()
            RxRecyclerView.childAttachStateChangeEvents(recyclerView)
                    .firstElement()
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeMaybeOnDetach(this)
                    .subscribe {
                        fastScroller.animateChildren()
                    }
        }

        if (programs.isEmpty()) {
            emptyView.show()
        } else {
            emptyView.hide()
        }

        for (program in programs) {
            // The context must be an Activity, or this cast throws a ClassCastException.
            adapter.add(SectionType.PROGRAMS, RankingProgramBinder((context as Activity), program, ProgramClickHandler(program, this)))
            programIndex.add(program.id, program to adapter.itemCount)
        }
        programIndex.dispatchUpdates()

        // Reset after each batch; cancelLoadMore does the same when a load ends without new items.
        scrollSubscription.reset()
    }

    fun cancelLoadMore() {
        scrollSubscription.reset()
    }

    fun restoreState(state: Bundle) {
        savedState = state
    }

    /**
     * Uses the same key that the attach-time restore reads, so passing this bundle to restoreState
     * before the next attach brings back the scroll position.
     */
    fun saveState(): Bundle = Bundle().apply {
        putParcelable("layout_manager_state", layoutManager.onSaveInstanceState())
    }

    /**
     * position() returns the ordinal, so inserting constants ahead of existing ones shifts their
     * numbers.
     */
    enum class SectionType : jp.satorufujiwara.binder.Section {
        PROGRAMS;

        override fun position(): Int = ordinal
    }

    /**
     * viewType() returns the ordinal, so reordering constants changes the view type ids.
     */
    enum class ItemType : jp.satorufujiwara.binder.ViewType {
        PROGRAM;

        override fun viewType(): Int = ordinal
    }
}
