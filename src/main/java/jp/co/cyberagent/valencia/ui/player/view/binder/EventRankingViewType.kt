/*
 * Single view type for event ranking rows; its id is ordinal 0.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import jp.satorufujiwara.binder.ViewType

/**
 * イベントランキング
 */
enum class EventRankingViewType : ViewType {
    /**
     * ビューのタイプ
     */
    CONTENTS;

    override fun viewType() = ordinal
}
