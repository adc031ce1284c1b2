/*
 * position() returns each constant's ordinal, so HEADER is 0 and ARCHIVE is 17. Reordering or
 * inserting constants shifts every later value.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import jp.satorufujiwara.binder.Section

enum class ChannelRowType: Section {
    HEADER,
    SUBSCRIPTION_SUGGESTION,
    PROJECT,
    PROGRAM_LIST,
    CONTACT,
    INTRODUCTION,
    PICKUP_PROGRAM,
    CHARGED_BENEFIT,
    SUBSCRIPTION_SUGGESTION_SECONDARY,
    CAST_MESSAGE,
    FREE_ENTRY,
    FOOTER,
    CONTENT_DIVIDER,
    ONAIR,
    ONAIR_DIVIDER,
    UPCOMING,
    UPCOMING_DIVIDER,
    ARCHIVE;


    override fun position(): Int = ordinal
}
