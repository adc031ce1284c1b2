package jp.co.cyberagent.valencia.ui.project

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.Channel

/**
 * Maps a [Channel] to whether it is followed.
 */
internal object ChannelFollowingMapper : Function<Channel, Boolean> {
    /**
     * Emits only the channel's isFollowing flag and drops the channel.
     */
    override fun apply(channel: Channel) = channel.isFollowing
}
