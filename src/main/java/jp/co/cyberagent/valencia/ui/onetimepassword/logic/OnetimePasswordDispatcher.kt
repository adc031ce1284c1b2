/*
 * Holds the two subjects through which the one-time password presenter hands elapsed times and
 * created passwords to the view model. Both are serialized, so calls to onNext from different
 * threads are delivered one at a time.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword.logic

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.data.model.OnetimePassword
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule

class OnetimePasswordDispatcher(provider: AppModule) : ActionDispatcher(provider) {

    val timeSubject: Subject<Long> = PublishSubject.create<Long>().toSerialized()

    val passwordSubject: Subject<OnetimePassword> = PublishSubject.create<OnetimePassword>().toSerialized()
}
