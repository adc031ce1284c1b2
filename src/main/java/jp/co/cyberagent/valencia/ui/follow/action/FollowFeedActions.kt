package jp.co.cyberagent.valencia.ui.follow.action

import io.reactivex.j.a_2
import io.reactivex.q
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource

/**
 * Follow-feed queries; every fetch is subscribed on the scheduler from a_2.b(), so callers need
 * not pick one.
 */
class FollowFeedActions(private val dispatcher: FollowDispatcher) : DispatcherStateSource(dispatcher) {

    fun observeFollowCount() = dispatcher.scrollSubject

    /**
     * A program whose channel is null counts as not followed and is dropped.
     */
    fun fetchFollowingPrograms(screenId: String): q<List<Program>> {
        return dispatcher.programsStore.fetchPrograms(screenId)
                .map { it.filter { program -> program.channel?.isFollowing ?: false } }
                .subscribeOn(a_2.b())
    }

    fun fetchFollowingChannelPrograms(screenId: String): q<List<Program>> {
        return dispatcher.upcomingStore.fetchPrograms(screenId)
                .map { it.filter { program -> program.channel?.isFollowing ?: false } }
                .subscribeOn(a_2.b())
    }

    /**
     * Unlike the program fetches, the channel fetches return the store's list unfiltered.
     */
    fun fetchFollowedChannels(screenId: String): q<List<Channel>> {
        return dispatcher.channelsStore.fetchChannels(screenId)
                .subscribeOn(a_2.b())
    }

    fun fetchFollowedChannelList(screenId: String): q<List<Channel>> {
        return dispatcher.purchasedChannelsStore.fetchChannels(screenId)
                .subscribeOn(a_2.b())
    }
}
