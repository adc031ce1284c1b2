package jp.co.cyberagent.valencia.ui.discover.presenter

import java.util.LinkedList
import io.reactivex.d.h
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.infeed.InfeedEventSource

class FeedController(
    dispatcher: FeedSubjects
) : DispatcherStateSource(dispatcher),
    InfeedEventSource {

    private val dispatcher: FeedSubjects = dispatcher

    /**
     * Reads feedTable for screenId and converts it with toFlowable using BUFFER. Each emitted list
     * is copied into a new LinkedList.
     */
    fun loadFollowedPrograms(screenId: String): io.reactivex.f_2<LinkedList<Program>> {
        return dispatcher.feedTable
            .observeNonEmptyByScreen(screenId)
            .toFlowable(io.reactivex.a_2.BUFFER)
            .e(ToLinkedListMapper)
    }

    val stickyIdSubject: io.reactivex.i.b_2<String>
        get() = dispatcher.stickyIdSubject

    val loadMoreSubject: io.reactivex.i.a_2<Unit>
        get() = dispatcher.loadMoreSubject

    /**
     * Emits whenever FeedPresenter.onRefresh pushes to emptyFeedSubject.
     */
    override fun getResumeEvents(): io.reactivex.f_2<Unit> = dispatcher.emptyFeedSubject.i()

    /**
     * This is the same subject FeedPresenter.onItemChanged writes to.
     */
    override fun getPositionEvents(): io.reactivex.i.a_2<Int> = dispatcher.selectedIndexSubject

    /**
     * Holds no state, so one instance serves every stream.
     */
    private object ToLinkedListMapper :
        h<List<Program>, LinkedList<Program>> {
        override fun a(it: List<Program>): LinkedList<Program> {
            return LinkedList(it)
        }
    }
}
