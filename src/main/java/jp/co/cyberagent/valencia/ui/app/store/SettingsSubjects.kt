/*
 * Holds the Rx processors shared through the AppComponent. The Behavior ones replay their latest
 * value to new subscribers, while the Publish ones forward only later items. toSerialized lets
 * several threads call onNext while keeping emissions in order.
 */
package jp.co.cyberagent.valencia.ui.app.store

import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Status
import jp.co.cyberagent.valencia.util.Optional

class SettingsSubjects {
    val mediaTokenSubject = io.reactivex.processors.BehaviorProcessor.create<Optional<String>>().toSerialized()
    val refreshSubject = io.reactivex.processors.PublishProcessor.create<Optional<Void>>().toSerialized()
    val flagSubject = io.reactivex.processors.PublishProcessor.create<Boolean>().toSerialized()
    val channelsSubject = io.reactivex.processors.PublishProcessor.create<List<Channel>>().toSerialized()
    val wifiProcessor = io.reactivex.processors.BehaviorProcessor.create<Boolean>().toSerialized()
    private val statusSubject = io.reactivex.processors.BehaviorProcessor.create<Status>().toSerialized()
}
