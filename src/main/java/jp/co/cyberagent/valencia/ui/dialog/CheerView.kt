/*
 * A panel where the user taps cheer items to build a selection, watches the coin total against
 * their balance, and then sends the cheer. bind fills in the balance and point texts and creates
 * one item view and one chip per cheer item. Item taps go through AddItemClickListener and chip
 * taps through RemoveItemClickListener. Both listeners update the shared cheeredItems map and call
 * updateTotalCoins, which recomputes totalCoins and sets the button and message states. The cheer
 * button passes the total and the selected items to the caller and stays disabled through
 * setCheering until it is reset.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.content.Context
import android.support.design.chip.ChipGroup
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import java.text.NumberFormat
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Bonus
import jp.co.cyberagent.valencia.data.model.CheerItem
import jp.co.cyberagent.valencia.data.model.CheeredItem
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.ui.util.view.CheerItemView
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.show
import kotterknife.bindView

//region layout props
class CheerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val balanceText: TextView by bindView(R.id.balanceText)
    private val myTotalPoint: TextView by bindView(R.id.myTotalPoint)
    private val purchaseButton: TextView by bindView(R.id.purchaseButton)
    private val cheerItemLayout: LinearLayout by bindView(R.id.cheerItemLayout)
    private val chipGroup: ChipGroup by bindView(R.id.chipGroup)
    private val selectCaution: TextView by bindView(R.id.selectCaution)
    private val totalCoinText: TextView by bindView(R.id.totalCoinText)
    private val cheerButton: TextView by bindView(R.id.cheerButton)
    private val selectionError: TextView by bindView(R.id.selectionError)
    private val remainingPoint: TextView by bindView(R.id.remainingPoint)

    init {

        // Attaching the inflated layout to this view lets the lazy bindView fields find their
        // children, so they must not be read before this runs.
        LayoutInflater.from(context).inflate(R.layout.cheer_view, this, true)
        setBackgroundResource(R.color.primary_black)
    }
//endregion

    private var cheering: Boolean = false

    /**
     * Only the button's enabled flag is touched here, and updateTotalCoins later sets that same
     * flag on its own terms.
     */
    fun setCheering(value: Boolean) {
        cheering = value
        cheerButton.isEnabled = !cheering
    }

    private var totalCoins: Int = 0
    private var balance: Int = 0

    fun bind(
        cheerItems: List<CheerItem>,
        currencyBalance: CurrencyBalance,
        supporterRanking: SupporterRanking,
        bonus: Bonus?,
        onClickPurchase: () -> Unit,
        onClickCheer: (Int, Int, List<CheeredItem>) -> Unit
    ) {
        // Each bind clears any previous in-progress state, and the cheer button then follows the
        // current total.
        setCheering(false)
        balance = currencyBalance.balance()
        balanceText.text = context.getString(
            R.string.cheer_currency_balance,
            NumberFormat.getNumberInstance().format(balance)
        )
        purchaseButton.setThrottledClickListener { onClickPurchase() }
        myTotalPoint.text = context.getString(
            R.string.project_my_total_point,
            NumberFormat.getNumberInstance().format(supporterRanking.point)
        )
        // Re-checks the current total against the balance just read. On the first bind the total
        // is 0, so the button that setCheering just enabled is disabled again and the caution is
        // shown.
        updateTotalCoins(totalCoins)

        if (bonus != null) {
            remainingPoint.show()
            // The result is shown as is and can be negative: with goalPoint 1000 and point 1200 it
            // is -200.
            val subPoint = bonus.goalPoint - supporterRanking.point
            remainingPoint.text = context.getString(
                R.string.project_remaining_point,
                NumberFormat.getNumberInstance().format(subPoint)
            )
        } else {
            remainingPoint.makeInvisible()
        }
        for ((i, item) in cheerItems.withIndex()) {
            // Slots that already hold a CheerItemView are skipped, so a second bind with three
            // items adds no views. Those existing views keep their earlier item and listeners.
            val currentLayout = cheerItemLayout.getChildAt(i)
            if (currentLayout is CheerItemView) {
                continue
            }

            val cheerItemView = CheerItemView(context).apply {
                cheerItem = item
                cheerItemLayout.addView(this)
            }
            // Each item's chip is shared by its add and remove listeners, and its count records
            // how many times the item was tapped.
            val cheerChip = CheerChipView(context).apply {
                bind(item, RemoveItemClickListener(this, item, this@CheerView))
            }
            cheerItemView.setOnClickListener(AddItemClickListener(cheerChip, item, this@CheerView))
        }

        // Both amount arguments receive totalCoins. The items arrive in the map's insertion order,
        // which the add listener reorders on every tap.
        cheerButton.setThrottledClickListener {
            try {
                setCheering(true)
                onClickCheer(
                    totalCoins,
                    totalCoins,
                    cheeredItems.map { it.value }
                )
            } catch (it: NumberFormatException) {
                // Only exceptions thrown while onClickCheer runs land here. The button is
                // re-enabled after logging, with a warning level for number-format errors and an
                // error level for everything else.
                timber.log.Timber.w(it)
                setCheering(false)
            } catch (it: Exception) {
                timber.log.Timber.e(it)
                setCheering(false)
            }
        }
    }

    /**
     * Keyed by item id, with one entry for each item that currently has a chip in chipGroup.
     */
    private val cheeredItems: MutableMap<String, CheeredItem> = mutableMapOf()

    private fun updateTotalCoins(coins: Int) {
        totalCoins = coins
        with(totalCoinText) {
            text = context.getString(
                R.string.cheer_total_coin,
                NumberFormat.getNumberInstance().format(totalCoins)
            )
        }
        // A total of 0 disables the button and shows the caution. A total within the balance
        // enables it and hides the error. A total above the balance keeps it enabled but shows the
        // not-enough message: balance 100 with total 150 shows the error.
        when (totalCoins) {
            0 -> with(cheerButton) {
                isEnabled = false
                selectCaution.show()
                selectionError.makeInvisible()
            }
            else -> if (1 <= totalCoins && balance >= totalCoins) {
                with(cheerButton) {
                    isEnabled = true
                    selectionError.makeInvisible()
                }
            } else {
                with(cheerButton) {
                    isEnabled = true
                    selectionError.show()
                    selectionError.text =
                            selectionError.context.getString(R.string.cheer_error_not_enough)
                }
            }
        }
    }

    private class RemoveItemClickListener(
        private val chip: CheerChipView,
        private val item: CheerItem,
        private val cheerView: CheerView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (v != null) {
                // The item's whole contribution is removed at once: an amount of 3 at 50 coins
                // drops the total by 150.
                val amount = cheerView.cheeredItems[item.id]?.amount ?: 0
                val subCoins = amount * item.coin
                cheerView.updateTotalCoins(cheerView.totalCoins - subCoins)
                chip.count = 0
                cheerView.cheeredItems.remove(item.id)
                cheerView.chipGroup.removeView(chip)
                // An empty selection forces the total to exactly 0, which also brings back the
                // caution state.
                if (cheerView.cheeredItems.isEmpty()) {
                    cheerView.updateTotalCoins(0)
                }
            }
        }
    }

    private class AddItemClickListener(
        private val chip: CheerChipView,
        private val item: CheerItem,
        private val cheerView: CheerView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The count is raised before the map check, so the chip is added to the group only on
            // the first tap, while the id is still absent.
            chip.count += 1
            if (!cheerView.cheeredItems.containsKey(item.id)) {
                cheerView.chipGroup.addView(chip)
            }
            with(cheerView.cheeredItems) {
                // Removing before putting moves the entry to the end of the insertion order.
                // Tapping A, then B, then A gives the order B, A.
                remove(item.id)
                put(item.id, CheeredItem(chip.count, item))
            }
            cheerView.selectCaution.makeInvisible()
            cheerView.updateTotalCoins(cheerView.totalCoins + item.coin)
        }
    }
}
