package jp.co.cyberagent.valencia.ui.search.binder

import jp.a.a.d_2

enum class ViewType : d_2 {
	SEARCH_HISTORY,
	WORD_COMPLETION;
	
	/**
	 * Declaration order gives SEARCH_HISTORY 0 and WORD_COMPLETION 1; reordering constants changes
	 * them.
	 */
	override fun a(): Int = ordinal
}
