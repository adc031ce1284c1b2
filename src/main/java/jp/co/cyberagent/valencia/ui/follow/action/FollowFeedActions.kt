/*
 * Exposes the follow feed as Rx streams read from stores held by the dispatcher given to the
 * constructor. The two program queries narrow each emitted list to programs whose channel is
 * followed, while the two channel queries pass store output through unchanged. Every fetch
 * subscribes on the io scheduler, so the work of subscribing to a store starts off the caller's
 * thread.
 */
package jp.co.cyberagent.valencia.ui.follow.action

import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource

/**
 * Follow-feed queries; every fetch is subscribed on the scheduler from Schedulers.io(), so callers need
 * not pick one.
 */
class FollowFeedActions(private val dispatcher: FollowDispatcher) : DispatcherStateSource(dispatcher) {

    fun currentSelectedPosition() = dispatcher.scrollSubject

    /**
     * A program with a null channel counts as not followed, because the missing isFollowing falls
     * back to false; an empty list is still emitted, as an empty list.
     */
    fun fetchFollowingPrograms(screenId: String): Observable<List<Program>> {
        return dispatcher.programsStore.observeByScreen(screenId)
                .map { it.filter { program -> program.channel?.isFollowing ?: false } }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Applies the same following filter as fetchFollowingPrograms, but to the upcoming store.
     */
    fun fetchFollowingChannelPrograms(screenId: String): Observable<List<Program>> {
        return dispatcher.upcomingStore.observeByScreen(screenId)
                .map { it.filter { program -> program.channel?.isFollowing ?: false } }
                .subscribeOn(Schedulers.io())
    }

    fun fetchFollowedChannels(screenId: String): Observable<List<Channel>> {
        return dispatcher.channelsStore.observeChannels(screenId)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Reads the purchased channels store rather than the channels store used by
     * fetchFollowedChannels, and applies no filter.
     */
    fun fetchFollowedChannelList(screenId: String): Observable<List<Channel>> {
        return dispatcher.purchasedChannelsStore.observeChannels(screenId)
                .subscribeOn(Schedulers.io())
    }
}
