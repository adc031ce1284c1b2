/*
 * Predicate that lets only LifecycleStage.RESUME through and rejects every other stage.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.util.LifecycleStage

internal object ResumeEventFilter : Predicate<LifecycleStage> {
    override fun test(it: LifecycleStage) = it == LifecycleStage.RESUME
}
