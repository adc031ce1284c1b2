/*
 * Exposes the one-time password dispatcher's streams to the screen. The two subject getters pass
 * the dispatcher's own subjects through, so the view model sees exactly what the presenter emits.
 * The states stream keeps only errors posted by the presenter. It then rewrites each integer API
 * code into an OnetimePasswordError that holds a string resource.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword.logic

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.OnetimePassword
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.onetimepassword.OnetimePasswordError

class OnetimePasswordViewModel(
    private val dispatcher: OnetimePasswordDispatcher
) : DispatcherStateSource(dispatcher) {

    /**
     * Not a copy: reads and writes go to the dispatcher's subject.
     */
    val timeSubject: Subject<Long>
        get() = dispatcher.timeSubject

    val passwordSubject: Subject<OnetimePassword>
        get() = dispatcher.passwordSubject

    /**
     * Built anew on each read; each read filters dispatcher.errors() and then maps the result.
     */
    val states: Observable<ErrorEvent>
        get() = dispatcher.errors()
            .filter(PresenterStateFilter)
            .map(ErrorMessageMapper)

    /** The same code-to-message mapping, for the verify errors the account presenter posts. */
    val errorMessages: Function<ErrorEvent, ErrorEvent> get() = ErrorMessageMapper

    /**
     * Matches by the type of the error's action, so errors posted by any other source are dropped
     * from states.
     */
    private object PresenterStateFilter : Predicate<ErrorEvent> {
        override fun test(errorEvent: ErrorEvent): Boolean {
            return errorEvent.action is OnetimePasswordPresenter
        }
    }

    // Replaces an integer API error code with the matching error message
    private object ErrorMessageMapper : Function<ErrorEvent, ErrorEvent> {
        /**
         * Only events whose extras are an Int are rewritten; null or non-Int extras come back as
         * the same event. For example, extras 12502 gives onetime_password_error_used, and 99999
         * falls through to onetime_password_error_unknown.
         */
        override fun apply(t: ErrorEvent): ErrorEvent {
            return t.extras?.let { extras ->
                if (extras is Int) {
                    // The new event keeps the action, cause, kind and recoverAction of the old one
                    // and replaces only the extras with the message.
                    ErrorEvent(
                        t.action, t.cause, t.kind, when (extras) {
                            12501 -> OnetimePasswordError(R.string.onetime_password_error_not_found)
                            12502 -> OnetimePasswordError(R.string.onetime_password_error_used)
                            12503 -> OnetimePasswordError(R.string.onetime_password_error_expired)
                            12504 -> OnetimePasswordError(R.string.onetime_password_error_invalid_length)
                            12505 -> OnetimePasswordError(R.string.onetime_password_error_same_user_id)
                            12506 -> OnetimePasswordError(R.string.onetime_password_error_continuous_char)
                            12507 -> OnetimePasswordError(R.string.onetime_password_error_invalid_word)
                            12508 -> OnetimePasswordError(R.string.onetime_password_error_same_char)
                            12509 -> OnetimePasswordError(R.string.onetime_password_error_invalid)
                            else -> OnetimePasswordError(R.string.onetime_password_error_unknown)
                        }, t.recoverAction
                    )
                } else {
                    t
                }
            } ?: t
        }
    }
}
