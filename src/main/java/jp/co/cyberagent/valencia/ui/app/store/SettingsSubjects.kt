package jp.co.cyberagent.valencia.ui.app.store

import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Status
import jp.co.cyberagent.valencia.util.Optional

/**
 * Each subject is serialized, so onNext calls from different threads reach subscribers one at a
 * time.
 */
class SettingsSubjects {
    val mediaTokenSubject = io.reactivex.i.a.create<Optional<String>>().toSerialized()
    val refreshSubject = io.reactivex.i.c.create<Optional<Void>>().toSerialized()
    val flagSubject = io.reactivex.i.c.create<Boolean>().toSerialized()
    val channelsSubject = io.reactivex.i.c.create<List<Channel>>().toSerialized()
    val enabledSubject = io.reactivex.i.a.create<Boolean>().toSerialized()
    private val statusSubject = io.reactivex.i.a.create<Status>().toSerialized()
}
