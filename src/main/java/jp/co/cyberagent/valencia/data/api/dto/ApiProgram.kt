/*
 * Holds one program record in the API layer's shape. Every property is nullable and defaults to
 * null, so an instance can be built from any subset of values; channel and footprint use other API
 * types, while requiredProjectBonus uses the app's Bonus model directly.
 */
package jp.co.cyberagent.valencia.data.api.dto

import jp.co.cyberagent.valencia.data.model.Bonus

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property.
 * announceProjectId is the only val, so after construction it changes only through copy. Dates
 * such as startAt and endAt stay unparsed strings.
 */
data class ApiProgram(
    var airTime: Int? = null,
    var archivePaymentType: String? = null,
    var archiveStreamUrl: String? = null,
    var casts: List<String>? = null,
    var channel: ApiChannel? = null,
    var commentCount: Int? = null,
    var createdAt: String? = null,
    var description: String? = null,
    var descriptionImageUrl: String? = null,
    var endAt: String? = null,
    var footprint: ApiFootPrint? = null,
    var id: String? = null,
    var isArchivePublished: Boolean? = null,
    var isDisabledComment: Boolean? = null,
    var isEmbed: Boolean? = null,
    var isLineartv: Boolean? = null,
    var isLiveFreeTrial: Boolean? = null,
    var isPause: Boolean? = null,
    var isPublished: Boolean? = null,
    var lastViewCount: Int? = null,
    var livePaymentType: String? = null,
    var liveStreamUrl: String? = null,
    var originalId: String? = null,
    var originalThumbnailUrl: String? = null,
    var paymentStatus: String? = null,
    var permalink: String? = null,
    val announceProjectId: String? = null,
    var requiredProjectBonus: Bonus? = null,
    var scheduledEndAt: String? = null,
    var scheduledStartAt: String? = null,
    var snsShareText: String? = null,
    var startAt: String? = null,
    var startTime: Int? = null,
    var status: String? = null,
    var tags: List<String>? = null,
    var thumbnailUrl: String? = null,
    var title: String? = null,
    var updatedAt: String? = null,
    var viewCount: Int? = null,
    var xStreamUrl: String? = null,
    var isLowLatencyForbidden: Boolean? = null
)
