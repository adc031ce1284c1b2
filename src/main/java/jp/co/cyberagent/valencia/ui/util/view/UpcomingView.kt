/*
 * setUpcomings turns one list of programs into two parallel lists, the adapter's binders and
 * rowPrograms, so that every adapter position maps back to a program. The sticky date view reads
 * that map to label the date row it follows. programCount, set by the same call, has two uses: it
 * is the paging offset handed to loadNextAction, and restoreState checks it to decide whether to
 * apply a scroll state at once or keep it in savedState for the next non-empty list. Paging events
 * come from scrolling while the view is attached, and setUpcomings and dispose both reset the
 * paging consumer.
 */
package jp.co.cyberagent.valencia.ui.util.view

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerAdapter
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerBinder
import jp.co.cyberagent.valencia.ui.util.binder.ProgramBinder
import jp.co.cyberagent.valencia.ui.util.binder.UpcomingDateBinder
import jp.co.cyberagent.valencia.ui.util.date.toDtoForDateTime
import jp.co.cyberagent.valencia.ui.util.date.toZoneOffsetZonedDateTime
import jp.co.cyberagent.valencia.util.e.OnceConsumer
import jp.co.cyberagent.valencia.util.e.RecyclerViewPagingEvent
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isSameDate
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer
import jp.co.cyberagent.valencia.util.view.StickyView
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import org.threeten.bp.ZonedDateTime

/**
 * Pull-to-refresh list of upcoming programs, in the order given, with a date row before the first
 * program of each day, an optional sticky date at the top, an empty message, and paging: scrolling
 * near the end asks loadNextAction for the programs after the ones shown.
 */
class UpcomingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    enum class UpcomingSection : Section {
        UPCOMINGS;

        override fun position(): Int = ordinal
    }

    enum class UpcomingItemType : ViewType {
        DATE,
        PROGRAM;

        override fun viewType(): Int = ordinal
    }

    private val recyclerView = RecyclerView(context)
    private val emptyView = TextView(context)
    private val stickyDateView = StickyView(context)
    private val layoutManager = LinearLayoutManager(context)
    private val adapter = DiffRecyclerAdapter<UpcomingSection, UpcomingItemType>()

    /** The program of each row, date rows included, by adapter position. */
    private var rowPrograms: List<Program> = emptyList()
    /**
     * Counts programs only, not date rows, so it can serve as the next page's offset. It stays 0
     * until setUpcomings is called.
     */
    private var programCount = 0

    var emptyMessageRes: Int? = null
        set(value) {
            field = value
            // A null resource clears the text instead of leaving the previous message.
            emptyView.text = value?.let { context.getString(it) } ?: ""
        }

    /** Receives the number of programs shown, i.e. the offset of the next page. */
    var loadNextAction: ((Int) -> Unit)? = null

    var onClickItem: ((Program, PlayerSharedElement?) -> Unit)? = null

    /**
     * programCount is read when a paging event arrives, not when this is built, so the offset
     * matches the latest list. With no loadNextAction set, the event does nothing.
     */
    private val loadNextSubject: OnceConsumer<RecyclerViewPagingEvent> = toOnceConsumer { loadNextAction?.invoke(programCount) }

    private var savedState: Bundle? = null

    init {
        // The list, the empty message and the sticky date share one FrameLayout and are drawn in
        // that order, so the sticky date is drawn over the top of the list.
        val content = FrameLayout(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        content.addView(recyclerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        emptyView.gravity = Gravity.CENTER
        emptyView.hide()
        content.addView(emptyView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        stickyDateView.recyclerView = recyclerView
        stickyDateView.targetViewType = UpcomingItemType.DATE.viewType()
        // A position past the end of rowPrograms gives null rather than throwing. Otherwise the
        // start time of the row's program picks the label.
        stickyDateView.viewText = { position -> rowPrograms.getOrNull(position)?.let { dateText(it.scheduledStartAt) } }
        stickyDateView.setBackgroundResource(R.color.primary_black)
        stickyDateView.hide()
        content.addView(stickyDateView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        addView(content, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new subscription is made on each attach, and paging events are handled on the main
        // thread.
        RxRecyclerView.scrollEvents(recyclerView)
            .recyclerViewPaging(5)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeObservableOnDetach(this)
            .subscribe(loadNextSubject)
    }

    /**
     * Takes a non-null resource. To clear the message, set emptyMessageRes to null.
     */
    fun setEmptyMessageRes(res: Int) {
        emptyMessageRes = res
    }

    /**
     * Without the JVM name, this function and the property's own setter would share one JVM
     * signature. Java sees this one as setLoadNextListener.
     */
    @JvmName("setLoadNextListener")
    fun setLoadNextAction(action: (Int) -> Unit) {
        loadNextAction = action
    }

    @JvmName("setOnClickItemListener")
    fun setOnClickItem(action: (Program, PlayerSharedElement?) -> Unit) {
        onClickItem = action
    }

    fun setShouldShowStickyDateView(show: Boolean) {
        // Turning it on only reconnects the list and does not show the view. Turning it off
        // disconnects the list and hides the view.
        stickyDateView.recyclerView = if (show) recyclerView else null
        if (!show) stickyDateView.hide()
    }

    /**
     * Replaces the list. A date row goes before each program whose start date differs from the
     * one before it (unfixed starts form one group). The saved scroll position, if any, is put
     * back once there are rows.
     */
    @JvmOverloads
    fun setUpcomings(programs: List<Program>, scrollToTop: Boolean = true) {
        val rows = mutableListOf<Program>()
        val binders = mutableListOf<DiffRecyclerBinder<UpcomingItemType>>()
        // Unit equals no date and is not null, so the first program always gets a date row, even
        // one with no start time.
        var previousDate: Any? = Unit
        programs.forEach { program ->
            val date = program.scheduledStartAt?.toZoneOffsetZonedDateTime()?.toLocalDate()
            // Only neighbours are compared, in the given order. For example, days A, A, B, none,
            // none give DATE A, P1, P2, DATE B, P3, DATE unfixed, P4, P5: eight rows for five
            // programs. A day that comes back later gets a second date row.
            if (date != previousDate) {
                binders.add(UpcomingDateBinder(context, UpcomingItemType.DATE, program.scheduledStartAt))
                // The date row stores the program it precedes. This keeps rows and binders the
                // same length and lets the sticky label read that program's start time.
                rows.add(program)
                previousDate = date
            }
            binders.add(ProgramBinder(context, UpcomingItemType.PROGRAM, program,
                { element: PlayerSharedElement -> onClickItem?.invoke(program, element) }))
            rows.add(program)
        }
        // This is read before programCount changes, so only a list that replaces an empty one
        // scrolls to the top. A longer list after paging (say 20 programs after 10) keeps its
        // position.
        val wasEmpty = programCount == 0
        rowPrograms = rows
        programCount = programs.size
        adapter.replaceAll(UpcomingSection.UPCOMINGS, binders)
        adapter.updateLayoutManager(layoutManager)
        if (programs.isEmpty()) emptyView.show() else emptyView.hide()
        val state = savedState
        // A pending state waits through empty lists and is used only once, by the first list that
        // has programs. In that case the scroll to top is skipped.
        if (state != null && programs.isNotEmpty()) {
            layoutManager.onRestoreInstanceState(state.getParcelable("layout_manager_state"))
            savedState = null
        } else if (scrollToTop && wasEmpty) {
            recyclerView.scrollToPosition(0)
        }
        // New content lets the next paging event ask for more again.
        loadNextSubject.reset()
    }

    /** Ends the wait for a page that failed, so that scrolling to the end asks for it again. */
    fun dispose() {
        loadNextSubject.reset()
    }

    /**
     * Counts date rows as well as programs, while hasUpcomings counts programs only.
     */
    fun isEmpty(): Boolean = adapter.itemCount == 0

    fun hasUpcomings(): Boolean = programCount > 0

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    fun saveState(): Bundle = Bundle().also {
        // This key must match the one read in setUpcomings and restoreState.
        it.putParcelable("layout_manager_state", layoutManager.onSaveInstanceState())
    }

    /** Applied at once when rows are shown, otherwise with the next list. */
    fun restoreState(state: Bundle) {
        if (programCount > 0) {
            layoutManager.onRestoreInstanceState(state.getParcelable("layout_manager_state"))
        } else {
            // With no programs shown yet, the state is kept for setUpcomings to apply.
            savedState = state
        }
    }

    private fun dateText(startAt: String?): String {
        // A missing start time gives the unfixed label.
        val start = startAt?.toZoneOffsetZonedDateTime() ?: return context.getString(R.string.date_util_unfixed)
        // Today is judged against the current time on each call, not against the time the list was
        // set.
        return if (start.isSameDate(ZonedDateTime.now())) {
            context.getString(R.string.date_util_today)
        } else {
            start.toDtoForDateTime().toSimpleDateDayText()
        }
    }
}
