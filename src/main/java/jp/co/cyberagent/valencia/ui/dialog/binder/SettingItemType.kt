package jp.co.cyberagent.valencia.ui.dialog.binder

import jp.a.a.d_2

enum class SettingItemType : d_2 {
  TITLE, ITEM_WITH_SWITCH, ITEM_WITH_CHOOSER, SPACE;

  /**
   * Returns the ordinal, so reordering or inserting entries changes every later value.
   */
  override fun a(): Int {
    return ordinal
  }
}
