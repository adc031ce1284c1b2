/*
 * Names the two kinds of history row; each view type id is the constant's ordinal, so reordering
 * the constants changes the ids.
 */
package jp.co.cyberagent.valencia.ui.history.binder

import jp.satorufujiwara.binder.ViewType

enum class HistoryType : ViewType {
    PROGRAM, UPCOMING;

    override fun viewType(): Int = ordinal
}
