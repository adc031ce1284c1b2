/*
 * Holds bonus data from the API, with every field nullable; programs is the only var, so its
 * program list can be swapped after construction.
 */
package jp.co.cyberagent.valencia.data.api.dto

import jp.co.cyberagent.valencia.data.model.RequiredProject

data class ApiBonus(
    val description: String?,
    val fixedUserCount: Int?,
    val goalPoint: Int?,
    val id: String?,
    val limitUserCount: Int?,
    val owned: Boolean?,
    val requiredProject: RequiredProject?,
    val type: String?,
    val scheduledDeliveryMonths: Int?,
    var programs: List<ApiProgram>?
)
