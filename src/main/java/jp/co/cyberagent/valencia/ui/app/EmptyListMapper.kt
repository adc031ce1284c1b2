/*
 * Turns each screen-change string into a new empty RankingProgram list, ignoring its value.
 */
package jp.co.cyberagent.valencia.ui.app

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.RankingProgram

object EmptyListMapper : Function<String, List<RankingProgram>> {
  override fun apply(value: String): List<RankingProgram> {
    return listOf()
  }
}
