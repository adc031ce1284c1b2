/*
 * Shows one time-limited coin balance as an expiry text and a formatted coin amount. The
 * constructor inflates the layout into this view first, so the lazily bound text views can find
 * their children when bind is called.
 */
package jp.co.cyberagent.valencia.ui.currency.balance

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CurrencyLimitedBalance
import jp.co.cyberagent.valencia.ui.util.date.toDtoForDateTime
import jp.co.cyberagent.valencia.ui.util.date.toZonedDateTimeFromEpochSec
import java.text.NumberFormat
import kotterknife.bindView

class LimitedBalanceView : LinearLayout {

    private val dateText: TextView by bindView(R.id.dateText)

    private val balanceText: TextView by bindView(R.id.balanceText)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.currency_limited_balance_view, this, true)
        // Replaces any incoming layout params with wrap-content in both directions, so the view
        // sizes itself to its content.
        layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    }

    fun bind(currencyLimitedBalance: CurrencyLimitedBalance) {
        dateText.text = context.getString(
                R.string.currency_balance_until,
                currencyLimitedBalance.expiryDate.toZonedDateTimeFromEpochSec().toDtoForDateTime().toDateText()
        )
        balanceText.text = NumberFormat.getNumberInstance().format(currencyLimitedBalance.balanceCoin)
    }
}
