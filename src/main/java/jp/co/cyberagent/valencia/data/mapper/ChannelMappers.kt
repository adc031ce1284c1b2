/*
 * Turns API channel data into the domain Channel, converting nested pieces such as the category,
 * cast messages, benefits and the owning user with their own mappers. Fields passed with !! are
 * required, so any missing one throws and the whole conversion fails; fields passed without it, or
 * through ?., may stay null in the Channel.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiCastMessage
import jp.co.cyberagent.valencia.data.api.dto.ApiChannel
import jp.co.cyberagent.valencia.data.api.dto.ApiChargedBenefit
import jp.co.cyberagent.valencia.data.api.dto.ApiFreeEntry
import jp.co.cyberagent.valencia.data.model.CastMessage
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.ChargedBenefit
import jp.co.cyberagent.valencia.data.model.FreeEntry

fun ApiCastMessage.toCastMessage() = CastMessage(
        imageUrl = imageUrl,
        message = message,
        name = name)

/**
 * Description may be null but the image list is required; FreeEntry below follows the same rule.
 */
fun ApiChargedBenefit.toChargedBenefit() = ChargedBenefit(
        description = description,
        imageUrls = imageUrls!!)

fun ApiFreeEntry.toFreeEntry() = FreeEntry(
        description = description,
        imageUrls = imageUrls!!,
        title = title
)

fun toChannel(dto: ApiChannel) = Channel(
        category = dto.category!!.toCategory(),
        castMessages = dto.castMessages!!.map { it.toCastMessage() },
        chargedBenefit = dto.chargedBenefit?.toChargedBenefit(),
        code = dto.code!!,
        coverUrl = dto.coverUrl!!,
        createdAt = dto.createdAt!!,
        description = dto.description!!,
        descriptionImageUrls = dto.descriptionImageUrls!!,
        facebookSiteUrl = dto.facebookSiteUrl,
        followerCount = dto.followerCount!!,
        freeEntry = dto.freeEntry?.toFreeEntry(),
        id = dto.id!!,
        imageUrl = dto.imageUrl!!,
        isFollowing = dto.isFollowing!!,
        isPublished = dto.isPublished!!,
        latestProgramId = dto.latestProgramId,
        lineAtSiteUrl = dto.lineAtSiteUrl,
        paymentStatus = dto.paymentStatus!!,
        permalink = dto.permalink!!,
        pickupProgramId = dto.pickupProgramId,
        product = dto.products?.android,
        programCount = dto.programCount!!,
        projects = dto.projects!!,
        siteUrl = dto.siteUrl,
        tags = dto.tags!!,
        title = dto.title!!,
        twitterSiteUrl = dto.twitterSiteUrl,
        twitterUserName = dto.twitterUserName,
        updatedAt = dto.updatedAt!!,
        user = toUser(dto.user!!),
        userId = dto.userId!!)
