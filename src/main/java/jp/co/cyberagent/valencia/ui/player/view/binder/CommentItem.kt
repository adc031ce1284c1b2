/*
 * Landscape variant of the comment row. CommentAction binds the content and sets which views are
 * visible, then this binder swaps in the landscape comment background and paints both the message
 * and the user name in white_alpha90.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Comment

class CommentItem<V : ViewType>(
    context: Context,
    viewType: V,
    comment: Comment,
    channel: Channel,
    onClickLink: (String) -> Unit,
    onLongClickListener: () -> Unit
) : CommentAction<V>(context, viewType, comment, channel, onClickLink, onLongClickListener) {

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    super.onBindViewHolder(holder, position)
    // The cast matches because CommentAction.onCreateViewHolder creates a CommentViewHolder for
    // each row of this binder.
    val commentHolder = holder as CommentAction.CommentViewHolder
    val view = commentHolder.itemView
    view.background = ContextCompat.getDrawable(context,
        R.drawable.bg_comment_landscape)
    commentHolder.messageText.setTextColor(
        ContextCompat.getColor(context, R.color.white_alpha90))
    commentHolder.userNameText.setTextColor(
        ContextCompat.getColor(context, R.color.white_alpha90))
  }

}
