/*
 * Gives chooser rows a single view type, numbered by its ordinal, 0.
 */
package jp.co.cyberagent.valencia.ui.dialog.binder

import jp.satorufujiwara.binder.ViewType

enum class ChooserItemType : ViewType {
  CONTENT;

  override fun viewType(): Int {
    return ordinal
  }
}
