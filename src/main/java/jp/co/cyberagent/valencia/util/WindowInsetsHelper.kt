package jp.co.cyberagent.valencia.util

import android.os.Build
import android.support.v4.view.OnApplyWindowInsetsListener
import android.support.v4.view.ViewCompat
import android.support.v4.view.WindowInsetsCompat
import android.view.View
import com.jakewharton.rxbinding2.view.globalLayouts
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.processors.BehaviorProcessor
import jp.co.cyberagent.valencia.data.model.WindowInsets
import jp.co.cyberagent.valencia.util.extensions.autoDisposeFlowableOnDetach
import kotlin.Pair

/**
 * Util class for managing window insets (status bar height, navigation bar, etc).
 */
object WindowInsetsHelper {

    private val windowInsetsProcessor: BehaviorProcessor<WindowInsets> = BehaviorProcessor.create()

    /**
     * Use this object in [io.reactivex.Flowable.map] to map the window insets to a padding.
     */
    private object WindowInsetsMapper : Function<Pair<View, WindowInsetsCompat>, WindowInsets> {
        override fun apply(pair: Pair<View, WindowInsetsCompat>): WindowInsets {
            val (_, insets) = pair

            val padding = DisplayUtils.calculatePadding()
            val computedBottom = DisplayUtils.computeBottomInsetFromInsets(insets, padding)

            return WindowInsets(padding, computedBottom)
        }
    }

    /**
     * Use this object in [io.reactivex.Flowable.map] to map the view's global layout listener to a padding.
     */
    private class ViewGlobalLayoutMapper(private val view: View) : Function<Unit, WindowInsets> {
        override fun apply(unit: Unit): WindowInsets {
            val padding = DisplayUtils.calculatePadding()
            return WindowInsets(padding, DisplayUtils.computeBottomInsetFromView(view, padding))
        }
    }

    class WindowInsetsObservable(private val view: View) : Observable<Pair<View, WindowInsetsCompat>>() {

        override fun subscribeActual(observer: Observer<in Pair<View, WindowInsetsCompat>>) {
            MainThreadDisposable.verifyMainThread()
            observer.onSubscribe(object : MainThreadDisposable() {

                override fun onDispose() {
                    ViewCompat.setOnApplyWindowInsetsListener(view, null)
                }
            })

            ViewCompat.setOnApplyWindowInsetsListener(view, WindowInsetsListener(observer))
        }

        private class WindowInsetsListener(private val observer: Observer<in Pair<View, WindowInsetsCompat>>) : OnApplyWindowInsetsListener {

            override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                observer.onNext(view to insets)
                return insets.consumeSystemWindowInsets()
            }
        }
    }

    private object WindowInsetsEmitter : Consumer<WindowInsets> {
        override fun accept(insets: WindowInsets) {
            windowInsetsProcessor.onNext(insets)
        }
    }

    /**
     * Listens to the window insets of the view and publishes them to the flowable of [observeWindowInsets].
     */
    fun applyWindowInsets(view: View) {
        WindowInsetsObservable(view).toFlowable(BackpressureStrategy.LATEST).map(WindowInsetsMapper)
                .autoDisposeFlowableOnDetach(view)
                .subscribe(WindowInsetsEmitter)
    }

    /**
     * Get a flowable that is triggered whenever window insets change.
     */
    fun observeWindowInsets(view: View): Flowable<WindowInsets> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, use the insets published by applyWindowInsets
            windowInsetsProcessor
        } else {
            // Otherwise compute them when global layout happens
            view.globalLayouts()
                    .toFlowable(BackpressureStrategy.LATEST)
                    .map(ViewGlobalLayoutMapper(view))
                    .distinctUntilChanged()
        }
    }
}
