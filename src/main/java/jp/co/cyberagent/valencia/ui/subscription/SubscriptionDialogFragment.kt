/*
 * Shows a subscription purchase dialog for one channel, built from the Channel and optional
 * Program stored by newInstance. onCreateDialog inflates the layout and fills in the cover, icon,
 * title and agreement text. It then wires several lifecycle-scoped streams: billing readiness
 * triggers fetching the product's details and existing purchases, and the purchase result supplies
 * the price and enables the subscribe button. Clicks start a billing purchase with the latest
 * detail, while existing and pending purchases are forwarded to PurchaseHandler.
 * PurchaseErrorMapper's success and error streams show a toast and dismiss the dialog, and the
 * billing connection opened here is ended in onDestroyView.
 */
package jp.co.cyberagent.valencia.ui.subscription

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jakewharton.rxbinding2.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.LifecycleScopeProvider
import dagger.android.support.AndroidSupportInjection
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.withLatestFrom
import javax.inject.Inject
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.RxDialogFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.DialogWindowSizer
import jp.co.cyberagent.valencia.ui.dialog.RoundedCornerDialog
import jp.co.cyberagent.valencia.ui.dialog.event.DialogDismissEvent
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseErrorMapper
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseHandler
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.extensions.applyPreferredFormat
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.ui.util.extensions.loadImageUrl
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.FragmentLifecycleEvent
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe
import jp.co.cyberagent.valencia.util.extensions.displayMetrics
import jp.co.cyberagent.valencia.util.extensions.setHtmlWithLinkClicks
import kotlin.math.min

class SubscriptionDialogFragment : RxDialogFragment() {

    companion object {

        /**
         * Stores both values as parcelables under the keys the lazy channel and program properties
         * read back; program may be null and reaches the tracking calls unchanged.
         */
        fun newInstance(
            channel: Channel,
            program: Program?
        ): SubscriptionDialogFragment {
            return SubscriptionDialogFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("extra_channel", channel)
                    putParcelable("extra_program", program)
                }
            }
        }
    }

    @Inject
    lateinit var reviewHandler: ReviewDialogHandler

    @Inject
    lateinit var billingAction: BillingClientWrapper

    @Inject
    lateinit var billingStore: BillingStore

    @Inject
    lateinit var subscriptionAction: PurchaseHandler

    @Inject
    lateinit var subscriptionStore: PurchaseErrorMapper

    @Inject
    lateinit var systemStore: VideoQualityController

    /**
     * Resolved on first access from the arguments set in newInstance; the arguments assertion
     * throws if the fragment was created without them.
     */
    private val program: Program? by lazy {
        arguments!!.getParcelable<Program?>("extra_program")
    }

    /**
     * The double assertion means a fragment without a stored channel throws on first use, which
     * happens at the top of onCreateDialog.
     */
    private val channel: Channel by lazy {
        arguments!!.getParcelable<Channel>("extra_channel")!!
    }

    @Inject
    lateinit var dialogAction: DialogLauncherImpl

    override fun onAttach(context: Context?) {
        // Injection runs before super.onAttach so the @Inject fields are set before later
        // lifecycle callbacks use them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A channel without a product has nothing to sell, so an empty rounded dialog is returned
        // while dismissal is requested, and none of the billing streams below are set up.
        val productId = channel.product?.productId ?: run {
            val emptyDialog = RoundedCornerDialog(activity!!)
            timber.log.Timber.w("${channel.title} hasn't product.")
            dismissIfSafe()
            return emptyDialog
        }
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(
            R.layout.dialog_subscription,
            null
        )
        val channelCoverImage = dialogView.findViewById<View>(R.id.channelCoverImage) as ImageView
        val channelIconImage = dialogView.findViewById<View>(R.id.channelIconImage) as ImageView
        val chanelTitle = dialogView.findViewById<View>(R.id.chanelTitle) as TextView
        val price = dialogView.findViewById<View>(R.id.price) as TextView
        val agreement = dialogView.findViewById<View>(R.id.agreement) as TextView
        val subscribe = dialogView.findViewById<View>(R.id.subscribe) as TextView
        val negativeButton = dialogView.findViewById<View>(R.id.negativeButton) as TextView

        // Set view attributes
        val context = context!!
        // Caps the cover request width at 1480 pixels with a 4:1 ratio, so a 1080-pixel-wide
        // screen asks for 1080×270 and a 2000-pixel screen asks for 1480×370.
        val maxWidth = min(1480, context.displayMetrics.widthPixels)
        GlideApp.with(context)
            .loadImageUrl(channel.coverUrl, 1, width = maxWidth, height = maxWidth / 4)
            .applyPreferredFormat(false)
            .into(channelCoverImage)
        channel.loadChannelImage(channelIconImage, 2)
        chanelTitle.text = channel.title

        // Every subscription below is tied to this fragment's lifecycle through AutoDispose, so
        // they are disposed with the fragment rather than by hand.
        val scopeProvider: LifecycleScopeProvider<FragmentLifecycleEvent> = this
        systemStore.regionAvailable()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(scopeProvider).forFlowable())
            .subscribe { isJp ->
                val agreementResId = if (isJp) {
                    // When regionAvailable emits true the region-specific agreement text is used;
                    // each emission rewrites the agreement view, and tapping a link in it tracks
                    // the policy screen and opens the URL externally.
                    R.string.subscription_agreement_jp
                } else {
                    R.string.subscription_agreement
                }
                val agreementTxt = getString(agreementResId)
                agreement.setHtmlWithLinkClicks(agreementTxt) { url ->
                    AppTracking.trackSubscriptionPolicyScreen()
                    activity?.apply { ExternalIntents.openInChrome(this, url) }
                }
            }
        // Set click listeners
        subscribe.clicks()
            .toFlowable(BackpressureStrategy.LATEST)
            .withLatestFrom(billingStore.getPurchaseResult())
            { unit, skuDetail ->
                return@withLatestFrom skuDetail
            }
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(scopeProvider).forFlowable())
            .subscribe {
                // withLatestFrom drops taps made before the purchase result stream has emitted and
                // otherwise pairs each tap with the most recent SKU detail, whose sku starts the
                // billing flow and whose price is tracked.
                activity?.apply { billingAction.purchaseSubscription(this, it.sku) }
                AppTracking.trackSubscriptionDialogClick(channel, it.price, program)
                AppTracking.trackCheckout(channel, it.price, program)
            }

        // Throttle for safety.
        negativeButton.setThrottledClickListener {
            dismissIfSafe()
        }
        // Setup IAP.
        billingAction.connect()
        // Fetch selectable package list once connected.
        billingStore.observeReady()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(scopeProvider).forFlowable())
            .subscribe {
                // Detail and purchase queries run only after the store reports billing ready; each
                // ready emission repeats both requests.
                billingAction.fetchSubscriptionDetails(productId)
                billingAction.loadSubscriptionPurchases()
            }
        // Provide the channel desired price.
        billingStore.getPurchaseResult()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(scopeProvider).forFlowable())
            .subscribe {
                // The button is enabled once a SKU detail with its price arrives, matching the
                // click stream's dependency on that same detail.
                subscribe.isEnabled = true
                AppTracking.trackSubscriptionDialogDisplay(channel, it.price, program)
                price.text = resources.getString(R.string.subscription_price, it.price)
            }

        // Handle an existing purchase of this product.
        billingStore.getPurchases()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(scopeProvider).forFlowable())
            .subscribe {
                // Only the first purchase whose sku equals this channel's productId is considered;
                // it disables subscribing and is passed on as a restore, so an owned subscription
                // is reapplied rather than bought again.
                it.firstOrNull { it.sku == productId }?.let {
                    subscribe.isEnabled = false
                    subscriptionAction.handlePurchases(listOf(it), restore = true)
                }
            }
        // Present purchase completion to subscription store.
        billingStore.getPendingPurchases()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(scopeProvider).forFlowable())
            .subscribe {
                // Pending purchases are handed over without the restore flag, so a resulting
                // success shows the normal rather than the restore message.
                subscriptionAction.handlePurchases(it)
            }
        // Process the callbacks related with backend subscription channel.
        subscriptionStore.purchaseResultSubject
            .withLatestFrom(billingStore.getPurchaseResult())
            { (subscribedChannels, isRestoreFlow), skuDetail ->
                return@withLatestFrom Triple(subscribedChannels, isRestoreFlow, skuDetail)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(scopeProvider).forFlowable())
            .subscribe { (subscribedChannels, isRestoreFlow, skuDetail) ->
                // Only process if the broadcast is for this channel.
                if (subscribedChannels.any { it.channel.id == channel.id }) {
                    // Success broadcasts for other channels are ignored; for this one the restore
                    // flag picks the toast text, the subscription is tracked with the latest
                    // price, and the dialog closes. Because of withLatestFrom, a result emitted
                    // before any SKU detail is dropped.
                    context?.apply {
                        val msg = if (isRestoreFlow) {
                            R.string.subscription_restore_succeed
                        } else {
                            R.string.subscription_succeed
                        }
                        ToastUtil.show(this, getString(msg), Toast.LENGTH_SHORT)
                    }
                    AppTracking.trackSubscribe(channel, skuDetail.price, program)
                    dismissIfSafe()
                }
            }
        // Show the subscription store error message.
        subscriptionStore.createErrorMessages()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(scopeProvider).forObservable())
            .subscribe { errMsg ->
                context?.apply {
                    // Any error shows a long toast and then closes the dialog, so an error always
                    // ends the purchase flow.
                    ToastUtil.show(this, errMsg, Toast.LENGTH_LONG)
                }
                dismissIfSafe()
            }

        // Create dialog
        val activity = activity!!
        return RoundedCornerDialog(activity).apply {
            setContentView(dialogView)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the dialog width after a configuration change such as rotation.
        DialogWindowSizer.setDialogWidth(dialog)
    }

    override fun onDestroyView() {
        // Ends the billing connection opened by connect in onCreateDialog before the view is torn
        // down.
        billingAction.endConnection()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reports the dismissal under this fragment's tag to the dialog launcher before the base
        // handling runs.
        dialogAction.handleEvent(DialogDismissEvent(tag))
        super.onDismiss(dialog)
    }
}
