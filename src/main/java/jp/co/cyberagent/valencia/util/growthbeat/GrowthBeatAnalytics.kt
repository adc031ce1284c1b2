/*
 * Forwards app events to GrowthBeatRepository and from time to time pushes the current user
 * together with the notification flag. initialize stores four dependencies in notNull delegates
 * and tracks the launch event, so any call made before initialize throws IllegalStateException.
 * syncUserInfo zips the user with the flag on the io scheduler. On success it records the send
 * time in prefs, which isSendDue then uses to hold back the next sync.
 */
package jp.co.cyberagent.valencia.util.growthbeat

import android.content.Context
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.prefs.getLastGrowthBeatSendTime
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.util.Optional
import kotlin.properties.Delegates
import org.threeten.bp.Duration

/**
 * Growthbeat class to track events and user information with singleton pattern.
 */
@Suppress("UnsafeCast")
object GrowthBeatAnalytics {
    private var growthBeatRepository: GrowthBeatRepository by Delegates.notNull()
    private var userStore: AccountStreams by Delegates.notNull()
    private var systemStore: VideoQualityController by Delegates.notNull()
    private var context: Context by Delegates.notNull()

    fun initialize(
        context: Context,
        growthBeatRepository: GrowthBeatRepository,
        userStore: AccountStreams,
        systemStore: VideoQualityController
    ) {
        GrowthBeatAnalytics.growthBeatRepository = growthBeatRepository
        GrowthBeatAnalytics.userStore = userStore
        GrowthBeatAnalytics.systemStore = systemStore
        GrowthBeatAnalytics.context = context
        // All fields must already be set here, because trackEvent reads growthBeatRepository.
        trackEvent(EVENT_LAUNCH)
    }

    /**
     * Record an event.
     * @param event event to track.
     */
    fun trackEvent(event: String) {
        growthBeatRepository.trackEvent(event)
    }

    /**
     * Sync user info when forced or when more than 24 hours have passed since the last sync.
     * @param force true if update should be triggered forcibly.
     */
    fun syncUserInfo(force: Boolean = false) {
        if (force || isSendDue()) {
            // zipWith pairs items by position, so one sync uses the first value from each stream.
            // Errors go to ErrorConsumer and skip the timestamp update, which leaves the next sync
            // still due.
            userStore.currentUser()
                .zipWith(systemStore.isGrowthPushNotificationEnabled(), ZipUserWithFlag())
                .subscribeOn(Schedulers.io())
                .subscribe(UserSyncConsumer, ErrorConsumer)
        }
    }

    // True when nothing was sent yet or the last send is older than 24 hours.
    private fun isSendDue(): Boolean {
        val lastGrowthBeatSendTime = context.getLastGrowthBeatSendTime().get()
        return lastGrowthBeatSendTime?.let {
            // This inner return exits isSendDue directly. toHours truncates, so a gap of 24h59m
            // gives 24 and is not yet due, while 25h is due.
            return Duration.between(it, DateUtil.getCurrentUtcZonedDateTime()).toHours() > 24
        } ?: true
    }

    private object UserSyncConsumer : Consumer<Pair<Optional<User>, Boolean>> {
        override fun accept(pair: Pair<Optional<User>, Boolean>) {
            syncUserAndTimestamp(pair)
        }

        private fun syncUserAndTimestamp(pair: Pair<Optional<User>, Boolean>) {
            // A missing user becomes null, and the repository then sends its id, gender and birth
            // year tags as empty strings.
            growthBeatRepository.trackUser(pair.first.getOrNull(), pair.second)
            // The timestamp is written only after trackUser returns, so a throwing trackUser does
            // not postpone the next sync.
            context.getLastGrowthBeatSendTime().set(DateUtil.getCurrentUtcZonedDateTime())
        }
    }

    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            timber.log.Timber.e(t, "error")
        }
    }

    private class ZipUserWithFlag : BiFunction<Optional<User>, Boolean, Pair<Optional<User>, Boolean>> {
        override fun apply(user: Optional<User>, enableGrowthBeat: Boolean): Pair<Optional<User>, Boolean> {
            return Pair(user, enableGrowthBeat)
        }
    }

    private const val EVENT_LAUNCH = "launch"
}
