/*
 * Fetches program, feed, ranking and recommendation data from three services and converts the API
 * DTOs into model objects through the ApiDtoMapper functions. Most methods build one Single in the
 * same way: call a service, subscribe it on an RxJava scheduler, map the DTO data with mapAll and,
 * for paged lists, pair it with mapped meta in a Response. The program-list variants differ only
 * in the status, sort field and filter flags they pass to getPrograms. Playback tracking events
 * are buffered in trackingCache and posted in batches, with trackingCache and postingTrackings
 * shared by callers and network callbacks under a lock on trackingCache.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toAttentionProgram
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toFeed
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toFeedMeta
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toMeta
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toProgram
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toProgramViews
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toRankingProgram
import android.support.v4.util.ArrayMap
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.dto.ApiProgramId
import jp.co.cyberagent.valencia.data.api.dto.ApiProgramPlay
import jp.co.cyberagent.valencia.data.model.AttentionProgram
import jp.co.cyberagent.valencia.data.model.Feed
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.ProgramTracking
import jp.co.cyberagent.valencia.data.model.ProgramViews
import jp.co.cyberagent.valencia.data.model.RankingProgram
import jp.co.cyberagent.valencia.data.model.Response
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.util.extensions.mapAll
import jp.co.cyberagent.valencia.util.rx.mapWith

class ProgramRepository(
    private val programService: ProgramService,
    private val feedService: FeedService,
    private val attentionProgramService: AttentionProgramService
) {

    /**
     * Pending trackings keyed by programId, so a newer event for a program replaces its unsent
     * predecessor; the map also serves as the lock for postingTrackings.
     */
    private val trackingCache = ArrayMap<String, ProgramTracking>()

    /** True while a batch of trackings is being posted. Guarded by trackingCache. */
    private var postingTrackings = false

    /**
     * Nothing is requested until subscription; the call then runs on the io scheduler and each DTO
     * in data is mapped with toAttentionProgram.
     */
    fun getAttentionPrograms(limit: Int? = null, cursor: String? = null): Single<List<AttentionProgram>> {
        return attentionProgramService.getAttentionPrograms(limit, cursor)
            .subscribeOn(Schedulers.io())
            .map { it.data.mapAll(::toAttentionProgram) }
    }

    /**
     * The parentheses make mapWith apply to the whole chain, so the data is unwrapped first and
     * then converted with toProgram.
     */
    fun getProgram(id: String, cursor: String? = null): Single<Program> {
        return (programService
            .getProgram(id, cursor)
            .subscribeOn(Schedulers.io())
            .map { it.data }).mapWith(::toProgram)
    }

    /**
     * 放送中の番組一覧を取得する
     *
     * @return 取得したProgram情報
     */
    fun getOnairPrograms(categoryId: String? = null, offset: Int? = null, limit: Int? = null, channelId: String? = null): Single<Response<List<Program>>> {
        // Sorted by startAt with status onair; the mapped meta is returned with the list so
        // callers can page with offset and limit.
        return programService.getPrograms(channelId = channelId, categoryId = categoryId, offset = offset, count = limit, orderBy = "startAt", status = "onair")
            .subscribeOn(Schedulers.io())
            .map { Response(it.data.mapAll(::toProgram), toMeta(it.meta)) }
    }

    /**
     * 編成表から番組一覧を取得する
     *
     * @return 取得したProgram情報
     */
    fun getUpcomingPrograms(categoryId: String? = null, offset: Int? = null, limit: Int? = null, channelId: String? = null): Single<Response<List<Program>>> {
        // Unlike the onair and archive queries, this one also sets ignoreArchiveNotPublished and
        // sorts by scheduledStartAt.
        return programService.getPrograms(channelId = channelId, categoryId = categoryId, offset = offset, ignoreArchiveNotPublished = true, count = limit, orderBy = "scheduledStartAt", status = "upcoming")
            .subscribeOn(Schedulers.io())
            .map { Response(it.data.mapAll(::toProgram), toMeta(it.meta)) }
    }

    /**
     * 過去の番組一覧を取得する
     *
     * @return 取得したProgram情報
     */
    fun getArchivePrograms(categoryId: String? = null, offset: Int? = null, limit: Int? = null, channelId: String? = null): Single<Response<List<Program>>> {
        // Archive programs are sorted by endAt here, while getRecentArchivePrograms sorts them by
        // startAt.
        return programService.getPrograms(channelId = channelId, categoryId = categoryId, offset = offset, count = limit, orderBy = "endAt", status = "archive")
            .subscribeOn(Schedulers.io())
            .map { Response(it.data.mapAll(::toProgram), toMeta(it.meta)) }
    }

    /**
     * The feed endpoints return plain lists without meta, so paging relies only on the offset the
     * caller passes.
     */
    fun getFeedOnairPrograms(offset: Int?, limit: Int?): Single<List<Program>> {
        return programService.getProgramsFeedOnair(offset, limit)
            .subscribeOn(Schedulers.io())
            .map { it.data.mapAll(::toProgram) }
    }

    fun getFeedUpcomingPrograms(offset: Int?, limit: Int?): Single<List<Program>> {
        return programService.getProgramsFeedUpcoming(offset, limit)
            .subscribeOn(Schedulers.io())
            .map { it.data.mapAll(::toProgram) }
    }

    /**
     * 放送中のフィルタされた番組一覧を取得する。
     * フィルタされるとは、isExclusive=trueのもの。
     *
     * @return 取得したProgram情報
     */
    fun getOnairFilteredPrograms(categoryId: String? = null, offset: Int? = null, limit: Int? = null): Single<Response<List<Program>>> {
        // Same query as getOnairPrograms plus pickup = true; it has no channel filter.
        return programService.getPrograms(categoryId = categoryId, offset = offset, count = limit, orderBy = "startAt", status = "onair", pickup=true)
            .subscribeOn(Schedulers.io())
            .map { Response(it.data.mapAll(::toProgram), toMeta(it.meta)) }
    }

    /**
     * 過去のフィルタされた番組一覧を取得する
     * フィルタされるとは、isExclusive=trueのもの。
     *
     * @return 取得したProgram情報
     */
    fun getRecentArchivePrograms(categoryId: String? = null, offset: Int? = null, limit: Int? = null): Single<Response<List<Program>>> {
        // Combines pickup = true with ignoreArchiveNotPublished and sorts by startAt.
        return programService.getPrograms(categoryId = categoryId, offset = offset, count = limit, orderBy = "startAt", status = "archive", pickup=true, ignoreArchiveNotPublished = true)
            .subscribeOn(Schedulers.io())
            .map { Response(it.data.mapAll(::toProgram), toMeta(it.meta)) }
    }

    /**
     * The general feed, which tops up the follow feed when the followed channels have too few
     * archive programs.
     */
    fun getFeedFallbackPrograms(count: Int?, offset: Int?): Single<List<Program>> {
        // The parameter order is count then offset, the reverse of the other feed methods.
        return feedService.getFeed(count, offset)
            .subscribeOn(Schedulers.io())
            .map { it.data.mapAll(::toProgram) }
    }

    fun getFeedArchivePrograms(offset: Int?, limit: Int?): Single<List<Program>> {
        return programService.getProgramsFeedArchive(offset, limit)
            .subscribeOn(Schedulers.io())
            .map { it.data.mapAll(::toProgram) }
    }

    /**
     * subscribeOn is placed after map, but it still moves the whole upstream subscription,
     * including the request, onto the io scheduler.
     */
    fun getMergedFeed(offset: Int? = null, limit: Int? = null, feedType: String? = null): Single<Response<List<Feed>>> {
        return feedService.getMergedFeed(offset, limit, feedType)
            .map {
                // Only the feed types follow, retarget, all and recommend are converted; any other
                // type maps to null and is dropped by filterNotNull, so three items typed follow,
                // other and all yield two feeds.
                val feeds = it.data.mapAll { feed ->
                    when (feed.feedType) {
                        "follow", "retarget", "all", "recommend" -> toFeed(feed)
                        else -> null
                    }
                }.filterNotNull()
                // The meta is mapped with toFeedMeta from the unfiltered response.
                Response(feeds, toFeedMeta(it.meta))
            }
            .subscribeOn(Schedulers.io())
    }

    fun getTopRankings(): Single<List<RankingProgram>> {
        // Unlike the other requests, this one is subscribed on the computation scheduler.
        return programService.getProgramRankingsTops()
            .subscribeOn(Schedulers.computation())
            .map { it.data.mapAll(::toRankingProgram) }
    }

    fun getDailyRankings(offset: Int? = null, limit: Int? = null,
                         categoryId: String? = null, genre: String? = null, free: Boolean? = null): Single<Response<List<RankingProgram>>> {
        // genre is passed before categoryId to match the service's parameter order, and the
        // literal selects the daily period.
        return programService.getProgramRankings(offset, limit, genre, categoryId, free, "daily")
            .subscribeOn(Schedulers.io())
            .map { Response(it.data.mapAll(::toRankingProgram), toMeta(it.meta)) }
    }

    fun getWeeklyRankings(offset: Int? = null, limit: Int? = null,
                          categoryId: String? = null, genre: String? = null, free: Boolean? = null): Single<Response<List<RankingProgram>>> {
        // Identical to getDailyRankings except that the period is weekly.
        return programService.getProgramRankings(offset, limit, genre, categoryId, free, "weekly")
            .subscribeOn(Schedulers.io())
            .map { Response(it.data.mapAll(::toRankingProgram), toMeta(it.meta)) }
    }

    fun getMonthlyRankings(offset: Int? = null, limit: Int? = null,
                           categoryId: String? = null, genre: String? = null, free: Boolean? = null): Single<Response<List<RankingProgram>>> {
        // Identical to getDailyRankings except that the period is monthly.
        return programService.getProgramRankings(offset, limit, genre, categoryId, free, "monthly")
            .subscribeOn(Schedulers.io())
            .map { Response(it.data.mapAll(::toRankingProgram), toMeta(it.meta)) }
    }

    fun getProgramViews(programId: String, userId: String? = null): Single<ProgramViews> {
        // Despite the getter name, this posts the program id wrapped in ApiProgramId and maps the
        // returned view data.
        return programService.postProgramViews(ApiProgramId(programId), userId)
            .subscribeOn(Schedulers.io())
            .map { toProgramViews(it.data) }
    }

    fun getRecommendedPrograms(source: String? = null, genre: String? = null,
                               limit: Int = 50, offset: Int = 0, sortField: String = "adapt",
                               sortOrder: String = "desc", search: String = "off", channel: String? = null,
                               categoryId: String? = null, tag: String? = null
    ) : Single<List<Program>> {
        // By default it asks for 50 items from offset 0, sorted by adapt in descending order, with
        // search set to off.
        return programService.getProgramRecommend(categoryId, limit, genre, offset, channel, search, sortField, sortOrder, tag, source)
            .subscribeOn(Schedulers.io())
            .map { it.data.mapAll(::toProgram) }
    }

    /**
     * Counts distinct programs, not events: five updates to one program keep a single entry and
     * trigger nothing, while the fifth distinct program triggers a post unless one is already in
     * flight.
     */
    fun addTracking(track: ProgramTracking) {
        synchronized(trackingCache) {
            trackingCache[track.programId] = track
            // 5件たまったら送信する
            if (trackingCache.size >= 5 && !postingTrackings) {
                // The snapshot from toList lets the request work on a fixed list while the cache
                // keeps accepting new entries.
                postTrackings(trackingCache.values.toList())
            }
        }
    }

    /**
     * Posts everything pending, whatever the count, without checking postingTrackings.
     */
    fun flushTrackings() {
        synchronized(trackingCache) {
            postTrackings(trackingCache.values.toList())
        }
    }

    private fun postTrackings(trackings: List<ProgramTracking>) {
        // A tracking without playAt is stamped with the current UTC time when it is posted, not
        // when it was added.
        val plays = trackings.map {
            ApiProgramPlay(
                it.playAt ?: DateUtil.getCurrentUtcString(),
                it.programId, it.status, it.type
            )
        }
        // With nothing pending, no request is sent and the flag stays unchanged.
        if (plays.isNotEmpty()) {
            // Both callers hold the trackingCache lock here, so setting the flag cannot race with
            // addTracking's check.
            postingTrackings = true
            programService.postProgramPlay(plays)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(Action {
                    synchronized(trackingCache) {
                        // Only entries that are still the same instance as the sent ones are
                        // removed, so a tracking replaced during the request stays cached for the
                        // next batch.
                        trackings.forEach { if (trackingCache[it.programId] === it) trackingCache.remove(it.programId) }
                        postingTrackings = false
                    } },
                    Consumer<Throwable> {
                        // On failure the entries stay cached and go out with the next batch; the
                        // flag is cleared so later additions can trigger a post again.
                        Timber.e(it, "Error occurred in postProgramPlay.")
                        synchronized(trackingCache) { postingTrackings = false } })
        }
    }

    companion object
}
