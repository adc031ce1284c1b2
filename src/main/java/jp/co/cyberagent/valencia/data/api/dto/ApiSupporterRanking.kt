/*
 * Pairs a nullable point value with a domain User model rather than an Api DTO.
 */
package jp.co.cyberagent.valencia.data.api.dto

import jp.co.cyberagent.valencia.data.model.User

data class ApiSupporterRanking(val point: Int? = null, val user: User? = null)
