/*
 * Passes only non-empty RankingProgram lists, so observeByScreen drops query results with no
 * decodable rows.
 */
package jp.co.cyberagent.valencia.ui.app

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.data.model.RankingProgram

object NonEmptyListFilter : Predicate<List<RankingProgram>> {
  override fun test(value: List<RankingProgram>): Boolean {
    return value.isNotEmpty()
  }
}
