/*
 * Binds one Channel into a list row built from the channel_binder layout, as a DiffRecyclerBinder.
 * onCreateViewHolder makes the holder and sets the row background once. onBindViewHolder then
 * fills in the image, title and follower count, and shows either a subscribed label or a follow
 * toggle. Clicks are passed on to the optional imageClickListener and toggleClickListener.
 * getSuffix and getExtra give the channel id and the channel itself to the base class.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerBinder
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.ToggleIconButton

/**
 * チャンネル用のアイテムバインダ
 */
open class ChannelBinder<V : ViewType>(
        context: Context,
        viewType: V,
        private val channel: Channel,
        open val imageClickListener: ((ImageView) -> Unit)? = null,
        val toggleClickListener: ((ToggleIconButton) -> Unit)? = null,
        private val backgroundRes: Int = R.drawable.selectable_black
) : DiffRecyclerBinder<V>(context, viewType) {

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view).apply {
            // The background is applied when the holder is created, not on each bind, so every row
            // this binder creates gets backgroundRes.
            itemView.setBackgroundResource(backgroundRes)
        }
    }

    override fun layoutResId(): Int = R.layout.channel_binder

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            // The transition name includes the channel id, for example "icon_image_42", so each
            // channel's image gets its own shared-element name.
            ViewCompat.setTransitionName(channelImage, "icon_image_${channel.id}")
            channel.loadChannelImage(channelImage, 1)
            title.text = channel.title

            // フォロワー数を設定
            follower.text = context.getString(R.string.channel_follewer, channel.followerCount)

            // アイテムをクリックした場合は画像のリスナーを呼ぶ
            viewHolder.itemView.setThrottledClickListener {
                // A click anywhere on the row passes the channel image view, not the row view, to
                // imageClickListener. If no listener was given, the click does nothing.
                channelImage.apply {
                    imageClickListener?.invoke(channelImage)
                }
            }

            // クリックを受け付けないようにする
            subscribedTextLayout.setOnClickListener { }

            // Paid channels show the subscribed layout and hide the toggle, and other channels do
            // the reverse. Both branches set both views because a recycled holder may still hold
            // the last row's visibility.
            if (channel.isPaid()) {
                // 有料の場合は購読済みの表示にする
                subscribedTextLayout.show()
                followButton.hide()
            } else {
                // フォローのトグル
                subscribedTextLayout.hide()
                followButton.show()
                // The checked state comes from channel.isFollowing. The click only hands the
                // button to toggleClickListener, and nothing here updates the channel.
                followButton.isChecked = channel.isFollowing
                followButton.setOnClickListener {
                    toggleClickListener?.invoke(followButton)
                }
            }
        }

    }

    override fun getSuffix() = channel.id

    override fun getExtra() = channel

    /**
     * kotterknife's bindView looks up each view by id the first time it is read, so these ids must
     * exist in channel_binder.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val channelImage: ImageView by bindView(R.id.channelImage)
        val title: TextView by bindView(R.id.channelTitle)
        val follower: TextView by bindView(R.id.channelFollower)
        val followButton: ToggleIconButton by bindView(R.id.channelFollowToggle)
        val subscribedTextLayout by bindView<FrameLayout>(R.id.subscribedTextLayout)
    }
}
