/*
 * Lists the project screen's sections; each position is its ordinal, so reordering constants
 * changes reported positions.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import jp.satorufujiwara.binder.Section

/**
 * Project のセクションを表す Enum クラス
 */
enum class ProjectSection : Section {
    TITLE, CHEER_SECTION_TITLE, CHEER_PROGRESS, MY_CHEERED, CHEER, CHEER_HISTORY, BONUS, DESCRIPTION, SUPPORTER_RANKING, ENTRY_CHANNELS, INQUIRY, RESPONSIBILITY;
    override fun position(): Int = this.ordinal
}
