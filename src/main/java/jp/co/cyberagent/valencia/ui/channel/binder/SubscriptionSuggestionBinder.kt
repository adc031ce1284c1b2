package jp.co.cyberagent.valencia.ui.channel.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.a.a.a.b_2
import jp.co.cyberagent.valencia.R
/**
 * Binder for the SUBSCRIPTION_SUGGESTION item type. The layout is static, so its view holder keeps
 * no view references.
 */
class SubscriptionSuggestionBinder(context: Context) :
        b_2<ChannelItemType>(context, ChannelItemType.SUBSCRIPTION_SUGGESTION) {

    // Layout inflated for this item
    override fun a(): Int {
        return R.layout.channel_subscription_suggestion_binder
    }

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        // Static layout, nothing to bind
    }

    // Creates the view holder for the inflated layout
    override fun a(v: View): RecyclerView.ViewHolder {
        return SuggestionViewHolder(v)
    }

    class SuggestionViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
