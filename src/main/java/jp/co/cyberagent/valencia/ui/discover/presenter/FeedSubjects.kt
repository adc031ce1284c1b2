/*
 * Holds the shared discover feed state: the two program tables taken from AppModule and the Rx
 * subjects and processors that FeedPresenter writes and FeedController reads.
 */
package jp.co.cyberagent.valencia.ui.discover.presenter

import android.support.v7.widget.RecyclerView
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.discover.storage.FollowProgramTable
import jp.co.cyberagent.valencia.ui.discover.storage.ProgramFeedTable

class FeedSubjects(provider: AppModule) : ActionDispatcher(provider) {
    // feed
    val feedTable: ProgramFeedTable = provider.programFeedTable

    // follow feed
    val followTable: FollowProgramTable = provider.followProgramTable

    /**
     * Replays the last feed write time to new subscribers. toSerialized serializes onNext calls
     * arriving from several threads.
     */
    val timeSubject: io.reactivex.subjects.Subject<Long> = io.reactivex.subjects.BehaviorSubject.create<Long>().toSerialized()
    /**
     * Refresh requests reach only subscribers present at the time.
     */
    val refreshSubject: io.reactivex.subjects.Subject<Unit> = io.reactivex.subjects.PublishSubject.create<Unit>().toSerialized()

    /**
     * Replays the last sticky id, which loadMoreFeed callers need for paging.
     */
    val stickyIdSubject: io.reactivex.processors.FlowableProcessor<String> = io.reactivex.processors.BehaviorProcessor.create<String>().toSerialized()

    /**
     * Unlike the subjects above, these three processors are not serialized.
     */
    val loadMoreSubject: io.reactivex.processors.BehaviorProcessor<Unit> = io.reactivex.processors.BehaviorProcessor.create()
    val followRefreshSubject: io.reactivex.processors.PublishProcessor<Unit> = io.reactivex.processors.PublishProcessor.create()
    val emptyFeedSubject: io.reactivex.processors.PublishProcessor<Unit> = io.reactivex.processors.PublishProcessor.create()

    private val scrollPositionSubject: io.reactivex.processors.PublishProcessor<RecyclerView.State> = io.reactivex.processors.PublishProcessor.create()

    /**
     * Starts at -1 so subscribers get a value before any item is selected.
     */
    val selectedIndexSubject: io.reactivex.processors.BehaviorProcessor<Int> = io.reactivex.processors.BehaviorProcessor.createDefault(-1)
}
