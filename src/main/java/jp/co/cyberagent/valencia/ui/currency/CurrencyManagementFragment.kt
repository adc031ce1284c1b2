/*
 * Shows the currency balance, limited balances and a paged currency history as three sections of
 * one RecyclerView. onViewCreated subscribes to the view model's balance, limited-balance, history
 * and error streams, each ended by AutoDispose with the fragment lifecycle, and then asks the
 * presenter for the first loads. Scroll paging and pull-to-refresh call back into the presenter,
 * with loadMoreRelay placed between scrolling and history page requests. History emissions and
 * errors call reset() on that relay, and a refresh calls markConsumed() before reloading.
 * Automatic adapter notification is switched off, so each subscriber issues its own
 * notifyItemRange call after it changes a section.
 */
package jp.co.cyberagent.valencia.ui.currency

import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.LifecycleScopeProvider

import dagger.android.support.AndroidSupportInjection

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import javax.inject.Inject

import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.CurrencyHistory
import jp.co.cyberagent.valencia.data.model.CurrencyLimitedBalance
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.currency.adapter.CurrencyBalanceBinder
import jp.co.cyberagent.valencia.ui.currency.adapter.CurrencyHistoryBinder
import jp.co.cyberagent.valencia.ui.currency.adapter.CurrencyHistoryEmptyBinder
import jp.co.cyberagent.valencia.ui.currency.adapter.CurrencyLimitedBalanceBinder
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.SubtitleBinder
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.FragmentLifecycleEvent
import jp.co.cyberagent.valencia.util.e.OnceConsumer
import jp.co.cyberagent.valencia.util.rx.recyclerViewPaging
import jp.co.cyberagent.valencia.util.rx.toOnceConsumer
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout

import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter

import kotlin.properties.Delegates

class CurrencyManagementFragment : AbstractFragment() {

  lateinit var recyclerView: RecyclerView
  lateinit var swipeRefreshLayout: SwipeRefreshLayout
  private var title by Delegates.notNull<TextView>()
  private var toolBar by Delegates.notNull<Toolbar>()
  /**
   * Sections and item types come from the enums below, and both map to their ordinals.
   */
  private val adapter = RecyclerBinderAdapter<SectionType, ItemType>()
  /**
   * Receives the visible-item count from the paging stream and ignores the value, using the
   * adapter's last item as the cursor for the next history page.
   */
  private val loadMoreRelay: OnceConsumer<Int>

  @Inject
  internal lateinit var currencyAction: CurrencyPresenter

  @Inject
  internal lateinit var currencyStore: CurrencyViewModel

  @Inject
  internal lateinit var dialogAction: DialogLauncherImpl

  @Inject
  internal lateinit var googleCastAction: CastPlayer

  init {
    // Every subscriber in onViewCreated follows each section change with an explicit
    // notifyItemRange call.
    adapter.notifyEnabled = false

    // The cast yields null when the last item is a title, divider or empty placeholder, and then
    // no page is requested; after pages of 3 and 2 rows the section ends title, h1, d, h2, d, h3,
    // d, h4, d, h5, so h5's id is used.
    loadMoreRelay = toOnceConsumer { _: Int ->
      val historyBinder = adapter.getItem(adapter.itemCount - 1) as? CurrencyHistoryBinder
      historyBinder?.let { currencyAction.loadHistory(it.history.id) }
    }
  }

  override fun getScreenName(): String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate so the lateinit presenter, view model and launchers are
    // set before any lifecycle code reads them.
    AndroidSupportInjection.inject(this)
    super.onCreate(savedInstanceState)

    // The shared element transition APIs need API 21, so older devices get no enter transition.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      sharedElementEnterTransition = TransitionInflater.from(context)
          .inflateTransition(android.R.transition.move)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // Returning null here means Android never calls onViewCreated, so no subscriptions are made
    // for this view.
    val view = inflateLayout(R.layout.currency_management_fragment, inflater,
        container) ?: return null
    val activity = activity ?: return null
    // Pushes the whole layout below the status bar by that bar's height.
    view.applyMargins(0, ContextUtils.getStatusBarHeight(activity), 0, 0)
    title = view.findViewById<View>(R.id.title) as TextView
    recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
    swipeRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
    toolBar = view.findViewById<View>(R.id.toolbar) as Toolbar
    toolBar.setNavigationOnClickListener(BackNavigationListener(activity))
    toolBar.inflateMenu(R.menu.menu_low_level)
    // Menu setup needs the activity and is skipped if the fragment is not attached.
    if (isAdded) {
      toolBar.menu?.let { menu ->
        googleCastAction.attachMenuButton(menu, R.id.menu_cast)
        menu.setupSettingsMenuItem(activity)
      }
    }
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val activity = activity ?: return
    val context = context ?: return

    @Suppress("UNCHECKED_CAST")
    val lifecycleProvider = this as LifecycleScopeProvider<FragmentLifecycleEvent>

    // Gives the title the transition name passed to newInstance, pairing it with the shared
    // element enter transition set in onCreate; without an argument no name is set.
    arguments?.getString(KEY_TRANSITION_NAME, null)?.let { transitionName ->
      ViewCompat.setTransitionName(title, transitionName)
    }

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.adapter = adapter
    // With no item animator, the notifyItemRange calls below redraw rows without animation.
    recyclerView.itemAnimator = null

    // set currency balance
    currencyStore.balance()
        .scan(Pair<CurrencyBalance?, CurrencyBalance?>(null, null), BalanceReducer)
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(lifecycleProvider)
            .forFlowable<Pair<CurrencyBalance?, CurrencyBalance?>>())
        .subscribe(Consumer<Pair<CurrencyBalance?, CurrencyBalance?>> { (old, balance) ->
          if (balance != null) {
            // scan starts with (null, null), which this branch skips; the first balance arrives as
            // (null, b1) and the next as (b1, b2), so the binder gets both the previous and the
            // current value.
            adapter.replaceAll(SectionType.BALANCE, listOf(
                SubtitleBinder(context, ItemType.SECTION_TITLE,
                    R.string.currency_balance),
                CurrencyBalanceBinder(context, ItemType.BALANCE, old, balance, false) {

                  dialogAction.showCurrencyPurchase(activity, "coinmanagement")

                }))

            adapter.notifyItemRangeChanged(adapter.getSectionHeadPosition(SectionType.BALANCE),
                adapter.getSectionItemCount(SectionType.BALANCE))
          }
        })

    // set limited balances
    currencyStore.limitedBalance()
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(lifecycleProvider).forFlowable<List<CurrencyLimitedBalance>>())
        .subscribe(Consumer<List<CurrencyLimitedBalance>> { balances ->
          if (balances.isEmpty()) {
            adapter.removeAll(SectionType.LIMITED_BALANCE)
          } else {
            // The whole list goes into one binder, so the section holds a single row however many
            // balances there are.
            adapter.replace(SectionType.LIMITED_BALANCE, CurrencyLimitedBalanceBinder(context,
                ItemType.LIMITED_BALANCE, balances))

            adapter.notifyItemRangeChanged(adapter.getSectionHeadPosition(SectionType.LIMITED_BALANCE),
                adapter.getSectionItemCount(SectionType.LIMITED_BALANCE))
          }
        })

    // set currency histories
    currencyStore.history().observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(lifecycleProvider)
            .forFlowable<Pair<List<CurrencyHistory>, Boolean>>())
        .subscribe(Consumer<Pair<List<CurrencyHistory>, Boolean>> { (histories, initialize) ->
          if (initialize) {
            // Start and count are read before removeAll, because once the section is cleared they
            // no longer describe the removed rows.
            val removedStart = adapter.getSectionHeadPosition(SectionType.HISTORY)
            val removedCount = adapter.getSectionItemCount(SectionType.HISTORY)

            adapter.removeAll(SectionType.HISTORY)

            adapter.notifyItemRangeRemoved(removedStart, removedCount)
          }

          // True on the first page after creation or after an initialize emission, since the
          // section was cleared or never filled; it is read before the title is added below.
          val historyEmptyShown = adapter.isSectionEmpty(SectionType.HISTORY)

          val excludeOtherPlatformHistory = R.string.currency_exclude_other_platform_history

          adapter.addIfEmpty(
              SectionType.HISTORY,
              SubtitleBinder(
                  context,
                  ItemType.SECTION_TITLE,
                  R.string.currency_history,
                  descriptionResId = excludeOtherPlatformHistory
              )
          )

          when {
            // current history is empty
            histories.isEmpty() && historyEmptyShown -> {
              // Only an empty first page shows the placeholder; an empty later page falls into the
              // else branch, adds nothing and still resets the relay.
              adapter.add(SectionType.HISTORY,
                  CurrencyHistoryEmptyBinder(context, ItemType.HISTORY_EMPTY))

              loadMoreRelay.reset()
            }
            // add histories
            else -> {
              // On later pages this divider separates the previous last row from the new first
              // row; on the first page the title is followed directly by a row.
              if (histories.isNotEmpty() && !historyEmptyShown) {
                adapter.add(SectionType.HISTORY, DividerBinder(context,
                    ItemType.DIVIDER, R.color.secondary_black))
              }

              histories.forEachIndexed { i, history ->
                adapter.add(SectionType.HISTORY, CurrencyHistoryBinder(context, ItemType.HISTORY,
                    history))

                // Dividers go only between rows, so the section always ends with a history row and
                // loadMoreRelay can use it as the paging cursor.
                if (i < histories.lastIndex) {
                  adapter.add(SectionType.HISTORY, DividerBinder(context, ItemType.DIVIDER,
                      R.color.secondary_black))
                }
              }

              // The whole section is reported as changed, including rows from earlier pages.
              adapter.notifyItemRangeChanged(adapter.getSectionHeadPosition(SectionType.HISTORY),
                  adapter.getSectionItemCount(SectionType.HISTORY))

              loadMoreRelay.reset()
            }
          }
        })

    // sync swipe
    Flowable.zip(
        currencyStore.balance(),
        currencyStore.limitedBalance(),
        currencyStore.history(),
        BalanceZipFunction())
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(lifecycleProvider).forFlowable<Unit>())
        .subscribe(Consumer<Unit> { swipeRefreshLayout.isRefreshing = false })

    // error handling
    currencyStore.errors().observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(lifecycleProvider).forObservable<ErrorEvent>())
        .subscribe(Consumer<ErrorEvent> {
          // Resetting after an error lets the next scroll request the failed page again, and the
          // refresh spinner is stopped as the zip above would not emit.
          loadMoreRelay.reset()

          swipeRefreshLayout.isRefreshing = false
        })

    // load balance
    currencyAction.loadBalance()
    // Called without a history id, unlike the paging call in loadMoreRelay, which passes the last
    // shown row's id.
    currencyAction.loadHistory()
    currencyAction.loadLimitedBalances()

    // paging history
    recyclerView.scrollEvents()
        .recyclerViewPaging(5)
        .map {
          (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + recyclerView.childCount
        }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(lifecycleProvider).forObservable<Int>())
        .subscribe(loadMoreRelay)

    // swipe refresh
    swipeRefreshLayout.refreshes()
        .to(AutoDispose.with(lifecycleProvider).forObservable<Unit>())
        .subscribe(Consumer<Unit> {
          // markConsumed comes before the reloads, and reset is only called again when history or
          // an error arrives.
          loadMoreRelay.markConsumed()
          currencyAction.loadBalance()
          currencyAction.loadHistory()
          currencyAction.loadLimitedBalances()
        })
  }

  override fun onResume() {
    super.onResume()

    // Runs on every resume, so returning to this screen is tracked again.
    AppTracking.trackCoinAccountScreen()
  }

  override fun onDestroy() {
    // Presenter work is disposed only when the screen is destroyed, so loads still running when it
    // stops finish and are shown on return.
    currencyAction.dispose()
    super.onDestroy()
  }

  /**
   * position() returns the ordinal, so reordering or inserting constants changes every returned value.
   */
  enum class SectionType : Section {
    /**
     * BALANCE comes first and HISTORY last; loadMoreRelay reads the adapter's final item as a
     * history row, which relies on HISTORY being the last section.
     */
    BALANCE,
    LIMITED_BALANCE,
    HISTORY;

    override fun position(): Int {
      return ordinal
    }
  }

  /**
   * viewType() returns the ordinal, so reordering constants changes every returned value.
   */
  enum class ItemType : ViewType {
    BALANCE,
    LIMITED_BALANCE,
    HISTORY,
    HISTORY_EMPTY,
    DIVIDER,
    /**
     * Used by the SubtitleBinder titles in both the BALANCE and HISTORY sections.
     */
    SECTION_TITLE;

    override fun viewType(): Int {
      return ordinal
    }
  }

  /**
   * newInstance always sets an arguments Bundle, even when it is empty, so the lookup in
   * onViewCreated finds a Bundle and only the key may be missing.
   */
  companion object Factory {
    private const val KEY_TRANSITION_NAME = "key_transition_name"
    fun newInstance(transitionName: String?) = CurrencyManagementFragment().apply {
      val args = Bundle()
      // A null name leaves the key out, so getString returns null and no transition name is set on
      // the title.
      if (transitionName != null) {
        args.putString(KEY_TRANSITION_NAME, transitionName)
      }

      arguments = args
    }
  }
}
