/*
 * Lifts scroll events into paging events. The threshold is how many items before the end paging
 * starts, and 0 waits until the last item is visible.
 */
package jp.co.cyberagent.valencia.util.rx

import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.Observable
import jp.co.cyberagent.valencia.util.e.RecyclerViewPagingEvent
import jp.co.cyberagent.valencia.util.e.RecyclerViewPagingOperator

fun Observable<RecyclerViewScrollEvent>.recyclerViewPaging(
    threshold: Int = 0
): Observable<RecyclerViewPagingEvent> = lift(RecyclerViewPagingOperator(threshold))
