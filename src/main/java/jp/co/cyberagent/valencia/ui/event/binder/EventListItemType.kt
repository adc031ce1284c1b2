package jp.co.cyberagent.valencia.ui.event.binder

import jp.a.a.d_2

enum class EventListItemType : d_2 {
    DIVIDER, ITEM;

    /**
     * The value is the ordinal, so reordering the constants changes it.
     */
    override fun a(): Int {
        return ordinal
    }
}
