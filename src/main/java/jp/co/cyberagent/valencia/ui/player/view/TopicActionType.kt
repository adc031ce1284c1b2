package jp.co.cyberagent.valencia.ui.player.view

import jp.a.a.d_2

enum class TopicActionType : d_2 {
    COMMENT, CHEER_ACTION, EVENT_RANKING_ACTION;

    /**
     * Returns the ordinal: COMMENT is 0, CHEER_ACTION is 1, EVENT_RANKING_ACTION is 2. Reordering
     * the constants changes these values.
     */
    override fun a(): Int = ordinal
}
