/*
 * Binds one Message to a row of a RecyclerView list, using the message_binder layout and a
 * ViewHolder whose views kotterknife looks up lazily by id. Each bind sets the read marker, loads
 * the channel icon, and fills the titles and date. It also gives the icon a transition name and
 * passes that icon to the click callback. getSuffix and getExtra hand the message id and the
 * message itself to the base DiffRecyclerBinder.
 */
package jp.co.cyberagent.valencia.ui.message.binder

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotterknife.bindView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Message
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerBinder
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.ui.util.extensions.loadImage
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.show

class MessageBinder(
    context: Context,
    private val message: Message,
    val onClickItem: (ImageView) -> Unit) : DiffRecyclerBinder<MessageViewType>(context, MessageViewType.ITEM) {

    override fun layoutResId(): Int =
        R.layout.message_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast assumes the holder came from onCreateViewHolder; a null holder or a holder of
        // another type throws here.
        val viewHolder = holder as ViewHolder

        // The name is built from the message id, so id abc gives icon_image_abc, and rows with
        // different ids get different names.
        ViewCompat.setTransitionName(viewHolder.channelIcon, "icon_image_" + message.id)

        // Both branches are needed because row views are reused: a view that last showed a read
        // message has its marker hidden and must be shown again for an unread one.
        if (message.isRead) {
            viewHolder.notificationIcon.makeInvisible()
        } else {
            viewHolder.notificationIcon.show()
        }

        message.channelImageUrl.loadImage(viewHolder.channelIcon)
        viewHolder.channelTitle.text = message.channelTitle
        viewHolder.messageTitle.text = message.title
        viewHolder.date.text = DateUtil.makeTextForMessageDate(message.createdAt)
        // The callback receives the channel icon, which is the view that carries the transition
        // name set above.
        holder.itemView.setThrottledClickListener { onClickItem(viewHolder.channelIcon) }
    }

    override fun getSuffix(): Any {
        return message.id
    }

    override fun getExtra(): Any {
        return message
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val notificationIcon: View by bindView(R.id.notificationIcon)

        val channelIcon: ImageView by bindView(R.id.channelIcon)

        val channelTitle: TextView by bindView(R.id.channelTitle)

        val messageTitle: TextView by bindView(R.id.messageTitle)

        val date: TextView by bindView(R.id.date)
    }
}
