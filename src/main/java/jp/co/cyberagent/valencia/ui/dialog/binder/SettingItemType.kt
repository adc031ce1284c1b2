/*
 * View types for settings rows, numbered by ordinal, from TITLE 0 through SPACE 3.
 */
package jp.co.cyberagent.valencia.ui.dialog.binder

import jp.satorufujiwara.binder.ViewType

enum class SettingItemType : ViewType {
  TITLE, ITEM_WITH_SWITCH, ITEM_WITH_CHOOSER, SPACE;

  override fun viewType(): Int {
    return ordinal
  }
}
