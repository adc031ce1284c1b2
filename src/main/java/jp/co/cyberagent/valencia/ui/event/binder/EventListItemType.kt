/*
 * Declaration order gives the adapter view-type ids: DIVIDER is 0, ITEM is 1.
 */
package jp.co.cyberagent.valencia.ui.event.binder

import jp.satorufujiwara.binder.ViewType

enum class EventListItemType : ViewType {
    DIVIDER, ITEM;

    override fun viewType(): Int {
        return ordinal
    }
}
