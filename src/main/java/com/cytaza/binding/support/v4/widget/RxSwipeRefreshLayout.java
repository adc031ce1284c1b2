package com.cytaza.binding.support.v4.widget;

import android.support.v4.widget.SwipeRefreshLayout;

import com.cytaza.binding.internal.Preconditions;

import io.reactivex.Observable;

/**
 * 发射事件的观测对象{@link SwipeRefreshLayout.OnRefreshListener#onRefresh()}.
 *
 *<pre class='prettyprint lang-java'>
 * SwipeRefreshLayout source = ...;
 * {@code Observable<Object> observable = RxSwipeRefreshLayout.refreshes(source)}
 *</pre>
 *
 */
public final class RxSwipeRefreshLayout {

    /**
     * Create an observable of pull-to-refresh events.
     *<p>
     * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Dispose
     * to free this reference.
     *<p>
     * <em>Warning:</em> The created observable uses {@link SwipeRefreshLayout#setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener)} to
     * observe refresh events. To avoid clobbering application-specific refresh listeners, this method does not
     * enforce that only one subscriber exists or can exist.
     */
    public static Observable<Object> refreshes(SwipeRefreshLayout view) {
        // A null view fails here at creation time, not later at subscribe time.
        Preconditions.checkNotNull(view, "view == null");
        // Every subscription replaces the view's single refresh listener. A later subscriber takes
        // over from an earlier one or from an app listener.
        return new RefreshObservable(view);
    }
}
