/*
 * Lists the row kinds a channel screen's recycler list can hold, each giving its enum position as
 * its view type id.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import jp.satorufujiwara.binder.ViewType

enum class ChannelItemType : ViewType {
    HEADER,
    SUBSCRIPTION_SUGGESTION,
    PROJECT,
    PICKUP_PROGRAM,
    CHARGED_BENEFIT,
    CAST_MESSAGE,
    FOOTER,
    PROGRAM,
    UPCOMING,
    IMAGE_LIST,
    CLICKABLE,
    CONTENT_TITLE,
    DIVIDER,
    ENTRY,
    FREE_ENTRY_TITLE,
    SUBSCRIPTION,
    SECTION_TITLE,
    SPACER;

    // View type id of the item
    override fun viewType(): Int {
        // Reordering or inserting constants shifts every later id.
        return this.ordinal
    }
}
