/*
 * Holds an ad's title, description, link text and three image strings; every field is non-null and
 * has no default.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiInfeedAdsStandard(
    val title: String,
    val description: String,
    val imgSquare: String,
    val imgRectangle: String,
    val imgCard: String,
    val linkText: String
)
