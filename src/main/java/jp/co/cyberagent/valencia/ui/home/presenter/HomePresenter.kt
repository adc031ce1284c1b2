/*
 * Loads the home screen's content from the repositories and hands the results to the shared
 * HomeDispatcher. Program lists go into the attention and recommend caches, keyed by screen id.
 * Banners and tags are pushed straight onto the dispatcher's processors. Refresh and tab events
 * from the infeed are forwarded as well. Failed loads are passed to dispatcher.onError, which for
 * programs and tags receives a listener that repeats the same call with the same arguments.
 */
package jp.co.cyberagent.valencia.ui.home.presenter

import timber.log.Timber
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Singles
import jp.co.cyberagent.valencia.data.mapper.PickupRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.TagRepository
import jp.co.cyberagent.valencia.data.model.AttentionProgram
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Response
import jp.co.cyberagent.valencia.data.model.TrackingMeta
import jp.co.cyberagent.valencia.ui.infeed.InfeedItemListener

class HomePresenter(private val dispatcher: HomeDispatcher,
                    private val programRepository: ProgramRepository,
                    private val tagRepository: TagRepository,
                    private val pickupRepository: PickupRepository) : InfeedItemListener {

    companion object {
        private const val COUNT_ATTENTION = 25
        /**
         * Banners are requested in the same count as attention programs, but loadPickupBanners
         * keeps only the first 10.
         */
        private const val COUNT_PICKUP_BANNER = COUNT_ATTENTION
    }

    fun getDispatcher() = dispatcher

    fun loadPrograms(screenId: String) {
        programRepository
                .getAttentionPrograms(COUNT_ATTENTION)
                .map(AttentionToProgramMapper)
                .subscribe({ programs ->
                    dispatcher.attentionProgramCache.replaceScreenPrograms(screenId, programs)
                    // Emitted after the cache write, and for every success including an empty
                    // list.
                    dispatcher.screenSubject.onNext(Unit)
                    // With an empty result notifyChanged is also called for this screen, so cache
                    // observers still hear of the change when no programs are stored.
                    if (programs.isEmpty()) {
                        dispatcher.attentionProgramCache.notifyChanged(screenId)
                    }
                }, { e ->
                    dispatcher.onError(this, e, errorListener = {
                        loadPrograms(screenId)
                    })
                })
    }

    fun loadPickupBanners() {
        pickupRepository
                .fetchPickupBanners(COUNT_PICKUP_BANNER)
                .subscribe({ pickupBanners ->
                    dispatcher.pickupBannerSubject.onNext(pickupBanners.take(10))
                }, { e ->
                    Timber.e("Error : $e")
                    // Unlike the other loads, no errorListener is given here, so there is no retry
                    // for banners.
                    dispatcher.onError(this, e)
                })
    }

    fun loadRecommendPrograms(screenId: String, count: Int) {
        // zip emits only once both requests succeed. If either one fails, the error handler runs
        // and the whole pair is requested again.
        Singles
                .zip(programRepository.getOnairFilteredPrograms(limit = count),
                        programRepository.getRecentArchivePrograms(limit = 30))
                .map(RecommendProgramMapper(count))
                .subscribe({ programs ->
                    dispatcher.recommendProgramCache.replaceScreenPrograms(screenId, programs)

                    if (programs.isEmpty()) {
                        dispatcher.recommendProgramCache.notifyChanged(screenId)
                    }
                }, { e ->
                    dispatcher.onError(this, e, errorListener = {
                        loadRecommendPrograms(screenId, count)
                    })
                })
    }


    fun loadTags() {
        tagRepository
                .loadPickupTags()
                .subscribe({ tags ->
                    dispatcher.tagSubject.onNext(tags)
                }, { e ->
                    dispatcher.onError(this, e, errorListener = {
                        loadTags()
                    })
                })
    }

    /**
     * Reaches HomeViewModel as resumeEvents.
     */
    override fun onRefresh() {
        dispatcher.refreshSubject.onNext(Unit)
    }

    /**
     * Reaches HomeViewModel as positionEvents. The tab processor replays this index to later
     * subscribers.
     */
    override fun onItemChanged(index: Int) {
        dispatcher.tabSubject.onNext(index)
    }

    /**
     * Unwraps each AttentionProgram and sets the tracking meta on the Program object itself, so
     * the list that is returned holds the same, mutated instances.
     */
    private object AttentionToProgramMapper : Function<List<AttentionProgram>, List<Program>> {
        override fun apply(t: List<AttentionProgram>) = t.map {
            it.program.apply {
                this.attribute.trackingMeta = TrackingMeta("discovery-upcoming")
            }
        }
    }

    private class RecommendProgramMapper(private val count: Int) : Function<Pair<Response<List<Program>>, Response<List<Program>>>, List<Program>> {
        // On-air programs first, then archives with one program per channel, capped at count
        override fun apply(t: Pair<Response<List<Program>>, Response<List<Program>>>): List<Program> {
            // Deduplication covers only the archive list, so an archive can share a channel with
            // an on-air program. Programs with a null channel count as one key. Example: count 5,
            // three on-air, and archives on channels A, A, B, null give 3 + 3 = 6, trimmed to the
            // three on-air plus the A and B archives.
            return (t.first.data + t.second.data.distinctBy { it.channel?.id }).take(count).map {
                it.apply {
                    this.attribute.trackingMeta = TrackingMeta("home-recommend")
                }
            }
        }
    }
}
