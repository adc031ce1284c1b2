/*
 * Gives a RecyclerView binder a signal that fires whenever it is removed or its view is recycled;
 * lifecycle() wraps that signal in a LifecycleTransformer so streams composed with it stop at the
 * next such event.
 */
package jp.rx.lifecycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import io.reactivex.subjects.PublishSubject;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

public abstract class LifecyclePresenter<V extends ViewType> extends RecyclerBinder<V> {
    private static final Object signalToken = new Object();
    /**
     * A PublishSubject only delivers signals emitted after a stream subscribes.
     */
    private PublishSubject<Object> lifecycleSubject = PublishSubject.create();

    protected LifecyclePresenter(Context context, V item) {
        super(context, item);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        lifecycleSubject.onNext(signalToken);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        super.onViewRecycled(vh);
        lifecycleSubject.onNext(signalToken);
    }

    public final <T> LifecycleTransformer<T> lifecycle() {
        return new LifecycleTransformer<>(lifecycleSubject);
    }
}
