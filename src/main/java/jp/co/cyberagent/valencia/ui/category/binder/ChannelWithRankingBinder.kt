/*
 * Shows a channel row with its 1-based rank, built on ChannelBinder and using this category
 * layout. The superclass receives null as its image listener, but the overriding property returns
 * onClickChannel, so any read of imageClickListener gets that callback instead. Follow-button
 * clicks go straight to the superclass. onCreateViewHolder returns the subclass holder that
 * onBindViewHolder later casts to read rankingText.
 */
package jp.co.cyberagent.valencia.ui.category.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.util.binder.ChannelBinder
import jp.co.cyberagent.valencia.ui.util.view.ChannelView
import jp.co.cyberagent.valencia.util.view.ToggleIconButton
import kotterknife.bindView

/**
 * Binder class for channel with ranking.
 */
class ChannelWithRankingBinder(context: Context,
                               channel: Channel,
                               private val onClickChannel: ((ImageView) -> Unit)?,
                               onClickFollow: ((ToggleIconButton) -> Unit)?
) : ChannelBinder<ChannelView.ChannelItemType>(
    context,
    viewType = ChannelView.ChannelItemType.CHANNEL,
    channel = channel,
    imageClickListener = null,
    toggleClickListener = onClickFollow
) {

    /**
     * This overrides the property the superclass was given null for, so reads of it return the
     * constructor callback.
     */
    override val imageClickListener: ((ImageView) -> Unit)?
        get() = onClickChannel

    override fun layoutResId(): Int {
        return R.layout.category_channel_with_ranking_binder
    }

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    /**
     * The superclass binds the channel first. The rank is the position plus one, so position 0
     * shows "1" and position 4 shows "5". A null holder makes the cast throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)

        (holder as ViewHolder).rankingText.text = (position + 1).toString()
    }

    class ViewHolder(itemView: View) : ChannelBinder.ViewHolder(itemView) {

        val rankingText: TextView by bindView(R.id.rankingText)

    }

}
