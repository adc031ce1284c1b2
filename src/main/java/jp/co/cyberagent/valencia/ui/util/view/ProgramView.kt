/*
 * Shows a list of programs in two sections, on air and archive, inside a swipe-refresh container,
 * and asks the host for more pages as the user scrolls. The host sets callbacks, then passes the
 * full list to showPrograms each time. Each call rebuilds the adapter, records whether the last
 * program is on air, and rearms the load trigger. While the view is attached, scroll events are
 * mapped to that recorded status and fed to the trigger, which calls the matching load callback
 * with that section's current item count.
 */
package jp.co.cyberagent.valencia.ui.util.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import kotterknife.bindView
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerViewAdapter
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerAdapter
import jp.co.cyberagent.valencia.ui.util.RecyclerChildAnimator
import jp.co.cyberagent.valencia.ui.util.binder.ProgramBinder
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeMaybeOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import kotlin.properties.Delegates

class ProgramView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    companion object {
        private const val KEY_STATE_LAYOUT_MANAGER = "layout_manager_state"
    }

    var onClickItem: ((Program, PlayerSharedElement) -> Unit)? = null

    var loadNextOnairAction: ((
        itemId: Int
    ) -> Unit)? = null

    var loadNextArchiveAction: ((
        itemId: Int
    ) -> Unit)? = null

    var emptyMessageRes: Int? = null

    // Requests the next page of the section the last shown program belongs to
    private val loadTrigger = toOnceConsumer<Int> {
        when (it) {
            // Status 0 asks for more on-air programs and 1 for more archives; with 20 on-air rows,
            // loadNextOnairAction receives 20.
            0 -> loadNextOnairAction
                ?.invoke(adapter.getSectionItemCount(ProgramSection.ONAIR))
            1 -> loadNextArchiveAction
                ?.invoke(adapter.getSectionItemCount(ProgramSection.ARCHIVE))
        }
    }

    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val emptyView: TextView by bindView(R.id.emptyView)
    private val layoutManager = LinearLayoutManager(context)
    private val adapter = DiffRecyclerAdapter<ProgramSection, ProgramItemType>()
    // 0 when the last shown program is on air, 1 when it is an archive
    private var lastProgramStatus by Delegates.notNull<Int>()
    private var scrollHelper: RecyclerChildAnimator

    private var savedState: Bundle? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.program_view, this, true)
        adapter.notifyEnabled = false
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        scrollHelper = RecyclerChildAnimator(recyclerView, RecyclerChildAnimator.AnimationDuration.FAST)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The resource is read only on attach, so it must be set before the view is attached; null
        // leaves the empty view blank.
        val emptyText = emptyMessageRes?.let { context.getString(it) } ?: ""
        emptyView.text = emptyText
        // The map reads lastProgramStatus, which throws until showPrograms has assigned it, so a
        // list must be shown before paging scroll events arrive.
        RxRecyclerView.scrollEvents(recyclerView).recyclerViewPaging(5)
            .toFlowable(BackpressureStrategy.LATEST)
            .map { lastProgramStatus }
            .autoDisposeFlowableOnDetach(this)
            .subscribe(loadTrigger)

        // Restoring waits for the first positive item count so the saved position has rows to land
        // on. savedState is never cleared, so every later attach reapplies it.
        RxRecyclerViewAdapter.dataChanges(adapter).map { adapter.itemCount }
            .filter(PositiveFilter)
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeMaybeOnDetach(this)
            .subscribe {
                savedState?.let {
                    layoutManager.onRestoreInstanceState(it.getParcelable(KEY_STATE_LAYOUT_MANAGER))
                }
            }
    }

    fun showPrograms(programs: List<Program>) {
        // Only a list that was empty gets the entrance animation, started once the first child
        // view attaches; a non-empty list is just cleared and refilled.
        if (adapter.itemCount > 0) {
            adapter.clear()
        } else {
            scrollHelper.unlockChildren()
            RxRecyclerView.childAttachStateChangeEvents(recyclerView)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeMaybeOnDetach(this)
                .subscribe {
                    scrollHelper.animateChildren()
                }
        }

        if (programs.isEmpty()) emptyView.show() else emptyView.hide()

        programs.forEach { program ->
            val section = if (program.isOnAir) ProgramSection.ONAIR else ProgramSection.ARCHIVE
            // The cast requires this view to be created with an Activity context; any other
            // context throws ClassCastException here.
            val binder = ProgramBinder(context as Activity, ProgramItemType.PROGRAM, program, {
                onClickItem?.invoke(program, it)
            })
            adapter.add(section, binder)
        }
        adapter.updateLayoutManager(layoutManager)
        // If the last program is an archive the status is 1; an empty list falls back to 0, so
        // paging would request on-air items.
        lastProgramStatus = programs.lastOrNull()?.let { if (it.isOnAir) 0 else 1 } ?: 0
        loadTrigger.reset()
    }

    fun isEmpty() = adapter.itemCount == 0

    fun scrollToTop() = recyclerView.scrollToPosition(0)

    /**
     * Rearms the trigger without replacing the list, so the next paging scroll event can request a
     * page again.
     */
    fun resetLoadTrigger() {
        loadTrigger.reset()
    }

    /**
     * Only stored here; it is applied in onAttachedToWindow once the adapter has items.
     */
    fun restoreState(state: Bundle) {
        savedState = state
    }

    /**
     * Only the layout manager's scroll state is saved, under the key that onAttachedToWindow reads
     * back.
     */
    fun saveState(): Bundle = Bundle().apply {
        putParcelable(KEY_STATE_LAYOUT_MANAGER, layoutManager.onSaveInstanceState())
    }

    private object PositiveFilter : Predicate<Int> {
        override fun test(t: Int): Boolean = t > 0
    }

    enum class ProgramSection : Section {
        ONAIR, ARCHIVE;

        /**
         * The ordinal gives ONAIR 0 and ARCHIVE 1, the same codes that lastProgramStatus stores
         * and loadTrigger switches on.
         */
        override fun position(): Int = ordinal
    }

    enum class ProgramItemType : ViewType {
        PROGRAM;

        override fun viewType(): Int = ordinal
    }
}
