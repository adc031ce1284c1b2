package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import jp.a.a.d_2
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Comment

/**
 * Portrait comment variant. The message color stays as the layout defines it.
 */
class PortraitCommentBinder<V : d_2>(
    context: Context,
    viewType: V,
    comment: Comment,
    channel: Channel,
    onClickLink: (String) -> Unit,
    onLongClickListener: () -> Unit
) : CommentAction<V>(context, viewType, comment, channel, onClickLink, onLongClickListener) {
  override fun a(holder: RecyclerView.ViewHolder?, position: Int) {
    super.a(holder, position)
    val viewHolder = holder as CommentAction.CommentViewHolder
    viewHolder.itemView.background = ContextCompat.getDrawable(g(), R.drawable.bg_comment)
    // Only the name color is overridden; it applies even while the name is hidden.
    viewHolder.userNameText.setTextColor(ContextCompat.getColor(g(), R.color.text_gray))

  }
}
