/*
 * Names the kinds of row on the event screen. viewType() returns the ordinal, so TITLE_PORTRAIT is
 * 0 and SPACER is 11, and reordering the constants changes these ids.
 */
package jp.co.cyberagent.valencia.ui.event.binder

import jp.satorufujiwara.binder.ViewType

/**
 * ViewType of EventView

 */
enum class EventViewType : ViewType {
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

    override fun viewType(): Int {
        return ordinal
    }
}
