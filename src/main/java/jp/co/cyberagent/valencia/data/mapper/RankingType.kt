/*
 * Ranking kinds, each paired with its string value.
 */
package jp.co.cyberagent.valencia.data.mapper

enum class RankingType(val value: String) {
  ONAIR("trend"),
  POPULAR("popular")
}
