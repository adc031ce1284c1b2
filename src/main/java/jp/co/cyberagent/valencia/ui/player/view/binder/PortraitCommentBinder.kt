/*
 * Portrait variant of the comment row. After CommentAction binds the content and sets which views
 * are visible, this binder sets the bg_comment background and colours only the user name
 * text_gray, leaving the message colour unchanged.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Comment

class PortraitCommentBinder<V : ViewType>(
    context: Context,
    viewType: V,
    comment: Comment,
    channel: Channel,
    onClickLink: (String) -> Unit,
    onLongClickListener: () -> Unit
) : CommentAction<V>(context, viewType, comment, channel, onClickLink, onLongClickListener) {
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    super.onBindViewHolder(holder, position)
    // The cast relies on CommentAction.onCreateViewHolder creating a CommentViewHolder.
    val viewHolder = holder as CommentAction.CommentViewHolder
    viewHolder.itemView.background = ContextCompat.getDrawable(context, R.drawable.bg_comment)
    viewHolder.userNameText.setTextColor(ContextCompat.getColor(context, R.color.text_gray))

  }
}
