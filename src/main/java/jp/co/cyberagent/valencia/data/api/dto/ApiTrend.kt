/*
 * Sorts programs into archive, onair, pr and upcoming lists, each mutable and defaulting to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiTrend(
    var archive: List<ApiProgram>? = null,
    var onair: List<ApiProgram>? = null,
    var pr: List<ApiProgram>? = null,
    var upcoming: List<ApiProgram>? = null)
