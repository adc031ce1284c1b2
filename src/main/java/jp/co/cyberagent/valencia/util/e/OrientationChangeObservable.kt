/*
 * Observable that emits raw device rotation angles from an OrientationEventListener for as long as
 * a subscription lasts. Each subscription builds its own disposable, which enables the listener on
 * creation and disables it on dispose.
 */
package jp.co.cyberagent.valencia.util.e

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class OrientationChangeObservable(private val context: Context,
                                  private val delay: Int = SensorManager.SENSOR_DELAY_UI)
  : Observable<Int>() {

  override fun subscribeActual(observer: Observer<in Int>) {
    // Subscribing off the main thread throws IllegalStateException.
    MainThreadDisposable.verifyMainThread()
    observer.onSubscribe(OrientationDisposable(context, delay, observer))
  }

  class OrientationDisposable(private val context: Context,
                              delay: Int,
                              private val observer: Observer<in Int>) : MainThreadDisposable() {
    /**
     * Each sensor callback is forwarded as is, including
     * OrientationEventListener.ORIENTATION_UNKNOWN (-1) when the device lies flat.
     */
    private val orientationListener = object : OrientationEventListener(context, delay) {
      override fun onOrientationChanged(orientation: Int) {
        observer.onNext(orientation)
      }
    }

    init {
      // Enabling in init means events can arrive as soon as the disposable exists, even before
      // onSubscribe returns.
      orientationListener.enable()
    }

    override fun onDispose() {
      orientationListener.disable()
    }
  }
}
