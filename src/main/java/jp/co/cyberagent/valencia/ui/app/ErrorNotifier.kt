package jp.co.cyberagent.valencia.ui.app

import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.util.extensions.isNetworkError

class ErrorNotifier {

  /**
   * Serialized so that errors can be published from several threads.
   */
  val errors: Subject<ErrorEvent> = io.reactivex.subjects.PublishSubject.create<ErrorEvent>().toSerialized()

  fun publish(error: ErrorEvent) {
    errors.onNext(error)
  }

  /**
   * Publishes an [ErrorEvent] for the given cause, marking network errors as such.
   * @param action the sender of the error
   * @param cause the [Throwable] to post
   * @param extras additional info for describing the error
   * @param recoverAction optional action attached to the event
   */
  fun postError(
    action: Any,
    cause: Throwable,
    extras: Any? = null,
    recoverAction: (() -> Unit)? = null
  ) {
    // Only the network check decides the kind. Every other throwable becomes OTHER.
    val kind = if (cause.isNetworkError()) {
      ErrorEvent.Kind.NETWORK
    } else {
      ErrorEvent.Kind.OTHER
    }
    publish(ErrorEvent(action, cause, kind, extras, recoverAction))
  }
}
