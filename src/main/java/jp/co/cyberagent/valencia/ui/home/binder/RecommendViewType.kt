/*
 * Lists the row kinds of the home recommendation list; viewType() returns the ordinal, so
 * reordering or inserting entries changes their numeric view-type ids.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import jp.satorufujiwara.binder.ViewType

enum class RecommendViewType : ViewType {
  HOME_PICKUP_BANNER,
  ALL_RECOMMEND_PROGRAMS,
  PORTRAIT_RECOMMEND_PROGRAM,
  LANDSCAPE_RECOMMEND_PROGRAM,
  EMPTY_RECOMMEND_PROGRAM,
  ALL_ATTENTION_PROGRAMS,
  ATTENTION_PROGRAM,
  LABEL,
  PROGRAM_GUIDE,
  ALL_CATEGORIES_PORTRAIT,
  ALL_CATEGORIES_LANDSCAPE,
  CATEGORY,
  TAG,
  SPACE,
  DIVIDER;

  override fun viewType(): Int = ordinal
}
