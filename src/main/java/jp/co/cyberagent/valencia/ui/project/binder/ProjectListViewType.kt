/*
 * Defines the row kinds for project lists, each using its ordinal as view type.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import jp.satorufujiwara.binder.ViewType

enum class ProjectListViewType : ViewType {
    DIVIDER, ITEM;

    override fun viewType(): Int {
        return ordinal
    }
}
