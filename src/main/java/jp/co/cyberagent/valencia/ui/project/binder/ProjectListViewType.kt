package jp.co.cyberagent.valencia.ui.project.binder

import jp.a.a.d_2

enum class ProjectListViewType : d_2 {
    DIVIDER, ITEM;

    /**
     * The ordinal is the view type id, so reordering constants changes ids.
     */
    override fun a(): Int {
        return ordinal
    }
}
