/*
 * Holds one channel record as plain fields, nesting other Api-prefixed records for category,
 * messages, benefit, entry, products and user, plus a list of the Project model.
 */
package jp.co.cyberagent.valencia.data.api.dto

import jp.co.cyberagent.valencia.data.model.Project

/**
 * Every property is a nullable var defaulting to null, so an instance can be built with no
 * arguments and filled in later. Readers must null-check each field. Timestamps such as createdAt
 * stay unparsed strings.
 */
data class ApiChannel(
    var category: ApiCategory? = null,
    var castMessages: List<ApiCastMessage>? = null,
    var chargedBenefit: ApiChargedBenefit? = null,
    var code: String? = null,
    var coverUrl: String? = null,
    var createdAt: String? = null,
    var description: String? = null,
    var descriptionImageUrls: List<String>? = null,
    var facebookSiteUrl: String? = null,
    var followerCount: Int? = null,
    var freeEntry: ApiFreeEntry? = null,
    var id: String? = null,
    var imageUrl: String? = null,
    var isFollowing: Boolean? = null,
    var isPublished: Boolean? = null,
    var latestProgramId: String? = null,
    var lineAtSiteUrl: String? = null,
    var paymentStatus: String? = null,
    var permalink: String? = null,
    var pickupProgramId: String? = null,
    var products: ApiProducts? = null,
    var programCount: Int? = null,
    var projects: List<Project>? = null,
    var siteUrl: String? = null,
    var tags: List<String>? = null,
    var title: String? = null,
    var twitterSiteUrl: String? = null,
    var twitterUserName: String? = null,
    var updatedAt: String? = null,
    var user: ApiUser? = null,
    var userId: String? = null
)
