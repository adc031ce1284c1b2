/*
 * Row kinds for the my-page list; reordering the constants changes their view-type ids.
 */
package jp.co.cyberagent.valencia.ui.mypage.binder

enum class ViewType : jp.satorufujiwara.binder.ViewType {
  DIVIDER, ITEM, NOTIFICATION_ITEM, USER_NAME;

  override fun viewType(): Int = ordinal
}
