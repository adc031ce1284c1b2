/*
 * Play record of a program with its time, status and type; every field defaults to null.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiProgramPlay(
    val playAt: String? = null,
    val programId: String? = null,
    val status: String? = null,
    val type: String? = null
)
