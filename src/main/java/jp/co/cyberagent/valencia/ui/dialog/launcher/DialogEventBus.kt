/*
 * Holds one shared, serialized publish stream of optional dialog events, so any thread can emit to
 * whoever subscribes.
 */
package jp.co.cyberagent.valencia.ui.dialog.launcher

import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import jp.co.cyberagent.valencia.ui.dialog.event.DialogEvent
import jp.co.cyberagent.valencia.util.Optional

class DialogEventBus {
    val events: FlowableProcessor<Optional<DialogEvent>> = PublishProcessor.create<Optional<DialogEvent>>().toSerialized()
}
