package jp.co.cyberagent.valencia.ui.player.view

import jp.a.a.b_2

enum class ContentType : b_2 {
    @Suppress("unused")
    CONTENT;

    /**
     * Returns the ordinal, so adding or reordering constants changes the returned values.
     */
    override fun a(): Int = ordinal
}
