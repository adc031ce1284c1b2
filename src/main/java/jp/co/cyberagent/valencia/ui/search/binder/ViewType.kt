/*
 * Gives the search list's two row kinds their integer view type ids.
 */
package jp.co.cyberagent.valencia.ui.search.binder

import jp.satorufujiwara.binder.ViewType

enum class ViewType : ViewType {
	SEARCH_HISTORY,
	WORD_COMPLETION;
	
	/**
	 * The ids follow declaration order, so reordering the constants changes them: SEARCH_HISTORY
	 * is 0 and WORD_COMPLETION is 1.
	 */
	override fun viewType(): Int = ordinal
}
