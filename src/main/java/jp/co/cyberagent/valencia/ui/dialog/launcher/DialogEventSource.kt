/*
 * Exposes item-click results as an RxJava Flowable that observers subscribe to.
 */
package jp.co.cyberagent.valencia.ui.dialog.launcher

import io.reactivex.Flowable
import jp.co.cyberagent.valencia.ui.dialog.event.ItemClickEvent

interface DialogEventSource {
    val itemEvents: Flowable<ItemClickEvent>
}
