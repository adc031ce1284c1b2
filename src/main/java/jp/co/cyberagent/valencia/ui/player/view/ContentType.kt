/*
 * Enum with one binder section; its position is its ordinal, 0.
 */
package jp.co.cyberagent.valencia.ui.player.view

import jp.satorufujiwara.binder.Section

enum class ContentType : Section {
    @Suppress("unused")
    CONTENT;

    override fun position(): Int = ordinal
}
