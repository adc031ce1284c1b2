/*
 * Turns SwipeRefreshLayout pull-to-refresh callbacks into Observable items. On the main thread,
 * each subscription creates one RefreshListener that serves both as the observer's Disposable and
 * as the view's refresh listener. Each refresh emits Notification.INSTANCE until disposal, and
 * disposal clears the view's listener. Off the main thread, checkMainThread delivers the error and
 * nothing is registered.
 */
package com.cytaza.binding.support.v4.widget;

import android.support.v4.widget.SwipeRefreshLayout;

import com.cytaza.binding.internal.Notification;
import com.cytaza.binding.internal.Preconditions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class RefreshObservable extends Observable<Object> {
    private final SwipeRefreshLayout view;

    RefreshObservable(SwipeRefreshLayout view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        if (!Preconditions.checkMainThread(observer)) {
            return;
        }
        RefreshListener listener = new RefreshListener(view, observer);
        // The observer receives its disposable before the view can call back, so it can dispose
        // before the first emission.
        observer.onSubscribe(listener);
        view.setOnRefreshListener(listener);
    }

    static final class RefreshListener extends MainThreadDisposable
            implements SwipeRefreshLayout.OnRefreshListener {
        private final SwipeRefreshLayout view;
        private final Observer<? super Object> observer;

        RefreshListener(SwipeRefreshLayout view, Observer<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onRefresh() {
            // Guards against a refresh callback that arrives after disposal.
            if (!isDisposed()) {
                observer.onNext(Notification.INSTANCE);
            }
        }

        @Override
        protected void onDispose() {
            view.setOnRefreshListener(null);
        }
    }
}
