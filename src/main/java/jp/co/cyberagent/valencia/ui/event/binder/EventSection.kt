/*
 * position() reports each section's ordinal, so TITLE is 0 and RESPONSIBILITY is 8, and moving a
 * constant changes its value.
 */
package jp.co.cyberagent.valencia.ui.event.binder

import jp.satorufujiwara.binder.Section

/**
 * Event Sections
 */
enum class EventSection : Section {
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

    override fun position(): Int {
        return ordinal
    }
}
