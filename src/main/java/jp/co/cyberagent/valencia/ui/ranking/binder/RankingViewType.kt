package jp.co.cyberagent.valencia.ui.ranking.binder

import jp.a.a.d_2

enum class RankingViewType : d_2 {
    CATEGORY;

    /**
     * Returns the ordinal, so reordering or inserting constants changes this value.
     */
    override fun a(): Int {
        return ordinal
    }
}
