/*
 * Publishes each dialog lifecycle callback as a FragmentLifecycleEvent to a BehaviorSubject and
 * exposes it as an AutoDispose LifecycleScopeProvider. A subscription bound to this scope uses
 * correspondingEvents to decide which later event ends it. Setup events are emitted after the
 * super call and teardown events before it, so subscribers are notified while the fragment is
 * still in that state.
 */
package jp.co.cyberagent.valencia.ui

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.CheckResult
import android.support.v4.app.DialogFragment
import android.view.View
import com.uber.autodispose.LifecycleScopeProvider
import com.uber.autodispose.OutsideLifecycleException
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import jp.co.cyberagent.valencia.util.FragmentLifecycleEvent
import jp.co.cyberagent.valencia.util.FragmentLifecycleEvent.*

abstract class RxDialogFragment : DialogFragment(), LifecycleScopeProvider<FragmentLifecycleEvent> {

    // A BehaviorSubject replays the latest event to each new subscriber, which lets AutoDispose
    // learn the current state at subscribe time.
    private val lifecycleSubject: BehaviorSubject<FragmentLifecycleEvent> = BehaviorSubject.create()

    // Maps the most recent event to the event that should end a subscription made at that point.
    // For example, a subscription made after RESUME is disposed at PAUSE, and one made after STOP
    // is disposed at DESTROY_VIEW.
    private object LifecycleMapper :
        Function<FragmentLifecycleEvent, FragmentLifecycleEvent> {
        override fun apply(lifecycle: FragmentLifecycleEvent): FragmentLifecycleEvent {
            return when (lifecycle) {
                FragmentLifecycleEvent.ATTACH -> FragmentLifecycleEvent.DETACH
                FragmentLifecycleEvent.CREATE -> FragmentLifecycleEvent.DESTROY
                FragmentLifecycleEvent.CREATE_VIEW -> FragmentLifecycleEvent.DESTROY_VIEW
                FragmentLifecycleEvent.START -> FragmentLifecycleEvent.STOP
                FragmentLifecycleEvent.RESUME -> FragmentLifecycleEvent.PAUSE
                FragmentLifecycleEvent.PAUSE -> FragmentLifecycleEvent.STOP
                FragmentLifecycleEvent.STOP -> FragmentLifecycleEvent.DESTROY_VIEW
                FragmentLifecycleEvent.DESTROY_VIEW -> FragmentLifecycleEvent.DESTROY
                FragmentLifecycleEvent.DESTROY -> FragmentLifecycleEvent.DETACH
                // Nothing follows DETACH, so binding after it fails instead of never disposing.
                FragmentLifecycleEvent.DETACH -> throw OutsideLifecycleException("Cannot bind to Fragment lifecycle when outside of it.")
            }
        }
    }

    @CallSuper
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        lifecycleSubject.onNext(ATTACH)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(CREATE)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(CREATE_VIEW)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(START)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(RESUME)
    }

    // Emitting before super.onPause lets bound subscriptions be disposed before the fragment
    // actually pauses. The same ordering holds for every teardown callback below.
    @CallSuper
    override fun onPause() {
        lifecycleSubject.onNext(PAUSE)
        super.onPause()
    }

    @CallSuper
    override fun onStop() {
        lifecycleSubject.onNext(STOP)
        super.onStop()
    }

    @CallSuper
    override fun onDestroyView() {
        lifecycleSubject.onNext(DESTROY_VIEW)
        super.onDestroyView()
    }

    @CallSuper
    override fun onDestroy() {
        lifecycleSubject.onNext(DESTROY)
        super.onDestroy()
    }

    @CallSuper
    override fun onDetach() {
        lifecycleSubject.onNext(DETACH)
        super.onDetach()
    }

    @CheckResult
    override fun lifecycle(): Observable<FragmentLifecycleEvent> = lifecycleSubject

    @CheckResult
    override fun correspondingEvents(): Function<FragmentLifecycleEvent, FragmentLifecycleEvent> =
        LifecycleMapper

    @CheckResult
    override fun peekLifecycle(): FragmentLifecycleEvent? {
        // Returns null before onAttach has run, since no event has been emitted yet.
        return if (lifecycleSubject.hasValue()) lifecycleSubject.value else null
    }
}
