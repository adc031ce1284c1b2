/*
 * Observable operator that turns RecyclerView scroll events into paging events once the last
 * visible item is near the end of the list. It needs a LinearLayoutManager, and it fails the
 * stream otherwise.
 */
package jp.co.cyberagent.valencia.util.e

import android.support.v7.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.ObservableOperator
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RecyclerViewPagingOperator(val startPagingWith: Int = 0)
  : ObservableOperator<RecyclerViewPagingEvent, RecyclerViewScrollEvent> {
  override fun apply(b: Observer<in RecyclerViewPagingEvent>): Observer<in RecyclerViewScrollEvent> {
    return object : Observer<RecyclerViewScrollEvent> {
      override fun onNext(event: RecyclerViewScrollEvent) = handlePagingEvent(event)
      override fun onComplete() = b.onComplete()
      override fun onError(e: Throwable) = b.onError(e)
      /**
       * Kept from onSubscribe so that an unsupported layout manager can cancel upstream before the
       * error is signalled.
       */
      private var upstream: Disposable? = null

      override fun onSubscribe(d: Disposable) {
        upstream = d
        b.onSubscribe(d)
      }

      private fun handlePagingEvent(event: RecyclerViewScrollEvent) {
        val recyclerView = event.view()
        val layoutManager = recyclerView.layoutManager
        val linearLayoutManager: LinearLayoutManager
        when (layoutManager) {
          is LinearLayoutManager -> linearLayoutManager = layoutManager
          else -> {
            // Disposing first stops further scroll events from reaching this observer after
            // onError.
            upstream?.dispose()
            b.onError(IllegalStateException("LayoutManager must be LinearLayoutManager."))
            return
          }
        }

        // Nothing to page while the list is empty
        if (linearLayoutManager.itemCount == 0) return

        val visibleItemCount = recyclerView.childCount
        val totalItemCount = linearLayoutManager.itemCount
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

        // For example, 10 visible children, first visible 85, 100 items and startPagingWith 5 give
        // 95, which is not below 95, so an event is emitted. With the first visible item at 80 the
        // sum is 90 and nothing is emitted. Every scroll event past the threshold emits again.
        if (visibleItemCount + firstVisibleItemPosition < totalItemCount - startPagingWith) return

        // Ok, onPaging will be performed.
        b.onNext(RecyclerViewPagingEvent(recyclerView))
      }
    }
  }
}
