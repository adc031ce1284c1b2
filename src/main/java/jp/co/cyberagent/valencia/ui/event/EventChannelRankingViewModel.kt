/*
 * Connects the ranking fragment to the event controller, which starts loads, and to the event
 * store, which emits ranking lists and errors. setIds has to be called before ranking is first
 * read or loadPage runs, because both use the stored ids. loadRanking feeds false into refreshing
 * whenever rankings or errors arrive, and dispose clears those subscriptions.
 */
package jp.co.cyberagent.valencia.ui.event

import android.support.v4.app.Fragment
import android.view.Menu
import android.view.View
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.event.dispatch.EventController
import jp.co.cyberagent.valencia.ui.event.dispatch.EventSource
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl

class EventChannelRankingViewModel(private val eventAction: EventController,
                                   private val eventStore: EventSource,
                                   private val mainAction: MainActionsImpl,
                                   private val googleCastAction: CastPlayer) {

    /**
     * Lazy, so the screen id is captured on first access and never read again. LATEST keeps only
     * the newest list when the subscriber falls behind.
     */
    val ranking by lazy {
        eventStore.observeRankings(screenId)
                .toFlowable(BackpressureStrategy.LATEST)
    }
    /**
     * Serialized because the two subscriptions in loadRanking may call onNext from different
     * threads.
     */
    private val refreshingSubject = io.reactivex.subjects.PublishSubject.create<Boolean>().toSerialized()
    private val errorsSubject = eventStore.errors()
    private val disposables = CompositeDisposable()

    private lateinit var screenId: String
    private lateinit var eventId: String

    val refreshing: Subject<Boolean>
        get() = refreshingSubject

    val errors: Subject<ErrorEvent>
        get() = errorsSubject

    /**
     * Each call adds two more subscriptions to disposables; they stay active until dispose is
     * called.
     */
    fun loadRanking() {
        ranking
                .subscribe { refreshingSubject.onNext(false) }
                .addTo(disposables)
        eventStore.errors()
                .subscribe {
                    refreshingSubject.onNext(false)
                }
                .addTo(disposables)
    }

    fun dispose() {
        // clear disposes the current subscriptions but leaves the container usable for later
        // additions.
        disposables.clear()
    }

    fun setIds(screenId: String, eventId: String) {
        this.screenId = screenId
        this.eventId = eventId
    }

    fun openChannel(fragment: Fragment, view: View?) {
        mainAction.postChangeFragment(fragment, view)
    }

    fun loadPage(page: Int) {
        // The page value is passed through unchanged; the fragment always sends 100.
        eventAction.loadRanking(screenId, eventId, page)
    }

    fun setupCastMenu(menu: Menu, menuResId: Int) {
        googleCastAction.attachMenuButton(menu, menuResId)
    }
}
