/*
 * Builds analytics events and hands them to a TrackRepository, tagging each with the current
 * account's id and login status. setDependencies must run first, because its notNull-delegated
 * holders throw when read unset. Tracking calls take the first account value on the io scheduler
 * and pass it to a consumer that calls submitTrack; the paired error consumer only logs. Playback
 * tracking reuses trackAction with a map built from a Program.
 */
package jp.co.cyberagent.valencia.data.track

import android.content.Context
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.ui.app.AdDisplayMode
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.isWifiConnected
import kotlin.properties.Delegates

object EventTracker {

    /**
     * Read by buildProgramParams for the Wi-Fi check; unset until setDependencies runs.
     */
    private var context: Context by Delegates.notNull()
    private var repository: TrackRepository by Delegates.notNull()
    private var userStore: AccountStreams by Delegates.notNull()

    /**
     * Calling it again replaces all three holders, and consumers read them only when they run.
     */
    fun setDependencies(
        context: Context,
        repository: TrackRepository,
        userStore: AccountStreams
    ) {
        EventTracker.context = context
        EventTracker.repository = repository
        EventTracker.userStore = userStore
    }

    /**
     * Fire-and-forget: the Disposable from subscribe is discarded, so the caller gets no result
     * and cannot cancel the request.
     */
    fun trackAction(
        actionType: TrackActionType,
        path: String? = null,
        category: String? = null,
        params: Map<String, Any?>? = null
    ) {
        // If currentUser completes without a value, neither consumer runs and nothing is
        // submitted.
        userStore
            .currentUser()
            .firstElement()
            .subscribeOn(Schedulers.io())
            .subscribe(ActionTrackConsumer(actionType, path, category, params), ActionErrorConsumer)
    }

    /**
     * Unlike trackAction, every view carries a URL and exactly one category.
     */
    fun trackView(pagePath: String, screenName: String, category: String) {
        userStore
            .currentUser()
            .firstElement()
            .subscribeOn(Schedulers.io())
            .subscribe(ViewTrackConsumer(pagePath, category, screenName), ViewErrorConsumer)
    }

    fun trackPlayingMovie(program: Program, time: Long, elapsedTime: Long, status: AdDisplayMode) {
        trackAction(
            TrackActionType.PLAYING_MOVIE,
            params = buildPlaybackParams(
                program = program,
                time = time,
                elapsedTime = elapsedTime,
                status = status
            )
        )
    }

    /**
     * Public so callers can start from the shared program fields; returns a new mutable map each
     * call.
     */
    fun buildProgramParams(program: Program, status: AdDisplayMode): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["movie_id"] = program.id
        params["payment_status"] = program.paymentStatus
        params["live_payment_type"] = program.livePaymentType
        params["archive_payment_type"] = program.archivePaymentType
        params["status"] = if (program.isOnAir) "onair" else "archive"
        params["from_type"] = "fresh"
        // Empty string, not null, when the program has no tracking meta.
        params["from_id"] = program.attribute.trackingMeta?.fromId ?: ""
        params["player_status"] = status.statusString
        // Sampled when the map is built, not when the track is sent.
        params["wifi"] = context.isWifiConnected()
        // Falls back to the program's own id when there is no original id.
        params["original_id"] = program.originalId ?: program.id

        return params
    }

    fun flush() {
        repository.flushPendingTracks()
    }

    /**
     * Adds three keys on top of buildProgramParams; none of them clash with its keys, so nothing
     * is overwritten.
     */
    private fun buildPlaybackParams(
        program: Program,
        time: Long,
        elapsedTime: Long,
        status: AdDisplayMode
    ): HashMap<String, Any?> {
        val params = buildProgramParams(program, status)
        params["view_count"] = program.viewCount
        params["elapsed_time"] = elapsedTime
        params["time"] = time

        return params
    }

    private class ViewTrackConsumer(
        private val pagePath: String,
        private val category: String,
        private val screenName: String
    ) : Consumer<Optional<User>> {
        override fun accept(currentUser: Optional<User>) {
            repository.submitTrack(
                actionType = TrackActionType.VIEW.actionType,
                schema = TrackActionType.VIEW.toKey(),
                url = "https://freshlive.tv$pagePath",
                categories = arrayOf(category),
                contents = mapOf(
                    "screen_name" to screenName
                ),
                userId = currentUser.getOrNull()?.id,
                userStatus = when (val user = currentUser.getOrNull()) {
                    // Empty Optional means no signed-in account: userId is then null and status
                    // "guest"; a social login reports "sns_connected", any other user "login".
                    null -> "guest"
                    else -> if (user.isSocialLogin) "sns_connected" else "login"
                }
            )
        }
    }

    /**
     * Logs a fixed warning and drops the error, so a failed user lookup loses the view event.
     */
    private object ViewErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            timber.log.Timber.w("get current user failed.")
        }
    }

    private class ActionTrackConsumer(
        private val actionType: TrackActionType,
        private val path: String?,
        private val category: String?,
        private val contents: Map<String, Any?>?
    ) : Consumer<Optional<User>> {
        override fun accept(currentUser: Optional<User>) {
            repository
                .submitTrack(
                    actionType = actionType.actionType,
                    schema = actionType.toKey(),
                    url = path?.let { "https://freshlive.tv$it" },
                    categories = category?.let { arrayOf(it) },
                    contents = contents,
                    userId = currentUser.getOrNull()?.id,
                    userStatus = when (val user = currentUser.getOrNull()) {
                        null -> "guest"
                        else -> if (user.isSocialLogin) "sns_connected" else "login"
                    }
                )
        }
    }

    private object ActionErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            timber.log.Timber.w("get current user failed.")
        }
    }
}
