/*
 * Exposes read-side streams over the state in FeedSubjects. These are the feed programs of one
 * screen from the feed table, the sticky id and load-more processors, and the infeed resume and
 * position events. FeedPresenter writes into the same FeedSubjects, so these streams reflect what
 * the presenter stored.
 */
package jp.co.cyberagent.valencia.ui.discover.presenter

import java.util.LinkedList
import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.infeed.InfeedEventSource

class FeedController(
    dispatcher: FeedSubjects
) : DispatcherStateSource(dispatcher),
    InfeedEventSource {

    private val dispatcher: FeedSubjects = dispatcher

    fun feedPrograms(screenId: String): io.reactivex.Flowable<LinkedList<Program>> {
        // Table emissions are buffered rather than dropped under backpressure. Each emitted list
        // is copied into a new LinkedList.
        return dispatcher.feedTable
            .observeNonEmptyByScreen(screenId)
            .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
            .map(ToLinkedListMapper)
    }

    val stickyIdSubject: io.reactivex.processors.FlowableProcessor<String>
        get() = dispatcher.stickyIdSubject

    val loadMoreSubject: io.reactivex.processors.BehaviorProcessor<Unit>
        get() = dispatcher.loadMoreSubject

    /**
     * hide() stops subscribers from pushing into emptyFeedSubject, whereas positionEvents hands
     * out the processor itself.
     */
    override val resumeEvents: io.reactivex.Flowable<Unit> get() = dispatcher.emptyFeedSubject.hide()

    override val positionEvents: io.reactivex.processors.BehaviorProcessor<Int> get() = dispatcher.selectedIndexSubject

    /**
     * A stateless singleton, so every feedPrograms call reuses one mapper.
     */
    private object ToLinkedListMapper :
        Function<List<Program>, LinkedList<Program>> {
        override fun apply(it: List<Program>): LinkedList<Program> {
            return LinkedList(it)
        }
    }
}
