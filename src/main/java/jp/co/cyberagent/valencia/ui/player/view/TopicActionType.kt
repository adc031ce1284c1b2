/*
 * Lists topic action row kinds; each view type is its ordinal, 0 to 2.
 */
package jp.co.cyberagent.valencia.ui.player.view

import jp.satorufujiwara.binder.ViewType

enum class TopicActionType : ViewType {
    COMMENT, CHEER_ACTION, EVENT_RANKING_ACTION;

    override fun viewType(): Int = ordinal
}
