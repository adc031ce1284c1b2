/*
 * Observable that emits the index of each clicked BottomBar tab. Each subscription installs a
 * click listener when its disposable is created and removes it on dispose.
 */
package jp.co.cyberagent.valencia.util.e

import android.os.Looper
import com.roughike.bottombar.BottomBar
import com.roughike.bottombar.OnTabClickListener
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class TabSelectionObservable(private val bottomBar: BottomBar) : Observable<Int>() {

  override fun subscribeActual(observer: Observer<in Int>) {
    // Subscription must happen on the main thread. Otherwise it throws before any listener is
    // installed.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      throw IllegalStateException("Must be called from the main thread. Was: ${Thread.currentThread()}")
    }

    val listener = TabSelectionDisposable(bottomBar, observer)
    observer.onSubscribe(listener)
  }

  class TabSelectionDisposable(private val bottomBar: BottomBar,
                               private val observer: Observer<in Int>) : MainThreadDisposable() {
    init {
      // The listener is set in init, so clicks are delivered as soon as the disposable is
      // constructed.
      bottomBar.setOnTabClickListener(object : OnTabClickListener {
        override fun onTabClick(index: Int) {
          observer.onNext(index);
        }
      })
    }

    override fun onDispose() {
      bottomBar.removeOnTabClickListener()
    }
  }
}
