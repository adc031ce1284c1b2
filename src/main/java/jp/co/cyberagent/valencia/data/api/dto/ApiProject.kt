/*
 * Holds one project as returned by the API, covering its schedule, goal and total points, host and
 * entry channels, event, bonuses and supporter ranking. Times stay as unparsed strings, and nested
 * values reuse model and DTO types without conversion.
 */
package jp.co.cyberagent.valencia.data.api.dto

import jp.co.cyberagent.valencia.data.model.Bonus
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.data.model.ProjectChannel
import jp.co.cyberagent.valencia.data.model.ProjectPostScript

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields, and callers must handle each one being absent.
 */
data class ApiProject(
        val bonuses: List<Bonus>? = null,
        val createdAt: String? = null,
        val description: String? = null,
        val descriptionPostscripts: List<ProjectPostScript>? = null,
        val endAt: String? = null,
        val entryProjectChannels: List<ProjectChannel>? = null,
        val event: Event? = null,
        val goalPoint: Int? = null,
        val hostProjectChannel: ProjectChannel? = null,
        val id: String? = null,
        val incompletePolicy: Int? = null,
        val inquiry: String? = null,
        val permalink: String? = null,
        val startAt: String? = null,
        val supporterRanking: List<ApiSupporterRanking>? = null,
        val thumbnailUrl: String? = null,
        val title: String? = null,
        val totalPoint: Int? = null,
        val updatedAt: String? = null
)
