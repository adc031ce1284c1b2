package jp.co.cyberagent.valencia.ui.infeed

/**
 * Pairs a stream of resume signals with a stream of integer positions.
 */
interface InfeedEventSource {
    val resumeEvents: io.reactivex.f_2<Unit>
    val positionEvents: io.reactivex.i.a_2<Int>
}
