/*
 * Builds a settings row with a title and a notification marker whose visibility follows the
 * mutable notification flag. A tap clears the flag and then runs the caller's callback.
 */
package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.util.extensions.setVisible
import kotterknife.bindView

class ItemWithNotificationBinder(
        context: Context,
        private val text: String,
        var notification: Boolean,
        val onClickListenerFunc: () -> Unit
) : RecyclerBinder<SettingsItemType>(context, SettingsItemType.ITEM_WITH_NOTIFICATION) {

    override fun layoutResId() = R.layout.settings_item_with_notification_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            textView.text = text
            notificationIcon.setVisible(notification)

            itemView.setOnClickListener {
                // The flag is cleared before the callback, so the next bind of this row passes
                // false to setVisible. This handler does not change the marker already on screen.
                notification = false
                onClickListenerFunc()
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Views are looked up lazily by id on first access
        val textView by bindView<TextView>(R.id.textView)
        val notificationIcon by bindView<View>(R.id.notificationIcon)
    }
}
