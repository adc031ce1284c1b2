package jp.co.cyberagent.valencia.ui.history.binder

import jp.recycler.binder.ItemType

enum class HistoryType : ItemType {
    PROGRAM, UPCOMING;

    /**
     * View types are ordinals (PROGRAM 0, UPCOMING 1), so reordering the constants changes them.
     */
    override fun viewType(): Int = ordinal
}
