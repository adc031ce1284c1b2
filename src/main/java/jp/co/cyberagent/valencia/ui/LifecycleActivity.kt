/*
 * Publishes the activity's lifecycle stages through a BehaviorSubject so that AutoDispose can tie
 * subscriptions to them. Each callback emits its stage. CREATE through PAUSE are emitted after
 * super, while STOP and DESTROY are emitted before super, so subscribers see the end before the
 * platform tears the activity down. correspondingEvents tells AutoDispose which stage ends a scope
 * begun at the current one, and peekLifecycle reports the latest stage.
 */
package jp.co.cyberagent.valencia.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.uber.autodispose.OutsideLifecycleException
import com.uber.autodispose.LifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.LifecycleStage.*

abstract class LifecycleActivity : AppCompatActivity(), LifecycleScopeProvider<LifecycleStage> {
    // Replays the latest stage to each new subscriber and holds nothing until onCreate emits
    // CREATE.
    private val lifecycleSubject: BehaviorSubject<LifecycleStage> = BehaviorSubject.create()

    // This is null only before the first emission, because hasValue is false until then.
    open val currentLifecycle: LifecycleStage?
        get() = if(lifecycleSubject.hasValue()) {
            lifecycleSubject.value
        } else {
            null
        }

    override fun peekLifecycle() = currentLifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(CREATE)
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
        super.onPause()
        lifecycleSubject.onNext(PAUSE)
    }

    override fun onStop() {
        // Emitting before super lets scopes that end at STOP dispose while the activity is still
        // started.
        lifecycleSubject.onNext(STOP)
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(DESTROY)
        super.onDestroy()
    }

    override fun correspondingEvents(): Function<LifecycleStage, LifecycleStage> = ActivityLifecycleEndMapper

    override fun lifecycle(): Observable<LifecycleStage> = lifecycleSubject

    // Maps each lifecycle stage to the stage that ends its scope.
    private object ActivityLifecycleEndMapper : Function<LifecycleStage, LifecycleStage> {
        /**
         * For example, a subscription made while RESUME ends at PAUSE, and one made while PAUSE
         * ends at STOP. DESTROY has no later stage, so binding after it throws instead.
         */
        override fun apply(lifecycle: LifecycleStage): LifecycleStage = when(lifecycle) {
            CREATE -> LifecycleStage.DESTROY
            START -> LifecycleStage.STOP
            RESUME -> LifecycleStage.PAUSE
            PAUSE -> LifecycleStage.STOP
            STOP -> LifecycleStage.DESTROY
            DESTROY -> throw OutsideLifecycleException("Cannot bind to Activity lifecycle when outside of it.")
        }
    }
}
