/*
 * Maps a category list to an Optional holding the first category whose id equals the given id, or
 * an empty Optional when none matches.
 */
package jp.co.cyberagent.valencia.ui.category

import io.reactivex.functions.Function

import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.util.Optional

class CategoryIdFilter(private val categoryId: String) : Function<List<Category>, Optional<Category>> {
  override fun apply(t: List<Category>): Optional<Category> {
    val category = t.find {
      it.id == categoryId
    }
    return Optional.ofNullable(category)
  }
}
