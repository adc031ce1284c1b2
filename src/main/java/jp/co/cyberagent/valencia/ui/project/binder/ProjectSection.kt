package jp.co.cyberagent.valencia.ui.project.binder

import jp.a.a.b_2

/**
 * Project のセクションを表す Enum クラス
 */
enum class ProjectSection : b_2 {
    TITLE, CHEER_SECTION_TITLE, CHEER_PROGRESS, MY_CHEERED, CHEER, CHEER_HISTORY, BONUS, DESCRIPTION, SUPPORTER_RANKING, ENTRY_CHANNELS, INQUIRY, RESPONSIBILITY;
    /**
     * The value is the ordinal, so reordering or inserting constants changes it.
     */
    override fun a(): Int = this.ordinal
}
