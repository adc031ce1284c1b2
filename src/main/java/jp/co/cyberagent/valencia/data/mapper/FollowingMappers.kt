/*
 * Converts API following DTOs into model objects; each required field is asserted non-null with
 * !!, so a response lacking one throws NullPointerException while mapping.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiFollowing
import jp.co.cyberagent.valencia.data.api.dto.ApiUnfollowing
import jp.co.cyberagent.valencia.data.model.Following
import jp.co.cyberagent.valencia.data.model.Unfollowing

fun ApiFollowing.toFollowing(): Following {
    return Following(
        channel = toChannel(this.channel!!),
        channelId = this.channelId!!,
        createdAt = this.createdAt!!,
        id = this.id!!,
        isNotifiable = this.isNotifiable!!,
        updatedAt = this.updatedAt!!,
        userId = this.userId!!
    )
}

/**
 * Only followingCount is carried over, and a null count throws here as well.
 */
fun ApiUnfollowing.toUnfollowing(): Unfollowing {
    return Unfollowing(followingCount = this.followingCount!!)
}
