/*
 * Shows a badge for a paid program, choosing its label from the program's payment flags whenever
 * program is assigned.
 */
package jp.co.cyberagent.valencia.ui.util.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program

/**
 * 有料チャンネルのステータスを表示するView
 */
class PaymentStatusBadgeView @JvmOverloads constructor(context: Context, attrs:
AttributeSet? = null, defStyle: Int = 0) : TextView(context, attrs, defStyle) {

    /**
     * Setting null clears the field but leaves the previous background and text in place. The
     * first true flag, in the order subscription, support, either, picks the label; if none is
     * true, the text stays unchanged.
     */
    var program: Program? = null
        set(value) {
            field = value
            field?.let {
                ViewCompat.setBackground(this, ContextCompat.getDrawable(context, R.drawable.shape_payment_status))
                setTextColor(ContextCompat.getColor(context, R.color.text_primary_black))
                when {
                    it.isSubscription -> setText(R.string.program_payment_status_subscription)
                    it.isSupport -> setText(R.string.program_payment_status_support)
                    it.isSubscriptionOrSupport -> setText(R.string.program_payment_status_support_or_subscription)
                }
            }
        }

    // 現在のテキストとパディングで幅を測定する
    fun measureWidth(): Int {
        // For example, text measuring 40 px with 8 px of padding on each side gives 56.
        return paint.measureText(text.toString()).toInt() + paddingLeft + paddingRight
    }
}
