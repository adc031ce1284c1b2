/*
 * List row types whose view type number is their ordinal: DIVIDER is 0 and ITEM is 1.
 */
package jp.co.cyberagent.valencia.ui.message.binder

import jp.satorufujiwara.binder.ViewType

enum class MessageViewType : ViewType {
    DIVIDER,
    ITEM;

    override fun viewType(): Int {
        return ordinal
    }
}
