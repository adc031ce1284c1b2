/*
 * Loads home feed and follow programs from ProgramRepository and writes the results into the
 * shared FeedSubjects. The tables hold each screen's program lists, and the subjects announce the
 * sticky id, timestamps, refreshes and empty results. refreshFeed replaces a screen's feed and
 * records the sticky id that loadMoreFeed later pages with, while loadMoreFeed appends. Each
 * request's error goes to the dispatcher's onError with this presenter as source.
 */
package jp.co.cyberagent.valencia.ui.discover.presenter

import io.reactivex.Single
import java.util.concurrent.Callable
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.model.Feed
import jp.co.cyberagent.valencia.data.model.FeedMeta
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Response
import jp.co.cyberagent.valencia.data.model.TrackingMeta
import jp.co.cyberagent.valencia.ui.infeed.InfeedItemListener

class FeedPresenter(
    val dispatcher: FeedSubjects,
    private val programRepository: ProgramRepository
) : InfeedItemListener {

    companion object

    /**
     * Fetches the merged feed without a page or sticky id. It replaces the screen's feed only when
     * the response meta is a FeedMeta carrying a sticky id.
     */
    fun refreshFeed(screenId: String, deviceId: String?, userId: String?) {
        programRepository.getMergedFeed(25)
            .subscribe(
                io.reactivex.functions.Consumer { response: Response<List<Feed>> ->
                    val feedMeta = response.meta as? FeedMeta
                    // A response without FeedMeta or without stickyId is ignored: nothing is
                    // stored and no subject fires.
                    feedMeta?.stickyId?.let { stickyId ->
                        dispatcher.stickyIdSubject.onNext(stickyId)
                        dispatcher.timeSubject.onNext(System.currentTimeMillis())
                        // Entries with a null program are dropped. Each kept program is tagged in
                        // place by apply, so feed id 7 gives home-feed-7.
                        response.data
                            .map { (feedId, program) ->
                                program?.apply { attribute.trackingMeta = TrackingMeta("home-feed-$feedId") }
                            }
                            .filterNotNull()
                            .let { list ->
                                dispatcher.feedTable.replaceScreenPrograms(screenId, list)
                                // Only an empty result triggers an extra notifyChanged after the
                                // replace.
                                if (list.isEmpty()) {
                                    dispatcher.feedTable.notifyChanged(screenId)
                                }
                            }
                    }
                },
                io.reactivex.functions.Consumer { e ->
                    dispatcher.onError(this, e)
                }
            )
    }

    /**
     * Takes archive programs first and tops them up from fallback programs when fewer than
     * defaultLoadingSize arrive. With size 10 and 6 archive programs, it asks fallback for 4 and
     * concatenates archive then fallback.
     */
    fun loadFollowPrograms(screenId: String, defaultLoadingSize: Int = 10) {
        programRepository.getFeedArchivePrograms(defaultLoadingSize, 0)
            .flatMap { programs ->
                when {
                    // Both repository calls pass 0 as their second argument, so this always reads
                    // from the same starting point.
                    programs.size < defaultLoadingSize -> {
                        programRepository.getFeedFallbackPrograms(defaultLoadingSize - programs.size, 0)
                            .map { programs + it }
                    }
                    else -> {
                        // With enough archive programs, the list is wrapped unchanged in a Single
                        // so both branches yield the same type.
                        Callable { programs }.let {
                            Single.fromCallable(it)
                        }
                    }
                }
            }
            .subscribe(
                io.reactivex.functions.Consumer { list: List<Program> ->
                    list.map { program ->
                        program.attribute.trackingMeta = TrackingMeta("home-follow")
                        // Every program, archive or fallback, is retagged home-follow, overwriting
                        // any earlier tracking meta.
                        return@map program
                    }.let { dispatcher.followTable.replaceScreenPrograms(screenId, it) }
                    // Fires after the table replace on every success, empty or not.
                    dispatcher.followRefreshSubject.onNext(Unit)
                    // As in refreshFeed, an empty list gets an extra change notice.
                    if (list.isEmpty()) dispatcher.followTable.notifyChanged(screenId)
                },
                io.reactivex.functions.Consumer { e ->
                    dispatcher.onError(this, e)
                }
            )
    }

    /**
     * Fetches the given page for the sticky id and appends its programs to the screen's feed
     * instead of replacing them. Tagging and null filtering match refreshFeed.
     */
    fun loadMoreFeed(screenId: String, currentPage: Int, stickyId: String, deviceId: String?, userId: String?) {
        programRepository.getMergedFeed(25, currentPage, stickyId)
            .subscribe(
                io.reactivex.functions.Consumer { response: Response<List<Feed>> ->
                    response.data
                        .map { (feedId, program) ->
                            program?.apply { attribute.trackingMeta = TrackingMeta("home-feed-$feedId") }
                        }
                        .filterNotNull()
                        .let { list ->
                            dispatcher.feedTable.insertPrograms(screenId, list)
                            // Unlike refreshFeed, the timestamp is pushed after the table write
                            // and even for an empty page.
                            dispatcher.timeSubject.onNext(System.currentTimeMillis())
                            // An empty page signals loadMoreSubject. Being a BehaviorProcessor, it
                            // also replays that signal to late subscribers of
                            // FeedController.loadMoreSubject.
                            if (list.isEmpty()) {
                                dispatcher.loadMoreSubject.onNext(Unit)
                            }
                        }
                },
                io.reactivex.functions.Consumer { e ->
                    dispatcher.onError(this, e)
                }
            )
    }

    /**
     * Only signals refreshSubject, and reloading is left to its observers.
     */
    fun requestRefresh() {
        dispatcher.refreshSubject.onNext(Unit)
    }

    /**
     * The infeed refresh callback becomes an emptyFeedSubject event, which FeedController exposes
     * as resumeEvents.
     */
    override fun onRefresh() {
        dispatcher.emptyFeedSubject.onNext(Unit)
    }

    /**
     * The selected position goes to selectedIndexSubject, which FeedController exposes as
     * positionEvents.
     */
    override fun onItemChanged(position: Int) {
        dispatcher.selectedIndexSubject.onNext(position)
    }
}
