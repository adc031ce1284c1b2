/*
 * Adds a notification marker to the icon row drawn by IconItemBinder. It swaps in a layout that
 * contains a notifyIcon view and creates a holder that finds that view. After the base binding
 * runs, it shows or hides the marker from the visible flag, which is fixed when the binder is
 * built.
 */
package jp.co.cyberagent.valencia.ui.mypage.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.binder.IconItemBinder
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.ui.mypage.binder.ViewType

internal class IconItemNotificationBinder<V : ViewType>(
    context: Context,
    viewType: V,
    text: String,
    private val visible: Boolean,
    subText: String? = null,
    iconRes: Int? = null,
    backgroundResId: Int = R.drawable.selectable_black,
    onClickListenerFunc: (TextView) -> Unit = {}
) : IconItemBinder<V>(
    context = context,
    viewType = viewType,
    text = text,
    subText = subText,
    iconRes = iconRes,
    backgroundResId = backgroundResId,
    onClickListenerFunc = onClickListenerFunc
) {

  // This layout must contain R.id.notifyIcon, because the holder's lazy bindView looks it up on
  // first access.
  override fun layoutResId(): Int = R.layout.icon_item_notification_binder

  override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder = NotificationViewHolder(v)

  override fun onBindViewHolder(vh: RecyclerView.ViewHolder?, p: Int) {
    // The cast below holds only because onCreateViewHolder here always builds a
    // NotificationViewHolder.
    super.onBindViewHolder(vh, p)
    (vh as NotificationViewHolder).notifyIcon.setVisible(visible)
  }

  // Extends the base holder so that the super.onBindViewHolder call can still bind its own views
  // on the same instance.
  class NotificationViewHolder(v: View) : IconItemBinder.ViewHolder(v) {
    val notifyIcon: View by bindView(R.id.notifyIcon)
  }
}
