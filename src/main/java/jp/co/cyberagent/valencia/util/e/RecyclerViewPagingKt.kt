package jp.co.cyberagent.valencia.util.e

import com.b.a.b.b.a.i
import io.reactivex.Observable

/**
 * Fires on every qualifying scroll event, so repeated events near the end each emit.
 */
fun Observable<i>.recyclerViewPaging(
    startPagingWith: Int = 0
): Observable<RecyclerViewPagingEvent> = lift(RecyclerViewPagingOperator(startPagingWith))
