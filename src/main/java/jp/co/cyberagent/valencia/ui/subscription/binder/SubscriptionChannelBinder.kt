/*
 * Binds one subscribed channel into a list row: the channel image and title are always filled, and
 * a date line appears only when an expiry string was passed in. The binder inflates
 * subscription_channel_binder and registers as SettingsItemType.ITEM_WITH_CHANNEL, so it can sit
 * in the same list type as the settings binders.
 */
package jp.co.cyberagent.valencia.ui.subscription.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.settings.binder.SettingsItemType
import jp.co.cyberagent.valencia.ui.util.date.toTextForDateTime
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import kotterknife.bindView

/**
 * Binder for subscription item.
 */
class SubscriptionChannelBinder(
        context: Context,
        private val channel: Channel,
        private val expiresAt: String? = null
) : RecyclerBinder<SettingsItemType>(context, SettingsItemType.ITEM_WITH_CHANNEL) {
    override fun layoutResId(): Int {
        return R.layout.subscription_channel_binder
    }

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast assumes the holder came from onCreateViewHolder below; any other holder type
        // fails here with a cast exception.
        holder as ViewHolder
        channel.loadChannelImage(holder.image)
        holder.title.text = channel.title

        // Visibility is set on both branches because a recycled holder keeps whatever visibility
        // the previous row left on the date view.
        if (expiresAt != null) {
            holder.date.show()
            // The expiry string is parsed with toTextForDateTime, turned into display text, and
            // substituted into the settings_subscription_expire_time template.
            holder.date.text = String.format(context.getString(R.string.settings_subscription_expire_time),
                    expiresAt.toTextForDateTime().toDateTimeText())
        } else {
            holder.date.hide()
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * bindView looks each view up by id lazily, on first access, rather than in the
         * constructor.
         */
        val image: ImageView by bindView(R.id.channelIconImage)
        val title: TextView by bindView(R.id.titleText)
        val date: TextView by bindView(R.id.dateText)
    }
}
