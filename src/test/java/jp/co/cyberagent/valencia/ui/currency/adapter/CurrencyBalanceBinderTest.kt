/*
 * Builds the coin balance row in isolation and checks what it shows. Each `bind` call creates a
 * `CurrencyBalanceBinder`, inflates its own layout, binds it at position 0 and returns the holder,
 * so every assertion reads a freshly bound row. The purchase callback appends to `purchases`, so a
 * click shows up as that list's size. The last test binds a `CurrencyLimitedBalanceBinder` twice
 * to one holder, the way a recycled row is reused.
 */
package jp.co.cyberagent.valencia.ui.currency.adapter

import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.ui.util.ClickThrottle
import org.robolectric.shadows.ShadowLooper
import android.app.Application
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.CurrencyLimitedBalance
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import org.threeten.bp.ZoneOffset
import jp.satorufujiwara.binder.ViewType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

/** The coin balance row of the coin screen and the purchase sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CurrencyBalanceBinderTest {

    /**
     * The binders take a `ViewType`; these tests need only this single type, 0.
     */
    private object Row : ViewType {
        override fun viewType() = 0
    }

    /**
     * Gets one entry for each call of the purchase callback. Each test runs on a fresh instance,
     * so the count starts at zero.
     */
    private val purchases = ArrayList<Unit>()

    private fun bind(balance: CurrencyBalance, excludeOtherPlatform: Boolean = false, purchasable: Boolean = true): RecyclerView.ViewHolder {
        // Set before binding so numbers use US grouping: 1200 is expected as "1,200".
        Locale.setDefault(Locale.US)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat)
        // With `purchasable` false the binder gets no callback at all.
        val onPurchase: (() -> Unit)? = if (purchasable) fun() { purchases.add(Unit) } else null
        val binder = CurrencyBalanceBinder(context, Row, null, balance, excludeOtherPlatform, onPurchase)
        // Inflated with no parent because the holder is bound outside any `RecyclerView`.
        val holder = binder.onCreateViewHolder(LayoutInflater.from(context).inflate(binder.layoutResId(), null))
        binder.onBindViewHolder(holder, 0)
        return holder
    }

    private fun RecyclerView.ViewHolder.view(id: Int): View = itemView.findViewById<View>(id)!!

    @Test
    fun theBreakdownShowsPaidAndFreeWithLimitedCoinsCountedAsFree() {
        // Paid 1200 and free 30 plus limited 20 should read "1,200" paid and "50" free.
        val holder = bind(CurrencyBalance(paid = 1200, free = 30, limited = 20))

        assertEquals(View.VISIBLE, holder.view(R.id.balanceDetailText).visibility)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.currency_balance_detail, "1,200", "50"),
                (holder.view(R.id.balanceDetailText) as TextView).text.toString())
        // the click throttle is app-wide: let an earlier test's click window pass first
        while (ClickThrottle.isBlocked()) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        holder.view(R.id.purchaseButton).performClick()
        assertEquals(1, purchases.size)
    }

    @Test
    fun anEmptyBalanceOrAnotherPlatformsBalanceHasNoBreakdown() {
        // A zero balance with no callback hides the breakdown, the divider and the buy button
        // together.
        val empty = bind(CurrencyBalance(0, 0, 0), purchasable = false)
        assertEquals(View.GONE, empty.view(R.id.balanceDetailText).visibility)
        assertEquals(View.GONE, empty.view(R.id.divider).visibility)
        assertEquals(View.GONE, empty.view(R.id.purchaseButton).visibility)

        // Even a non-zero balance hides its breakdown when other platforms are excluded.
        val excluded = bind(CurrencyBalance(100, 0, 0), excludeOtherPlatform = true)
        assertEquals(View.GONE, excluded.view(R.id.balanceDetailText).visibility)
    }

    @Test
    fun aLimitedBalanceRowReboundWithFewerBalancesShowsOnlyThose() {
        // Initialised with UTC before binding limited balances, so any date they use is worked out
        // in a fixed zone.
        DateUtil.init(RuntimeEnvironment.getApplication(), ZoneOffset.UTC)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat)
        // Each balance uses `coins` for its counts and shares the same two fixed timestamps.
        fun limited(coins: Int) = CurrencyLimitedBalance(coins, 1, coins, 0, coins, 1_600_000_000L, 1_500_000_000L)
        val first = CurrencyLimitedBalanceBinder(context, Row, listOf(limited(10), limited(20)))
        val holder = first.onCreateViewHolder(LayoutInflater.from(context).inflate(first.layoutResId(), null))
        first.onBindViewHolder(holder, 0)

        // The balances changed: the reused row is bound to the one left.
        CurrencyLimitedBalanceBinder(context, Row, listOf(limited(30))).onBindViewHolder(holder, 0)
        // Two balances were bound first, then one. A count of 1 rather than 3 shows that rebinding
        // clears the old rows before adding the new ones.
        assertEquals(1, (holder as CurrencyLimitedBalanceBinder.ViewHolder).limitedBalanceLayout.childCount)
    }
}
