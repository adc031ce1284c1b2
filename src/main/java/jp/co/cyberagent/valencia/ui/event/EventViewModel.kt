/*
 * Connects the event screen to its data stores and actions. The event and ranking streams come
 * from EventSource and are built lazily, and subscribe zips them so that loadingSubject turns
 * false once both have emitted. Call setIds before ranking is first read and before
 * trackItemClick, because both read lateinit ids. trackItemClick asks EventController to reload
 * the event and its ranking. clear drops the subscriptions made by subscribe, and the loading and
 * error subjects are exposed for the view to observe.
 */
package jp.co.cyberagent.valencia.ui.event

import android.support.v4.app.Fragment
import android.view.Menu
import android.view.View
import io.reactivex.BackpressureStrategy.LATEST
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.event.dispatch.EventController
import jp.co.cyberagent.valencia.ui.event.dispatch.EventSource
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl

class EventViewModel constructor(
        private val eventAction: EventController,
        private val eventStore: EventSource,
        private val mainAction: MainActionsImpl,
        mainStore: MainOutputsImpl,
        private val googleCastAction: CastPlayer
) {
    val event: Flowable<Event> by lazy { eventStore.observeEvent() }
    /**
     * Lazy, so screenId is read on first access; reading ranking before setIds throws
     * UninitializedPropertyAccessException. LATEST keeps only the newest ranking list when the
     * subscriber falls behind.
     */
    val ranking: Flowable<List<EventRanking>> by lazy { eventStore.observeRankings(screenId).toFlowable(LATEST) }

    val orientation: io.reactivex.processors.FlowableProcessor<Int> = mainStore.orientations
    /**
     * Serialized because two subscriptions in subscribe push into it and they may emit on
     * different threads.
     */
    val loadingSubject: Subject<Boolean> =
            io.reactivex.subjects.PublishSubject.create<Boolean>().toSerialized()
    val errorSubject: Subject<ErrorEvent> = eventStore.errors()

    private val disposables = CompositeDisposable()
    private lateinit var screenId: String
    private lateinit var eventId: String

    fun subscribe() {
        // Loading ends once event and ranking have both arrived, or on an error
        Flowables.zip(event, ranking)
                .subscribe { loadingSubject.onNext(false) }
                .addTo(disposables)

        eventStore.errors()
                .subscribe { loadingSubject.onNext(false) }
                .addTo(disposables)
    }

    fun clear() {
        // clear keeps the CompositeDisposable usable, so subscribe can be called again afterwards,
        // while dispose would not allow that.
        disposables.clear()
    }

    fun setIds(
            screenId: String,
            eventId: String
    ) {
        this.screenId = screenId
        this.eventId = eventId
    }

    fun showFragment(fragment: Fragment, viewLayout: View?) {
        mainAction.postChangeFragment(fragment, viewLayout)
    }

    fun trackItemClick(position: Int) {
        // Both loads use the ids from setIds; the clicked position goes only to the ranking load.
        eventAction.loadEvent(eventId)
        eventAction.loadRanking(screenId, eventId, position)
    }

    fun setupCastMenu(menu: Menu, menuItemId: Int) {
        googleCastAction.attachMenuButton(menu, menuItemId)
    }
}
