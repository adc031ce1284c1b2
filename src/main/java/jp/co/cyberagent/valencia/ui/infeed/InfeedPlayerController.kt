/*
 * Automatically plays, releases or re-awaits video players in the cells of a RecyclerView that
 * uses a LinearLayoutManager. bind subscribes to resume, child attach, scroll, player-status and
 * lifecycle streams, and turns each event into an action on the InfeedPlayerLayout of the view
 * holder at a chosen adapter position. That position is the first completely visible item, and
 * each action falls back to the last completely visible item when no player host is found there.
 * playerStore and mainStore must be assigned before bind. All subscriptions share one
 * CompositeDisposable that dispose clears along with the cached views.
 */
package jp.co.cyberagent.valencia.ui.infeed

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.isActivityForeground
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/**
 * A class that controls start to play automatically the video cell when displayed new video cell on the scrollable view
 * such as `RecyclerView`.
 */
class InfeedPlayerController<T : InfeedPlayerHost>
constructor(private val infeedAction: InfeedItemListener, private val infeedStore: InfeedEventSource) {

    /**
     * Read inside bind, so both lateinit properties must be set before bind runs, or the access
     * throws.
     */
    lateinit var playerStore: PlayerBinding
    lateinit var mainStore: MainOutputsImpl

    private var recyclerView: RecyclerView? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * While true, idle scroll states do not start a player; each successful bind resets it to
     * false.
     */
    private var scrollLocked = false

    private val disposables = CompositeDisposable()

    fun bind(recyclerView: RecyclerView) {
        // If the adapter is null or the layout manager is not a LinearLayoutManager, bind returns
        // without storing anything or subscribing.
        val adapter = recyclerView.adapter ?: return
        recyclerView.layoutManager?.let {
            if (it is LinearLayoutManager) {
                this.recyclerView = recyclerView
                this.adapter = adapter
                this.layoutManager = it as LinearLayoutManager
                this.scrollLocked = false

                // The first completely visible position can be NO_POSITION here, in which case
                // startPlayerAt falls back to the last visible item.
                infeedStore.resumeEvents
                        .filter {
                            recyclerView.context.isActivityForeground
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            startPlayerAt(firstVisiblePosition())
                        }
                        .addTo(disposables)

                // notify the action when a child view is attached to or detached from the recycler view.
                RxRecyclerView.childAttachStateChangeEvents(recyclerView)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Fires on every attach and every detach, so one scroll can call
                            // onRefresh many times.
                            infeedAction.onRefresh()
                        }
                        .addTo(disposables)

                // LATEST keeps only the newest scroll state when downstream lags. switchMap drops
                // a pending delayed start when a newer idle position arrives: settling on 0 and
                // then on 5 within 500 ms starts only 5.
                RxRecyclerView.scrollStateChanges(recyclerView)
                        .toFlowable(BackpressureStrategy.LATEST)
                        .filter { !scrollLocked && it == RecyclerView.SCROLL_STATE_IDLE }
                        .map {
                            firstVisiblePosition()
                        }
                        .filter { it != RecyclerView.NO_POSITION }
                        .filter {
                            recyclerView.context.isActivityForeground
                        }
                        .switchMap {
                            // the first and the last items start with a delay
                            this.adapter?.let { adapter ->
                                ((if (it == 0)
                                    Flowable.just(it).delay(500, TimeUnit.MILLISECONDS)
                                else if (it == adapter.itemCount - 1)
                                    Flowable.just(it).delay(500, TimeUnit.MILLISECONDS)
                                else
                                    Flowable.just(it)))

                            } ?: Flowable.empty()
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            startPlayerAt(it)
                        }
                        .addTo(disposables)

                // pause the video of the preceding cell when the first visible position changed.
                RxRecyclerView.scrollEvents(recyclerView)
                        .map {
                            // This mapping runs on every scroll tick, but distinctUntilChanged
                            // lets only changes of the first visible position reach the pause
                            // logic.
                            firstVisiblePosition()
                        }
                        .filter {
                            it != RecyclerView.NO_POSITION
                        }
                        .distinctUntilChanged()
                        .scan(Pair(-1, -1)) { pair, current ->
                            Pair(pair.second, current)
                        }
                        .filter {
                            it.first != RecyclerView.NO_POSITION
                        }
                        .map {
                            // Each value pairs the previous and current first visible positions,
                            // so moving from 3 to 4 yields (3, 4) and position 3 is paused. Values
                            // whose previous position is still the seed -1 are dropped above.
                            it.first
                        }
                        .subscribe {
                            pausePlayerAt(it)
                        }
                        .addTo(disposables)


                // pause or resume the player view depending on the control mode of the player.
                playerStore.playerStatus()
                        .withLatestFrom(infeedStore.positionEvents) { status, position -> status to position }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { (controlMode, position) ->
                            when (controlMode) {
                                is ControlMode.Normal, ControlMode.Initial, ControlMode.Ended ->
                                    pausePlayerAt(position)

                                // Hidden and Disabled go through stopPlayerAt, which only awaits
                                // player creation, while Normal, Initial and Ended release the
                                // player through pausePlayerAt.
                                ControlMode.Hidden, ControlMode.Disabled ->
                                    stopPlayerAt(position)
                            }
                        }
                        .addTo(disposables)

                // resume the player view when the activity resumed and pause it when the activity paused.
                mainStore.events
                        .withLatestFrom(infeedStore.positionEvents) { stage, position -> stage to position }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { (action, pos) ->
                            when (action) {
                                // On resume the player at the last known position is re-awaited
                                // rather than prepared, and on pause it is released; other
                                // lifecycle stages are ignored.
                                LifecycleStage.RESUME -> stopPlayerAt(pos)
                                LifecycleStage.PAUSE -> pausePlayerAt(pos)
                            }
                        }
                        .addTo(disposables)

            }
        }

    }

    private fun startPlayerAt(pos: Int) {
        // The view holder is null when the position is off screen or NO_POSITION, and the cast
        // yields null for cells that are not InfeedPlayerHost, so the lookup falls back to the
        // last completely visible item.
        var layout: InfeedPlayerLayout? = (recyclerView?.findViewHolderForAdapterPosition(pos) as? InfeedPlayerHost)?.layout
        if (layout == null) {
            layout = (recyclerView?.findViewHolderForAdapterPosition(this.lastVisiblePosition()) as? InfeedPlayerHost)?.layout
        }
        layout?.let {
            // The layout is prepared and starts observing messages first, then a UI coroutine
            // suspends until the player exists, so this method returns before the player is
            // created.
            it.prepare()
            it.observeMessageType()
            launch(UI) {
                it.awaitPlayerCreated()
            }
            // Reports the requested pos even when the fallback layout was the one used.
            infeedAction.onItemChanged(pos)
        }
    }

    /**
     * Uses the same lookup as startPlayerAt but does not call prepare or observeMessageType; it
     * only awaits the player and reports pos.
     */
    private fun stopPlayerAt(pos: Int) {
        var layout: InfeedPlayerLayout? = (recyclerView?.findViewHolderForAdapterPosition(pos) as? InfeedPlayerHost)?.layout
        if (layout == null) {
            if (recyclerView != null) {
                layout = (recyclerView?.findViewHolderForAdapterPosition(this.lastVisiblePosition()) as? InfeedPlayerHost)?.layout
            }
        }
        layout?.let {
            launch(UI) {
                it.awaitPlayerCreated()
            }
            infeedAction.onItemChanged(pos)
        }
    }

    /**
     * Releases the player of the cell at pos, or of the last completely visible cell when pos has
     * no player host.
     */
    private fun pausePlayerAt(pos: Int) {
        var layout: InfeedPlayerLayout? = (recyclerView?.findViewHolderForAdapterPosition(pos) as? InfeedPlayerHost)?.layout
        if (layout == null) {
            layout = (recyclerView?.findViewHolderForAdapterPosition(this.lastVisiblePosition()) as? InfeedPlayerHost)?.layout
        }
        layout?.releasePlayer()
    }


    /**
     * Only completely visible items count, so a tall cell that is partly off screen yields
     * NO_POSITION when no other item is fully shown.
     */
    private fun firstVisiblePosition(): Int {
        return if (layoutManager != null)
            layoutManager!!.findFirstCompletelyVisibleItemPosition()
        else
            RecyclerView.NO_POSITION
    }

    /**
     * Returns NO_POSITION after dispose, because the layout manager is then null.
     */
    private fun lastVisiblePosition(): Int {
        return if (layoutManager != null)
            layoutManager!!.findLastCompletelyVisibleItemPosition()
        else
            RecyclerView.NO_POSITION
    }

    /**
     * Only blocks starts triggered by scroll idle; resume and lifecycle events still act.
     */
    fun lockScroll() {
        scrollLocked = true
    }

    fun unlockScroll() {
        scrollLocked = false
    }

    fun dispose() {
        // clear disposes the current subscriptions but keeps the composite usable, so a later bind
        // can add new ones.
        disposables.clear()
        this.recyclerView = null
        this.adapter = null
        this.layoutManager = null
    }
}
