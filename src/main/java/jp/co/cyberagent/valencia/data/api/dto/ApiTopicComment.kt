/*
 * Comment tied to a program, with time strings; endAt has no default, so callers must always pass
 * it.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiTopicComment(
    val comment: String? = null,
    val id: String? = null,
    val link: String? = null,
    val programId: String? = null,
    val startAt: String? = null,
    val endAt: String?)
