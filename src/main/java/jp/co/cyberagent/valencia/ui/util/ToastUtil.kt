package jp.co.cyberagent.valencia.ui.util

import android.content.Context
import android.os.Build
import android.support.annotation.StringRes
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.util.extensions.*

object ToastUtil {

        /**
         * Holds the last toast so a new one replaces it instead of queuing behind it.
         */
        private var currentToast: Toast? = null

    fun showNetworkError(context: Context) {
        show(context, R.string.snack_bar_message_network_error)
    }

    fun show(context: Context, @StringRes stringId: Int, duration: Int = Toast.LENGTH_SHORT) {
        val text = context.getString(stringId)
        show(context, text, duration)
    }

    fun show(context: Context, text: String, duration: Int = Toast.LENGTH_SHORT) {
        // Dismisses any toast still showing before the new one is created.
        currentToast?.cancel()
        val toast = Toast.makeText(context, text, duration)

        // On Android O and later, move the toast background onto the message view and show it full width at the bottom
        // (only a toast that still has its own view: text toasts of apps targeting 30+ are drawn by the system)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && toast.view != null) {
            toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, 0)
            // Relies on the default toast layout containing android.R.id.message.
            val textView = toast.view!!.findViewById<TextView>(android.R.id.message)!!
            textView.background = toast.view!!.background
            // Margins are folded into padding before they are zeroed. The text keeps its inset
            // while its background spans the full width.
            val params: ViewGroup.MarginLayoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
            textView.setPaddingRelative(
                textView.paddingStart + params.marginStart,
                textView.paddingTop + params.topMargin,
                textView.paddingEnd + params.marginEnd,
                textView.paddingBottom + params.bottomMargin
            )
            textView.applyMargins(0, 0, 0, 0)
            // Cleared so only the message view draws the background.
            toast.view!!.background = null
        }

        currentToast = toast
        currentToast?.show()
    }
}
