package jp.co.cyberagent.valencia.ui.message.binder

import jp.a.a.d_2

enum class MessageViewType : d_2 {
    DIVIDER,
    ITEM;

    /**
     * The value is the ordinal, so reordering or inserting entries changes every returned value.
     */
    override fun a(): Int {
        return ordinal
    }
}
