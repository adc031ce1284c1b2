/*
 * A single-entry view type whose view type number is its ordinal.
 */
package jp.co.cyberagent.valencia.ui.ranking.binder

import jp.satorufujiwara.binder.ViewType

enum class RankingViewType : ViewType {
    CATEGORY;

    override fun viewType(): Int {
        return ordinal
    }
}
