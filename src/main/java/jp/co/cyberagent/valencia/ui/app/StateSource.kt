/*
 * Supplies the subject that emits error events to its observers.
 */
package jp.co.cyberagent.valencia.ui.app

import io.reactivex.subjects.Subject

interface StateSource {
    fun errors(): Subject<ErrorEvent>
}
