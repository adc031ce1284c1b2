/*
 * Row types for the project screen list; viewType returns each constant's ordinal, so reordering
 * or inserting constants changes the integers handed to the binder.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import jp.satorufujiwara.binder.ViewType

enum class ProjectItemViewType : ViewType {
    TITLE_PORTRAIT,
    TITLE_LANDSCAPE,
    CHEER_PROGRESS,
    TOTAL_POINT,
    MY_CHEERED,
    CHEER,
    CHEER_HISTORY,
    EMPTY_CHEER_HISTORY,
    BONUS,
    EMPTY_SUPPORTER_RANKING,
    SUPPORTER_RANKING,
    ENTRY_CHANNELS,
    INQUIRY,
    RESPONSIBILITY,
    POST_SCRIPT,
    SECTION_TITLE,
    SECTION_SUB_TITLE,
    SECTION_TITLE_DESCRIPTION,
    DIVIDER,
    SPACER;

    override fun viewType(): Int = ordinal
}
