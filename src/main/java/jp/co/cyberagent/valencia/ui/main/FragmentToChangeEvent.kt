/*
 * Maps each emitted Fragment to a ChangeFragmentEvent that wraps it, for use in an Rx map step.
 */
package jp.co.cyberagent.valencia.ui.main

import android.support.v4.app.Fragment
import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.ui.main.event.ChangeFragmentEvent

object FragmentToChangeEvent : Function<Fragment, ChangeFragmentEvent> {

    override fun apply(t: Fragment): ChangeFragmentEvent = ChangeFragmentEvent(t)
}
