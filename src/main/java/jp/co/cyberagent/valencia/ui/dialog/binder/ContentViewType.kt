package jp.co.cyberagent.valencia.ui.dialog.binder

import jp.a.a.d_2

enum class ContentViewType : d_2 {
  CONTENT;

  /**
   * Returns the ordinal, so adding entries before CONTENT changes its value.
   */
  override fun a(): Int {
    return ordinal
  }
}
