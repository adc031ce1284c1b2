/*
 * Shows a bottom sheet for buying in-app currency, with the current balance, a product list and a
 * description section with policy links. onCreateDialog inflates the layout and wires up the list
 * and toolbar. onCreateView then subscribes to the balance, billing and currency streams and
 * starts the product load. Billing readiness zipped with the product list queries SKU details,
 * which are combined with the user to fill the items section; purchase history and pending
 * purchases are charged for the current user, and each confirmed receipt is consumed and tracked.
 * Subscriptions made in onCreateView live until onDestroyView, and those made in onResume last
 * until onPause.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.combineLatest
import javax.inject.Inject
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.CurrencyProduct
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.currency.adapter.CurrencyBalanceBinder
import jp.co.cyberagent.valencia.ui.currency.adapter.CurrencyDescriptionBinder
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.binder.SubtitleBinder
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class CurrencyPurchaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * position() returns the ordinal, so reordering these entries changes each section's value.
     */
    enum class ListSection : Section {
        BALANCE,
        LIMITED_BALANCE,
        ITEMS,
        DESCRIPTION,
        ;

        override fun position() = ordinal
    }

    /**
     * As with ListSection, viewType() is the ordinal, so the order of the entries fixes each value.
     */
    enum class ItemType : ViewType {
        BALANCE,
        LIMITED_BALANCE,
        ITEM,
        SUBTITLE,
        DESCRIPTION,
        DIVIDER,
        ;

        override fun viewType(): Int = ordinal
    }

    companion object {
        /**
         * Stores fromId in the arguments; the lazy fromId field reads it back, and onResume uses
         * it for view tracking.
         */
        fun newInstance(
            fromId: String
        ): CurrencyPurchaseBottomSheetDialogFragment {
            val args = Bundle().apply {
                putString("fromId", fromId)
            }

            return CurrencyPurchaseBottomSheetDialogFragment().apply {
                arguments = args
            }
        }
    }

    private var recyclerView: RecyclerView? = null
    private var toolbar: Toolbar? = null
    private var behavior: BottomSheetBehavior<View>? = null

    /**
     * Shared with SkuListConsumer, which fills the ITEMS section; notifyEnabled is false, and each
     * change made in either file is followed by an explicit notifyItem call.
     */
    internal val adapter = RecyclerBinderAdapter<ListSection, ItemType>().apply { notifyEnabled = false }
    /**
     * Null when the sheet has no arguments, in which case coin shop views are not tracked.
     */
    private val fromId by lazy { arguments?.getString("fromId") }
    /**
     * Holds every subscription made in onCreateView and is cleared in onDestroyView.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Holds the subscriptions made in onResume and is cleared in onPause, so each resume creates
     * them again.
     */
    private val resumeDisposables = CompositeDisposable()

    @Inject
    lateinit var billingAction: BillingClientWrapper

    @Inject
    lateinit var billingStore: BillingStore

    @Inject
    lateinit var currencyAction: CurrencyPresenter

    @Inject
    lateinit var currencyStore: CurrencyViewModel

    @Inject
    lateinit var userStore: AccountStreams

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.currency_purchase_bottom_sheet_dialog_fragment, null)

        dialog.setContentView(view)

        // With itemAnimator null, the notifyItemRangeChanged refreshes redraw rows without change
        // animations.
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@CurrencyPurchaseBottomSheetDialogFragment.adapter
            itemAnimator = null
        }

        toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!.apply {
            setNavigationOnClickListener { dismissIfSafe() }
        }

        // The behavior is read from the content view's parent, which exists only after
        // setContentView has attached the view.
        behavior = BottomSheetBehavior.from(view.parent as View)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an attached activity or context, no rows are added and no subscriptions start.
        val activity = activity ?: return null
        val context = context ?: return null

        // The description row carries three link actions: the commerce law page, the settlement
        // policy and the currency guidelines.
        adapter.add(ListSection.DESCRIPTION, CurrencyDescriptionBinder(
            context,
            ItemType.DESCRIPTION,
            OpenPolicyPageAction(activity),
            SettlementAction(activity),
            CurrencyGuideAction(activity)
        ))
        adapter.notifyItemChanged(adapter.getSectionHeadPosition(ListSection.DESCRIPTION))

        // The connection opened here is ended in onDestroyView, so it lasts as long as the view.
        billingAction.connect()
        // 所持しているCoin
        currencyStore.balance().distinctUntilChanged()
            .scan(Pair<CurrencyBalance?, CurrencyBalance?>(null, null), BalancePairCombiner)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The scan yields (previous, current): distinct balances b1 then b2 give (null,
                // b1), then (b1, b2), so the binder can show the change.
                val (before, after) = it

                // Only the scan seed has a null current balance, so it is skipped.
                after ?: return@subscribe

                // The BALANCE section is rebuilt each time as a subtitle plus one balance row.
                adapter.replaceAll(
                    ListSection.BALANCE,
                    listOf(
                        SubtitleBinder(
                            context,
                            ItemType.SUBTITLE,
                            R.string.currency_balance
                        ),
                        CurrencyBalanceBinder(
                            context,
                            ItemType.BALANCE,
                            before,
                            after,
                            true
                        )
                    )
                )
                // The refresh spans the section from its head position over its item count, which
                // is two rows here.
                adapter.notifyItemRangeChanged(adapter.getSectionHeadPosition(ListSection.BALANCE), adapter.getSectionItemCount(ListSection.BALANCE))
            }
            .addTo(viewDisposables)

        // アイテム一覧の取得
        Flowable.zip(
            billingStore.observeReady(),
            currencyStore.products(),
            ListSelectCombiner<Boolean, List<CurrencyProduct>, List<CurrencyProduct>>()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QuerySkuFunction(billingAction))
            .addTo(viewDisposables)

        // アイテムの表示
        billingStore.currencyProductDetails
            .combineLatest(userStore.currentUser().unwrapPresentFlowable())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SkuListConsumer(this, context, activity))
            .addTo(viewDisposables)

        // 購入履歴の取得
        billingStore.observeReady()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Each readiness emission reloads the in-app purchases, not just the first one.
                billingAction.loadInAppPurchases()
            }
            .addTo(viewDisposables)

        // Purchaseの処理
        billingStore.getPurchaseHistory()
            .mergeWith(billingStore.getPendingPurchases())
            .withLatestFrom(userStore.currentUser().unwrapPresentFlowable(), PurchaseWithUserCombiner())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (purchases, user) ->
                purchases.forEach {
                    // Purchase lists that arrive before any user are dropped by withLatestFrom.
                    // Pending purchases are charged as they come, alongside the history.
                    currencyAction.charge(it, user)
                }
            }
            .addTo(viewDisposables)

        // 送信完了の後処理
        currencyStore.confirmedReceipt().observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only receipts with isOld false show the purchased toast; every confirmed
                // purchase is then consumed through the billing wrapper.
                val (purchase, isOld) = it

                if (!isOld) {
                    ToastUtil.show(context, R.string.currency_purchased)
                }

                billingAction.consumePurchase(purchase)
            }
            .addTo(viewDisposables)

        // レシート確認後の計測
        currencyStore.confirmedReceipt()
            .withLatestFrom(billingStore.currencyProductDetails, currencyStore.balance(), BalanceTripleCombiner())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProductBalanceConsumer)
            .addTo(viewDisposables)

        // Called after all the subscriptions above are in place, so they are listening before the
        // load runs.
        currencyAction.loadProducts()
        // The dialog content was already set in onCreateDialog, so the superclass result is
        // returned unchanged.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Errors appear as long toasts only while the sheet is resumed; context is checked because
        // the toast runs later on the main thread.
        currencyStore.currencyError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { error ->
                context?.let { ToastUtil.show(it, error, Toast.LENGTH_LONG) }
            }
            .addTo(resumeDisposables)

        // Every balance emission while resumed is tracked as a coin shop view for fromId.
        currencyStore.balance()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { balance ->
                val fromId = fromId ?: return@subscribe
                AppTracking.trackCoinShopView(fromId, balance)
            }
            .addTo(resumeDisposables)
    }

    override fun onStart() {
        super.onStart()

        // The balance is reloaded each time the sheet starts.
        currencyAction.loadBalance()
    }

    override fun onPause() {
        // Clearing before super drops the resume-time subscriptions, so onResume can add them
        // again without duplicates.
        resumeDisposables.clear()

        super.onPause()
    }

    override fun onStop() {
        // currencyAction is disposed on every stop and used again after onStart calls loadBalance.
        currencyAction.dispose()

        super.onStop()
    }

    override fun onDestroyView() {
        // Ends the billing connection begun in onCreateView and drops every view-lifetime
        // subscription.
        billingAction.endConnection()
        viewDisposables.clear()
        super.onDestroyView()
    }
}
