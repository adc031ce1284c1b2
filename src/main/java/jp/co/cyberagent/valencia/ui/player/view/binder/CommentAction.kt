/*
 * Binds one chat comment to a RecyclerView row and picks between two set-ups of the same views.
 * Broadcast comments show the channel's icon and title, with links in the text that can be tapped.
 * Other comments show plain text and, when there is one, the user's display name. CommentItem and
 * PortraitCommentBinder extend this class and only restyle the row after this bind has run.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import kotterknife.bindView
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.rx.lifecycle.LifecyclePresenter
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.ui.util.setThrottledLongClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks
import jp.co.cyberagent.valencia.util.extensions.show

open class CommentAction<V : ViewType>(
    context: Context, viewType: V,
    private val comment: Comment,
    private val channel: Channel,
    private val onClickLink: (String) -> Unit,
    val onLongClickListener: () -> Unit
) : LifecyclePresenter<V>(context, viewType) {

  // Layout resource of this binder
  override fun layoutResId(): Int = R.layout.player_comment_binder

  // Creates the view holder for the inflated item view
  override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder = CommentViewHolder(v)

  // Binds the comment to the view holder
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    val commentHolder = holder as CommentViewHolder
    // This is set on every bind because rows are recycled; a long press calls the callback passed
    // to the constructor.
    commentHolder.itemView.setThrottledLongClickListener(onClick = { onLongClickListener() })
    if (comment.isBroadcast()) {
      commentHolder.ownerIconImage.show()
      channel.loadChannelImage(commentHolder.ownerIconImage, 0)
      commentHolder.messageText.setTextWithAutoLinks(comment.comment)
      // Link taps inside the message are passed to onClickLink as a string.
      commentHolder.messageText.setLinkTouchHandler(onClickLink)
      commentHolder.userNameText.show()
      commentHolder.userNameText.text = channel.title
    } else {
      commentHolder.ownerIconImage.hide()
      commentHolder.messageText.text = comment.comment
      // This replaces any link touch handler left behind by a broadcast comment on a recycled row;
      // returning false leaves touches unhandled.
      commentHolder.messageText.setOnTouchListener { _: View, _: MotionEvent -> false }
      // With no display name the name line is hidden, so a recycled row never shows an earlier
      // comment's name.
      if (comment.displayName != null) {
        commentHolder.userNameText.show()
        commentHolder.userNameText.text = context.getString(
            R.string.player_comment_with_user_name, comment.displayName)
      } else {
        commentHolder.userNameText.hide()
      }
    }
  }

  /**
   * Each view is looked up by id from the item view the first time it is used.
   */
  class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val ownerIconImage: ImageView by bindView(R.id.ownerIconImage)
    val messageText: TextView by bindView(R.id.messageText)
    val userNameText: TextView by bindView(R.id.userNameText)
  }
}
