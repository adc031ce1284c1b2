/*
 * Shows a pull-to-refresh list of channels in a RecyclerView, with an empty-state text beside it.
 * Callers set onCreateBinder to turn each Channel into a row and loadNextAction to fetch more.
 * Each setChannels call replaces the whole section. While the view is attached, scroll events feed
 * a paging stream into loadNextSubject. The scroll position round-trips through saveState and
 * setSavedState, and the saved state is applied once the adapter first reports items after attach.
 */
package jp.co.cyberagent.valencia.ui.util.view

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
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerAdapter
import jp.co.cyberagent.valencia.ui.util.RecyclerChildAnimator
import jp.co.cyberagent.valencia.util.e.OnceConsumer
import jp.co.cyberagent.valencia.util.e.RecyclerViewPagingEvent
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer
import jp.co.cyberagent.valencia.util.extensions.autoDisposeMaybeOnDetach
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservableOnDetach
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import kotlin.properties.ReadOnlyProperty

class ChannelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    enum class ChannelListType : Section {
        CHANNELS;

        override fun position(): Int {
            return ordinal
        }
    }

    enum class ChannelItemType : ViewType {
        CHANNEL;

        override fun viewType(): Int {
            return ordinal
        }
    }

    companion object {

    }

    private val mRecyclerViewDelegate: ReadOnlyProperty<ChannelView, RecyclerView> = bindView(R.id.recyclerView)
    private val recyclerView: RecyclerView by mRecyclerViewDelegate

    private val mEmptyViewDelegate: ReadOnlyProperty<ChannelView, TextView> = bindView(R.id.emptyView)
    private val emptyView: TextView by mEmptyViewDelegate

    private val layoutManager = LinearLayoutManager(this.context)

    private val adapter = DiffRecyclerAdapter<ChannelListType, ChannelItemType>()

    /**
     * This is read only in onAttachedToWindow, so it must be set before the view is attached; null
     * leaves the empty text blank.
     */
    var emptyMessageRes: Int? = null

    var loadNextAction: ((Int) -> Unit)? = null
    var onCreateBinder: ((Channel) -> RecyclerBinder<ChannelItemType>)? = null
    /**
     * Calls loadNextAction with the current adapter item count, so with 20 rows shown the next
     * page is requested with 20; it does nothing while loadNextAction is null.
     */
    private val loadNextSubject: OnceConsumer<RecyclerViewPagingEvent> = toOnceConsumer { loadNextAction?.invoke(adapter.itemCount) }

    private lateinit var fastScroller: RecyclerChildAnimator

    private var mSavedState: Bundle? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.channel_view, this, true)
        adapter.notifyEnabled = false
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        fastScroller = RecyclerChildAnimator(recyclerView, RecyclerChildAnimator.AnimationDuration.FAST)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        emptyView.text = emptyMessageRes?.let { context.getString(it) } ?: ""
        val scrollEvents = RxRecyclerView.scrollEvents(recyclerView)
        // Scroll events pass through recyclerViewPaging with 5 and reach loadNextSubject on the
        // main thread; the subscription ends on detach.
        val loadNextEvents = scrollEvents
                .recyclerViewPaging(5)
                .observeOn(AndroidSchedulers.mainThread())
        loadNextEvents.autoDisposeObservableOnDetach(this).subscribe(loadNextSubject)

        // The saved scroll state is restored once per attach, at the first adapter change that
        // leaves at least one item, so it is applied after rows exist; with no saved state nothing
        // happens.
        RxRecyclerViewAdapter.dataChanges(adapter)
                .map { adapter.itemCount }
                .filter { it > 0 }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposeMaybeOnDetach(this)
                .subscribe {
                    mSavedState?.let {
                        // The key must match the one written in saveState.
                        layoutManager.onRestoreInstanceState(it.getParcelable("layout_manger_state"))
                    }
                }
    }

    fun setChannels(channels: List<Channel>) {
        // This runs only when the list was empty before this call: the animator is unlocked, and
        // animateChildren runs once the first child view attaches.
        if (adapter.itemCount == 0) {
            fastScroller.unlockChildren()
            RxRecyclerView.childAttachStateChangeEvents(recyclerView)
                    .firstElement()
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDisposeMaybeOnDetach(this)
                    .subscribe {
                        fastScroller.animateChildren()
                    }
        }
        if (channels.isEmpty()) {
            emptyView.show()
        } else {
            emptyView.hide()
        }
        // mapNotNull drops every channel when onCreateBinder is unset, while the empty view above
        // still follows the raw channels list.
        adapter.replaceAll(ChannelListType.CHANNELS, channels.mapNotNull { onCreateBinder?.invoke(it) })
        adapter.updateLayoutManager(layoutManager)
        // This is called after every replacement, like resetLoadNext, so loadNextSubject is reset
        // whenever new data arrives.
        loadNextSubject.reset()
    }

    fun isEmpty(): Boolean {
        return adapter.itemCount == 0
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    fun resetLoadNext() {
        loadNextSubject.reset()
    }

    fun setSavedState(state: Bundle) {
        // The state is read when the first non-empty data change after attach arrives, so it must
        // be set before that change to take effect.
        mSavedState = state
    }

    fun saveState(): Bundle {
        return Bundle().also {
            it.putParcelable("layout_manger_state", layoutManager.onSaveInstanceState())
        }
    }
}
