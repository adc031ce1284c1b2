package jp.co.cyberagent.valencia.ui.event.binder

import jp.a.a.d_2

/**
 * ViewType of EventView

 */
enum class EventViewType : d_2 {
    TITLE_PORTRAIT,
    TITLE_LANDSCAPE,
    DESCRIPTION,
    RANKING,
    REWARD,
    ENTRY_CONDITION,
    CAUTION,
    INQUIRY,
    RESPONSIBILITY,
    SECTION_TITLE,
    DIVIDER,
    SPACER,
    ;

    /**
     * Returns the ordinal, so reordering or inserting entries changes the returned values.
     */
    override fun a(): Int {
        return ordinal
    }
}
