package jp.co.cyberagent.valencia.ui.dialog.launcher

import io.reactivex.i.b_2
import io.reactivex.i.c_2
import jp.co.cyberagent.valencia.ui.dialog.event.DialogEvent
import jp.co.cyberagent.valencia.util.Optional

class DialogEventSource2 {
    /**
     * Every event passed to handleEvent arrives here wrapped in Optional.
     */
    val events: b_2<Optional<DialogEvent>> = c_2.m<Optional<DialogEvent>>().n()
}
