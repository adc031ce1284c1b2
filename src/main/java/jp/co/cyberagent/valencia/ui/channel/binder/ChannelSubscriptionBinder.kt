/*
 * Renders one subscription row in a channel screen list: it shows the price from the billing store
 * and forwards taps on the subscribe button. Billing dependencies are injected during
 * construction, so they are set before the list binds the row. Each bind subscribes to the
 * purchase result on the main thread, bounded by the presenter lifecycle. The subscription writes
 * the formatted price and then ends the billing connection. A tap passes the channel to the
 * optional listener and records a tracking event.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import dagger.MembersInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import javax.inject.Inject

class ChannelSubscriptionBinder(
        context: Context,
        injector: MembersInjector<ChannelSubscriptionBinder>,
        private val channel: Channel,
        private val memberBenefit: Boolean = false,
        private val clickListener: ((Channel) -> Unit)? = null
) : LifecyclePresenter<ChannelItemType>(context, ChannelItemType.SUBSCRIPTION) {

    @Inject lateinit var billingStore: BillingStore
    @Inject lateinit var billingAction: BillingClientWrapper

    init {
        // This must run in init, because onBindViewHolder reads the lateinit fields and they would
        // throw if still unset.
        injector.injectMembers(this)
    }

    // Layout inflated for this item
    override fun layoutResId(): Int {
        return R.layout.channel_subscription_binder
    }

    // Shows the subscription price and handles taps on the subscribe button
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds a SubscriptionViewHolder for this
        // binder.
        holder as SubscriptionViewHolder

        // A new subscription is made on every bind, and lifecycle() ends it with the presenter.
        billingStore.getPurchaseResult().observeOn(AndroidSchedulers.mainThread()).compose(lifecycle()).subscribe {
            holder.priceText.text = context.resources.getString(R.string.subscription_price, it.price)
            billingAction.endConnection()
        }

        holder.subscribeButton.setThrottledClickListener {
            clickListener?.invoke(channel)
            // The source sent is "channelMemberBenefit" when memberBenefit is true, and "channel"
            // otherwise.
            AppTracking.trackSubscriptionClick(
                    channel = channel,
                    from = if (memberBenefit) {
                        "channelMemberBenefit"
                    } else {
                        "channel"
                    }
            )
        }
    }

    // Creates the view holder for the inflated layout
    override fun onCreateViewHolder(v: View): SubscriptionViewHolder {
        return SubscriptionViewHolder(v)
    }

    class SubscriptionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val priceText: TextView by bindView(R.id.priceText)
        val subscribeButton: TextView by bindView(R.id.subscribeButton)
    }
}
