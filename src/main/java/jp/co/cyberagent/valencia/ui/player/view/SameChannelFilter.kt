package jp.co.cyberagent.valencia.ui.player.view

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.data.model.FollowingResult
import jp.co.cyberagent.valencia.data.model.Program

/** Checks if the user is following the same channel that the user is viewing. */
internal object SameChannelFilter : Predicate<Pair<FollowingResult, Program>> {
    override fun test(value: Pair<FollowingResult, Program>): Boolean = value.matchesFollowedChannel()

    private fun Pair<FollowingResult, Program>.matchesFollowedChannel(): Boolean {
        val (followingResult, program) = this
        // Unfollow results never pass, even for the viewed channel; otherwise both channel ids
        // must be equal.
        return followingResult.isFollowing && followingResult.channel.id == program.channel?.id
    }
}
