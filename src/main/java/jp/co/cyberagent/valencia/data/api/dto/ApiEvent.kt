/*
 * Flat record of an event's text, links, count and timestamps, with every field nullable.
 */
package jp.co.cyberagent.valencia.data.api.dto

/**
 * Times stay raw strings that nothing here parses, and projectsCount defaults to null, not zero,
 * when no value is given.
 */
data class ApiEvent(
    val id: String? = null,
    val code: String? = null,
    val title: String? = null,
    val description: String? = null,
    val caution: String? = null,
    val reward: String? = null,
    val thumbnailUrl: String? = null,
    val entryCondition: String? = null,
    val inquiry: String? = null,
    val permalink: String? = null,
    val projectsCount: Int? = null,
    val releaseAt: String? = null,
    val startAt: String? = null,
    val endAt: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
