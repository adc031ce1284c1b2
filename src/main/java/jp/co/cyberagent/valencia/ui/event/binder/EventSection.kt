package jp.co.cyberagent.valencia.ui.event.binder

import jp.a.a.b_2

/**
 * Event Sections
 */
enum class EventSection : b_2 {
    TITLE,
    EVENT_SECTION_TITLE,
    DESCRIPTION,
    RANKING,
    REWARD,
    ENTRY_CONDITION,
    CAUTION,
    INQUIRY,
    RESPONSIBILITY,
    ;

    /**
     * Returns the ordinal, so reordering or inserting entries changes the returned values.
     */
    override fun a(): Int {
        return ordinal
    }
}
