package jp.co.cyberagent.valencia.ui.dialog.launcher

import io.reactivex.f_2
import jp.co.cyberagent.valencia.ui.dialog.event.ItemClickEvent

interface DialogEventSource {
    /**
     * Only ItemClickEvent is exposed, not the other DialogEvent types.
     */
    val itemEvents: f_2<ItemClickEvent>
}
