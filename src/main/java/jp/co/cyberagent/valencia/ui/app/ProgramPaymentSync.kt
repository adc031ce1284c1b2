/*
 * Copies a channel's payment status onto a subscription program; other programs are left
 * unchanged.
 */
package jp.co.cyberagent.valencia.ui.app

import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program

fun Program.syncPaymentStatus(channel: Channel) {
    if (isSubscription && channel.paymentStatus != paymentStatus) {
        paymentStatus = channel.paymentStatus
    }
}
