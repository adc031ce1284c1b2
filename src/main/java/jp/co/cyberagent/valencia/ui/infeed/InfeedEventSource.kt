/*
 * Exposes a stream of resume signals and a position processor that replays its latest value.
 */
package jp.co.cyberagent.valencia.ui.infeed

interface InfeedEventSource {
    val resumeEvents: io.reactivex.Flowable<Unit>
    val positionEvents: io.reactivex.processors.BehaviorProcessor<Int>
}
