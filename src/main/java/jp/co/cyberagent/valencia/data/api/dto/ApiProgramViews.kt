/*
 * Carries a program's viewing state as loose, unparsed values: times and payment types stay raw
 * strings, and every property is mutable, nullable and null by default, so a partial payload
 * leaves unset fields null.
 */
package jp.co.cyberagent.valencia.data.api.dto

/**
 * Every constructor parameter has a default, so Kotlin on the JVM also generates a no-argument
 * constructor. Equality and copy cover all nineteen properties.
 */
data class ApiProgramViews(
        var archivePaymentType: String? = null,
        var archiveStreamUrl: String? = null,
        var commentCount: Int? = null,
        var endAt: String? = null,
        var isArchivePublished: Boolean? = null,
        var isDisabledComment: Boolean? = null,
        var isLiveFreeTrial: Boolean? = null,
        var isPause: Boolean? = null,
        var livePaymentType: String? = null,
        var liveStreamUrl: String? = null,
        var paymentStatus: String? = null,
        var scheduledEndAt: String? = null,
        var scheduledStartAt: String? = null,
        var startAt: String? = null,
        var status: String? = null,
        var viewCount: Int? = null,
        var xStreamUrl: String? = null,
        var isLowLatencyForbidden: Boolean? = null,
        var announceProjectId: String? = null
)
