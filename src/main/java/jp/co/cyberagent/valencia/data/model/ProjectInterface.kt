/*
 * isStarted and isFinished are recomputed on every read from the sign of the duration between the
 * current time and startAt or endAt.
 */
package jp.co.cyberagent.valencia.data.model

import jp.co.cyberagent.valencia.ui.util.date.durationFromNow
import jp.co.cyberagent.valencia.ui.util.date.durationToNow
import jp.co.cyberagent.valencia.util.extensions.toTotalSeconds

interface ProjectInterface {
    val startAt: String
    val endAt: String
    val id: String
    val title: String
    val goalPoint: Int?
    val isStarted: Boolean get() =
        startAt.durationToNow().toTotalSeconds() >= 0
        
    val isFinished: Boolean get() =
        endAt.durationFromNow().toTotalSeconds() <= 0
}
