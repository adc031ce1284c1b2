/*
 * Converts nullable API response DTOs into the app's data models and derives display values from a
 * mapped Program. Required fields are forced with the not-null assertion, so a response missing
 * any of them throws during conversion instead of producing a partial model. Optional fields are
 * copied through as they are. Nested DTOs go through the sibling mappers: toAttentionProgram,
 * toRankingProgram and toFeed all reuse toProgram, which in turn uses toFootPrint. The two display
 * helpers read only an already-mapped Program and choose a branch from its status flags.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiAttentionProgram
import jp.co.cyberagent.valencia.data.api.dto.ApiFeed
import jp.co.cyberagent.valencia.data.api.dto.ApiFeedAdSpot
import jp.co.cyberagent.valencia.data.api.dto.ApiFeedMeta
import jp.co.cyberagent.valencia.data.api.dto.ApiFootPrint
import jp.co.cyberagent.valencia.data.api.dto.ApiMeta
import jp.co.cyberagent.valencia.data.api.dto.ApiProgram
import jp.co.cyberagent.valencia.data.api.dto.ApiProgramViews
import jp.co.cyberagent.valencia.data.api.dto.ApiRankingProgram
import jp.co.cyberagent.valencia.data.model.AttentionProgram
import jp.co.cyberagent.valencia.data.model.Feed
import jp.co.cyberagent.valencia.data.model.FeedAdSpot
import jp.co.cyberagent.valencia.data.model.FeedMeta
import jp.co.cyberagent.valencia.data.model.FootPrint
import jp.co.cyberagent.valencia.data.model.Meta
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.ProgramViews
import jp.co.cyberagent.valencia.data.model.RankingProgram
import jp.co.cyberagent.valencia.ui.util.date.toDtoForArchive
import jp.co.cyberagent.valencia.ui.util.date.toDtoForOnAir
import jp.co.cyberagent.valencia.ui.util.date.toDtoForUpcoming
import jp.co.cyberagent.valencia.ui.util.date.toTextForDateTime

/**
 * Holds no state; every function depends only on its argument, so calls can be made in any order.
 */
object ApiDtoMapper {

/**
 * Throws if the id, either timestamp or the nested program is null; the nested program then passes
 * through toProgram, whose own required-field checks also apply.
 */
fun toAttentionProgram(dto: ApiAttentionProgram): AttentionProgram = AttentionProgram(
    id = dto.id!!,
    createdAt = dto.createdAt!!,
    updatedAt = dto.updatedAt!!,
    program = toProgram(dto.program!!)
)

/**
 * Same contract as toAttentionProgram, with date and viewCount also required.
 */
fun toRankingProgram(dto: ApiRankingProgram): RankingProgram = RankingProgram(
    id = dto.id!!,
    date = dto.date!!,
    viewCount = dto.viewCount!!,
    createdAt = dto.createdAt!!,
    updatedAt = dto.updatedAt!!,
    program = toProgram(dto.program!!)
)

/**
 * feedType is required but program is optional, so a feed entry without a program maps to a Feed
 * with a null program instead of failing.
 */
fun toFeed(dto: ApiFeed): Feed = Feed(
    feedType = dto.feedType!!,
    program = dto.program?.let { toProgram(it) }
)

/**
 * channel and footprint are mapped only when present. startTime is the only field given a default,
 * so a missing startTime becomes 0 rather than null or an exception.
 */
fun toProgram(dto: ApiProgram): Program = Program(
    airTime = dto.airTime,
    announceProjectId = dto.announceProjectId,
    archivePaymentType = dto.archivePaymentType!!,
    archiveStreamUrl = dto.archiveStreamUrl,
    casts = dto.casts!!,
    channel = dto.channel?.let { toChannel(it) },
    commentCount = dto.commentCount!!,
    createdAt = dto.createdAt!!,
    description = dto.description!!,
    descriptionImageUrl = dto.descriptionImageUrl,
    endAt = dto.endAt,
    footprint = dto.footprint?.let { toFootPrint(it) },
    id = dto.id!!,
    isArchivePublished = dto.isArchivePublished!!,
    isDisabledComment = dto.isDisabledComment!!,
    isEmbed = dto.isEmbed!!,
    isLineartv = dto.isLineartv!!,
    isLiveFreeTrial = dto.isLiveFreeTrial!!,
    isPause = dto.isPause!!,
    isPublished = dto.isPublished!!,
    lastViewCount = dto.lastViewCount,
    livePaymentType = dto.livePaymentType!!,
    liveStreamUrl = dto.liveStreamUrl,
    originalId = dto.originalId,
    originalThumbnailUrl = dto.originalThumbnailUrl,
    paymentStatus = dto.paymentStatus!!,
    permalink = dto.permalink!!,
    requiredProjectBonus = dto.requiredProjectBonus,
    scheduledEndAt = dto.scheduledEndAt,
    scheduledStartAt = dto.scheduledStartAt,
    snsShareText = dto.snsShareText,
    startAt = dto.startAt,
    startTime = dto.startTime ?: 0,
    status = dto.status!!,
    tags = dto.tags!!,
    thumbnailUrl = dto.thumbnailUrl,
    title = dto.title!!,
    updatedAt = dto.updatedAt!!,
    viewCount = dto.viewCount!!,
    xStreamUrl = dto.xStreamUrl,
    isLowLatencyForbidden = dto.isLowLatencyForbidden!!
)

/**
 * Takes a subset of the Program fields; unlike toProgram, scheduledStartAt is required here, so a
 * views response lacking it throws.
 */
fun toProgramViews(dto: ApiProgramViews) = ProgramViews(
    archivePaymentType = dto.archivePaymentType!!,
    archiveStreamUrl = dto.archiveStreamUrl,
    commentCount = dto.commentCount!!,
    endAt = dto.endAt,
    isArchivePublished = dto.isArchivePublished!!,
    isDisabledComment = dto.isDisabledComment!!,
    isLiveFreeTrial = dto.isLiveFreeTrial!!,
    isPause = dto.isPause!!,
    livePaymentType = dto.livePaymentType!!,
    liveStreamUrl = dto.liveStreamUrl,
    paymentStatus = dto.paymentStatus!!,
    scheduledEndAt = dto.scheduledEndAt,
    scheduledStartAt = dto.scheduledStartAt!!,
    startAt = dto.startAt,
    status = dto.status!!,
    viewCount = dto.viewCount!!,
    xStreamUrl = dto.xStreamUrl,
    isLowLatencyForbidden = dto.isLowLatencyForbidden!!,
    announceProjectId = dto.announceProjectId
)

fun getAirStatusText(program: Program): String? {
    // Branches are tried in order and the first true flag wins; a chosen branch that yields null
    // does not fall through. Example: an on-air program with a null startAt returns null even if
    // scheduledStartAt is set.
    return when {
        program.isOnAir -> program.startAt?.toDtoForOnAir()?.toOnAirText()
        program.isUpcoming -> program.scheduledStartAt?.toDtoForUpcoming()?.toUpcomingText()
        program.isArchive -> program.endAt?.toDtoForArchive()?.toArchiveText()
        else -> program.scheduledStartAt?.toTextForDateTime()?.toDateTimeText()
    }
}

fun getStartEndTimes(program: Program): Pair<String?, String?> {
    // Archive is checked before on-air here, the reverse of getAirStatusText, so a program with
    // both flags gets archive times but on-air text. Example: an archived program with a null
    // startAt returns its scheduledStartAt paired with endAt.
    return when {
        program.isArchive -> Pair(program.startAt ?: program.scheduledStartAt, program.endAt)
        program.isOnAir -> Pair(program.startAt ?: program.scheduledStartAt, program.scheduledEndAt)
        // The upcoming branch and the else branch return the same pair.
        program.isUpcoming -> Pair(program.scheduledStartAt, program.scheduledEndAt)
        else -> Pair(program.scheduledStartAt, program.scheduledEndAt)
    }
}

/**
 * Copies all three fields unchanged, without null checks.
 */
fun toMeta(apiMeta: ApiMeta): Meta {
    return Meta(
        count = apiMeta.count,
        nextMarker = apiMeta.nextMarker,
        stickyId = apiMeta.stickyId
    )
}

/**
 * Throws if ads or count is null. Ads are mapped one by one, so a single spot with a null adSpot
 * or index fails the whole conversion; an empty ads list maps to an empty list.
 */
fun toFeedMeta(apiFeedMeta: ApiFeedMeta): FeedMeta {
    return FeedMeta(
        ads = apiFeedMeta.ads?.map { toFeedAdSpot(it) }!!,
        count = apiFeedMeta.count!!,
        nextMarker = apiFeedMeta.nextMarker,
        recommendRuleId = apiFeedMeta.recommendRuleId,
        retargetRuleId = apiFeedMeta.retargetRuleId,
        stickyId = apiFeedMeta.stickyId
    )
}

/**
 * Both fields are required.
 */
fun toFeedAdSpot(apiFeedAdSpot: ApiFeedAdSpot): FeedAdSpot {
    return FeedAdSpot(
        adSpot = apiFeedAdSpot.adSpot!!,
        index = apiFeedAdSpot.index!!
    )
}

/**
 * watchedAt and viewingTime are required; lastPosition may stay null.
 */
fun toFootPrint(dto: ApiFootPrint): FootPrint {
    return FootPrint(
        watchedAt = dto.watchedAt!!,
        viewingTime = dto.viewingTime!!,
        lastPosition = dto.lastPosition
    )
}
}
