/*
 * Lists the row kinds of the player's section list. Each id is the enum ordinal, so reordering or
 * inserting constants changes the ids that follow.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import jp.satorufujiwara.binder.ViewType

/**
 * ViewType
 */
enum class ViewSectionType : ViewType {
    /**
     * 番組の概要
     */
    PROGRAM_INFORMATION,

    /**
     * チャンネルの説明
     */
    CHANNEL_INFORMATION,

    /**
     * 中の人の連絡先
     */
    CHANNEL_CONTACT,

    /**
     * タイムテーブル
     */
    CHANNEL_UPCOMING,

    /**
     * おすすめ番組のタイトル
     */
    RECOMMEND_PROGRAM_TITLE,

    /**
     * おすすめ番組
     */
    RECOMMEND_PROGRAMS,

    /**
     * 区切り線
     */
    DIVIDER;

    override fun viewType() = ordinal
}
