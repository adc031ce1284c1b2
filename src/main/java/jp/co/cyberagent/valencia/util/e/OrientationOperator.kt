/*
 * Observable operator that turns each degree value from upstream into a Configuration orientation
 * constant via toOrientation. All other signals are passed on unchanged.
 */
package jp.co.cyberagent.valencia.util.e

import io.reactivex.ObservableOperator
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import jp.co.cyberagent.valencia.util.orientation.toOrientation

class OrientationOperator : ObservableOperator<Int, Int> {

  override fun apply(observer: Observer<in Int>): Observer<in Int> {
    return OrientationObserver(observer)
  }

  class OrientationObserver(private val observer: Observer<in Int>) : Observer<Int> {
    override fun onNext(degree: Int) = emitOrientation(degree)

    override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

    override fun onError(e: Throwable) = observer.onError(e)

    override fun onComplete() = observer.onComplete()

    /**
     * For example, 90 becomes ORIENTATION_LANDSCAPE and 180 becomes ORIENTATION_PORTRAIT.
     */
    fun emitOrientation(degree: Int) {
      observer.onNext(degree.toOrientation())
    }
  }
}
