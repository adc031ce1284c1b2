package jp.co.cyberagent.valencia.ui.player.view.binder

import jp.multitype.binder.ItemType

/**
 * イベントランキング
 */
enum class EventRankingViewType : ItemType {
    /**
     * ビューのタイプ
     */
    CONTENTS;

    /**
     * The ordinal is the view type id, so reordering constants changes the ids.
     */
    override fun getViewType() = ordinal
}
