package jp.co.cyberagent.valencia.ui.channel.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
/**
 * Binder for the SUBSCRIPTION_SUGGESTION item type. The layout is static, so its view holder keeps
 * no view references.
 */
class SubscriptionSuggestionBinder(context: Context) :
        RecyclerBinder<ChannelItemType>(context, ChannelItemType.SUBSCRIPTION_SUGGESTION) {

    // Layout inflated for this item
    override fun layoutResId(): Int {
        return R.layout.channel_subscription_suggestion_binder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Static layout, nothing to bind
    }

    // Creates the view holder for the inflated layout
    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder {
        return SuggestionViewHolder(v)
    }

    class SuggestionViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
