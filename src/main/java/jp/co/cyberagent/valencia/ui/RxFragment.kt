/*
 * Does for fragments what LifecycleActivity does for activities. Each callback pushes a
 * FragmentLifecycleEvent into a BehaviorSubject that AutoDispose reads through lifecycle,
 * peekLifecycle and correspondingEvents. ATTACH through RESUME are emitted after super, and PAUSE
 * through DETACH before super, so scopes end while the fragment and its view are still intact. The
 * ordering of events and their end mapping is what decides when each bound subscription is
 * disposed.
 */
package jp.co.cyberagent.valencia.ui

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.uber.autodispose.OutsideLifecycleException
import com.uber.autodispose.LifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import jp.co.cyberagent.valencia.util.FragmentLifecycleEvent
import jp.co.cyberagent.valencia.util.FragmentLifecycleEvent.*

abstract class RxFragment : Fragment(), LifecycleScopeProvider<FragmentLifecycleEvent> {
    // Holds no value until onAttach, so peekLifecycle returns null before then.
    private val lifecycleSubject: BehaviorSubject<FragmentLifecycleEvent> = BehaviorSubject.create()

    open val currentLifecycle: FragmentLifecycleEvent?
        get() = if(lifecycleSubject.hasValue()) {
            lifecycleSubject.value
        } else {
            null
        }

    override fun peekLifecycle() = currentLifecycle

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        lifecycleSubject.onNext(ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(CREATE)
    }

    // CREATE_VIEW is emitted from onViewCreated, so it only follows once the view has been handed
    // back.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(CREATE_VIEW)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(RESUME)
    }

    override fun onPause() {
        // Unlike the activity, PAUSE is emitted before super so that resume-scoped work stops
        // first.
        lifecycleSubject.onNext(PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(STOP)
        super.onStop()
    }

    // Emitting first ends view-bound subscriptions while the view still exists.
    override fun onDestroyView() {
        lifecycleSubject.onNext(DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(DESTROY)
        super.onDestroy()
    }

    override fun onDetach() {
        lifecycleSubject.onNext(DETACH)
        super.onDetach()
    }

    override fun correspondingEvents(): Function<FragmentLifecycleEvent, FragmentLifecycleEvent> = FragmentLifecycleEndMapper

    override fun lifecycle(): Observable<FragmentLifecycleEvent> = lifecycleSubject

    // Maps each lifecycle event to the event that ends its scope.
    private object FragmentLifecycleEndMapper : Function<FragmentLifecycleEvent, FragmentLifecycleEvent> {
        /**
         * For example, a subscription made while STOP ends at DESTROY_VIEW, one made while
         * CREATE_VIEW also ends at DESTROY_VIEW, and one made while ATTACH lasts until DETACH.
         * Binding after DETACH throws OutsideLifecycleException.
         */
        override fun apply(lifecycle: FragmentLifecycleEvent): FragmentLifecycleEvent = when(lifecycle) {
            ATTACH -> FragmentLifecycleEvent.DETACH
            CREATE -> FragmentLifecycleEvent.DESTROY
            CREATE_VIEW -> FragmentLifecycleEvent.DESTROY_VIEW
            START -> FragmentLifecycleEvent.STOP
            RESUME -> FragmentLifecycleEvent.PAUSE
            PAUSE -> FragmentLifecycleEvent.STOP
            STOP -> FragmentLifecycleEvent.DESTROY_VIEW
            DESTROY_VIEW -> FragmentLifecycleEvent.DESTROY
            DESTROY -> FragmentLifecycleEvent.DETACH
            DETACH -> throw OutsideLifecycleException("Cannot bind to Fragment lifecycle when outside of it.")
        }
    }
}
