/*
 * Builds a settings-style subscription screen as one sectioned RecyclerView list: fixed account
 * rows at the top, then Android and other-platform channel rows filled in from store streams.
 * onViewCreated adds the fixed rows and subscribes to the channel, billing and purchase-result
 * streams. It then starts the billing connection and asks for purchases. The purchase list it
 * caches is what the restore row hands to PurchaseHandler, and a purchase result clears the
 * platform rows and reloads them. onResume shows error toasts, and onDestroyView clears the
 * adapter and ends the billing connection opened in onViewCreated.
 */
package jp.co.cyberagent.valencia.ui.subscription

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.android.billingclient.api.Purchase
import com.uber.autodispose.AutoDispose

import dagger.android.support.AndroidSupportInjection

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.ui.settings.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.settings.binder.ItemWithSubTextBinder
import jp.co.cyberagent.valencia.ui.settings.binder.LabelBinder
import jp.co.cyberagent.valencia.ui.settings.binder.LabelWithSubTextBinder
import jp.co.cyberagent.valencia.ui.settings.binder.SectionDividerBinder
import jp.co.cyberagent.valencia.ui.settings.binder.SettingsItemType
import jp.co.cyberagent.valencia.ui.subscription.binder.SubscriptionChannelBinder
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseErrorMapper
import jp.co.cyberagent.valencia.ui.subscription.flux.PurchaseHandler
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.binder.ProgressBarBinder
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.util.e.OnceConsumer
import jp.co.cyberagent.valencia.util.e.RecyclerViewPagingEvent
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer
import jp.co.cyberagent.valencia.util.extensions.actionBarHeight
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout

import kotlin.properties.Delegates

class SubscriptionManagementFragment : AbstractFragment() {

    /**
     * position() returns the ordinal, so the order of these constants is the section position the
     * adapter is given; reordering them moves whole sections, for example PROGRESS from just under
     * the account rows.
     */
    enum class RowType : Section {
        ACCOUNT,
        PROGRESS,
        DEVICE_ANDROID_HEADER,
        DEVICE_ANDROID,
        DEVICE_ANDROID_DIVIDER,
        DEVICE_OTHERS_HEADER,
        DEVICE_OTHERS,
        DEVICE_OTHERS_DIVIDER;


        override fun position(): Int {
            return ordinal
        }
    }

    @Inject
    lateinit var dialog: ReviewDialogHandler

    @Inject
    lateinit var billingAction: BillingClientWrapper

    @Inject
    lateinit var billingStore: BillingStore

    @Inject
    lateinit var subscriptionAction: PurchaseHandler

    @Inject
    lateinit var subscriptionStore: PurchaseErrorMapper

    @Inject
    lateinit var googleCastAction: CastPlayer

    /**
     * Delegates.notNull throws if these views are read before onCreateView assigns them, so
     * nothing may touch them when onCreateView returned null.
     */
    private var title: TextView by Delegates.notNull()

    private var toolBar: Toolbar by Delegates.notNull()

    private var recyclerView: RecyclerView by Delegates.notNull()

    /**
     * The adapter belongs to the fragment, not the view, so its rows outlive a destroyed view
     * until onDestroyView clears them.
     */
    private val adapter = RecyclerBinderAdapter<RowType, SettingsItemType>()

    // 表示中のチャンネル数（2列換算）分のページを読み込む
    private val columnCountChanges: OnceConsumer<RecyclerViewPagingEvent> = toOnceConsumer {
        // Each section holds n channel rows plus n-1 dividers, so (2n-1+1)/2 gives back n. For
        // example, 3 Android channels (5 rows) give 3 and 2 other channels (3 rows) give 2, so 5
        // is passed to loadPage. An empty section gives (0+1)/2 = 0.
        val count = (adapter.getSectionItemCount(RowType.DEVICE_ANDROID) + 1) / 2 +
                (adapter.getSectionItemCount(RowType.DEVICE_OTHERS) + 1) / 2
        // With no channel rows in either section, no page request is made.
        if (count > 0) {
            subscriptionAction.loadPage(count)
        }
    }

    /**
     * Stays null until getPurchases emits; the restore row treats null (not loaded) differently
     * from an empty list (nothing bought).
     */
    private var purchases: List<Purchase>? = null

    override fun onAttach(context: Context?) {
        // Injection runs before super.onAttach, as Dagger's Android support expects, so the
        // injected fields are ready by onCreateView.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared element transitions exist only from API 21, so older devices skip the move
        // transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(context)
                    .inflateTransition(android.R.transition.move)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Without an attached activity no view is created, and the view fields and onViewCreated
        // are then never reached.
        val context = activity ?: return null
        return inflateLayout(R.layout.subscription_management_fragment,
                inflater, container)?.apply {
            // Pushes the layout down by the action bar height so it starts below it.
            applyMargins(0, context.actionBarHeight, 0, 0)

            title = findViewById<View>(R.id.title) as TextView
            recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView

            toolBar = findViewById<View>(R.id.toolbar) as Toolbar
            toolBar.setNavigationOnClickListener { _ -> context.onBackPressed() }
            toolBar.inflateMenu(R.menu.menu_low_level)
            // The cast button and settings item are attached only while the fragment is added; a
            // null menu skips both.
            if (isAdded) {
                val menu = toolBar.menu ?: return@apply
                googleCastAction.attachMenuButton(menu, R.id.menu_cast)
                menu.setupSettingsMenuItem(context)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity ?: return
        // context is the activity, used for rows and strings; ctx is the fragment's own context,
        // used only for toasts.
        val ctx = this.context ?: return

        // TransitionNameを適用
        arguments?.getString(KEY_TRANSITION_NAME, null)?.let {
            // Gives the title the same transition name the caller passed to newInstance, so the
            // shared element move can match it.
            ViewCompat.setTransitionName(title, it)
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        //
        // Android Play Store の項目
        //

        // アカウント紐付け
        adapter.add(RowType.ACCOUNT, LabelBinder(context, getString(R.string.settings_settings_account_title)))

        // Play Store でのアカウント管理導線
        adapter.add(
                RowType.ACCOUNT, ItemWithSubTextBinder(
                context,
                getString(R.string.settings_subscription_play_store_title),
                getString(R.string.settings_subscription_play_store_message),
                {
                    ExternalIntents.openStoreListing(context)
                }
        ))

        // 購入情報の復元
        adapter.add(RowType.ACCOUNT, DividerBinder(context))
        // The restore row uses the cached purchases and branches three ways: not loaded, empty, or
        // send them for restore.
        adapter.add(
                RowType.ACCOUNT, ItemWithSubTextBinder(
                context,
                getString(R.string.settings_subscription_restore_title),
                getString(R.string.settings_subscription_restore_message),
                {
                    // A local copy is needed for the null and empty checks to smart-cast, because
                    // the property is a mutable var.
                    val purchases = purchases
                    if (purchases == null) {
                        // 購入情報の読み込みに失敗している
                        ToastUtil.show(
                                ctx,
                                context.getString(R.string.subscription_logout_google),
                                Toast.LENGTH_SHORT
                        )
                    } else if (purchases.isEmpty()) {
                        // 購入情報が何もない
                        ToastUtil.show(
                                ctx,
                                context.getString(R.string.settings_subscription_restore_none),
                                Toast.LENGTH_SHORT
                        )
                    } else {
                        // addIfEmpty keeps repeated taps from stacking spinners; the spinner is
                        // removed by either channel stream or by an error toast in onResume.
                        adapter.addIfEmpty(RowType.PROGRESS, ProgressBarBinder(context, SettingsItemType.PROGRESS))
                        subscriptionAction.handlePurchases(purchases, restore = true)
                    }
                }
        ))

        // よくある質問
        adapter.add(RowType.ACCOUNT, DividerBinder(context))
        adapter.add(RowType.ACCOUNT,
                ItemWithSubTextBinder(
                        context,
                        getString(R.string.settings_subscription_help),
                        onClickListener = {
                            AppTracking.trackSubscriptionHelpScreen()
                            ExternalIntents.openSubscriptionHelp(context)
                        }
                )
        )

        adapter.add(RowType.ACCOUNT, SectionDividerBinder(context))

        //
        // 各プラットホームの項目
        //

        // Android
        subscriptionStore.androidChannelsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe {
                    // The spinner is dropped on every emission, even an empty list, so an empty
                    // result still ends the loading state.
                    adapter.removeAll(RowType.PROGRESS)
                    if (it.isNotEmpty()) {
                        // The header and section divider use addIfEmpty so later emissions don't
                        // repeat them, while channel rows are appended with add.
                        adapter.addIfEmpty(RowType.DEVICE_ANDROID_HEADER, LabelBinder(context,
                                getString(R.string.settings_subscription_android_title)))
                        adapter.addIfEmpty(RowType.DEVICE_ANDROID_DIVIDER, SectionDividerBinder(context))
                        it.forEachIndexed { index, item ->
                            adapter.add(RowType.DEVICE_ANDROID,
                                    SubscriptionChannelBinder(
                                            context,
                                            item.channel,
                                            item.androidDevice()?.expiresAt
                                    ))
                            // A divider goes between channels but not after the last one, so 3
                            // channels make 5 rows; the count in columnCountChanges depends on
                            // this.
                            if (index != it.size - 1) {
                                adapter.add(RowType.DEVICE_ANDROID,
                                        DividerBinder(context))
                            }
                        }
                    }
                }

        // その他の端末
        subscriptionStore.otherChannelsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe {
                    adapter.removeAll(RowType.PROGRESS)
                    if (it.isNotEmpty()) {
                        adapter.addIfEmpty(RowType.DEVICE_OTHERS_HEADER, LabelWithSubTextBinder(context,
                                getString(R.string.settings_subscription_others_title),
                                getString(R.string.settings_subscription_others_message)))
                        adapter.addIfEmpty(RowType.DEVICE_OTHERS_DIVIDER, SectionDividerBinder(context))
                        it.forEachIndexed { index, item ->
                            adapter.add(RowType.DEVICE_OTHERS,
                                    SubscriptionChannelBinder(
                                            context,
                                            item.channel
                                    ))
                            if (index != it.size - 1) {
                                adapter.add(RowType.DEVICE_OTHERS,
                                        DividerBinder(context))
                            }
                        }
                    }
                    // The paging event fires only from this stream and counts both sections as
                    // they stand at that moment.
                    columnCountChanges.accept(RecyclerViewPagingEvent(recyclerView))
                }

        // ストア接続
        billingAction.connect()
        // Purchases are requested only after the store reports ready. This stream is moved to
        // the main thread: the ready state is replayed at once, before getPurchases below is subscribed.
        billingStore.observeReady()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { // ストアの初期化が完了したら購入情報を読み込む
                    billingAction.loadSubscriptionPurchases()
                }
        billingStore.getPurchases()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe {
                    // Each emission replaces the cache that the restore row reads.
                    purchases = it
                }

        subscriptionStore.purchaseResultSubject
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { (channels, _) ->
                    adapter.removeAll(RowType.DEVICE_ANDROID_HEADER)
                    // Removing every platform section before loadPurchases lets the reload rebuild
                    // the channel rows from empty rather than append to the old ones.
                    adapter.removeAll(RowType.DEVICE_ANDROID)
                    adapter.removeAll(RowType.DEVICE_ANDROID_DIVIDER)
                    adapter.removeAll(RowType.DEVICE_OTHERS_HEADER)
                    adapter.removeAll(RowType.DEVICE_OTHERS)
                    adapter.removeAll(RowType.DEVICE_OTHERS_DIVIDER)
                    subscriptionAction.loadPurchases()
                    ToastUtil.show(ctx,
                            if (channels.any {
                                it.devices.size > 1
                            }) {
                                context.getString(R.string.settings_subscription_duplication)
                            } else {
                                context.getString(R.string.subscription_restore_succeed)
                            }, Toast.LENGTH_LONG)
                }

        // 購入情報の読み込み
        subscriptionAction.loadPurchases()
    }

    override fun onResume() {
        super.onResume()
        val context = context ?: return
        // Each error message for restore is shown as a long toast, and the spinner is removed with
        // it so a failed restore does not leave it spinning.
        subscriptionStore.createErrorMessages(restore = true)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe {
                    ToastUtil.show(context, it, Toast.LENGTH_LONG)
                    adapter.removeAll(RowType.PROGRESS)
                }

        // Screen tracking for this screen runs here on every resume, not through getScreenName.
        AppTracking.trackAccountSubscriptionScreen()
    }

    override fun onDestroyView() {
        // Clearing is needed because the adapter outlives the view; without it, a recreated view
        // would get the fixed rows added a second time.
        adapter.clear()
        billingAction.endConnection()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_TRANSITION_NAME = "key_transition_name"

        /**
         * The arguments bundle is always set, but the key is written only for a non-null name;
         * without it, onViewCreated skips setting the transition name.
         */
        fun newInstance(transitionName: String?): SubscriptionManagementFragment =
                with(SubscriptionManagementFragment()) {
                    arguments = Bundle().apply {
                        transitionName?.let {
                            putString(KEY_TRANSITION_NAME, it)
                        }
                    }
                    this
                }
    }

    /**
     * Returns null, so no screen name comes from here.
     */
    override fun getScreenName(): String? {
        return null
    }
}
