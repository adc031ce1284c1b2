/*
 * Lists the kinds of settings row, and each kind reports its ordinal as its view type id.
 */
package jp.co.cyberagent.valencia.ui.settings.binder

import jp.satorufujiwara.binder.ViewType

enum class SettingsItemType : ViewType {
    LABEL, LEFT_LABEL, LABEL_WITH_SUB_TEXT, ITEM_WITH_SUB_TEXT, ITEM_WITH_RIGHT_SUB_TEXT,
    ITEM_WITH_SWITCH, ITEM_WITH_NOTIFICATION, ITEM_WITH_CHANNEL, DIVIDER, SECTION_DIVIDER, PROGRESS;

    override fun viewType(): Int {
        // Reordering the constants changes the ids: LABEL is 0 and PROGRESS is 10.
        return ordinal
    }
}
