// Stand-in for recyclerview-binder's RecyclerBinder (jp.satorufujiwara.binder.recycler, not served): a row's layout, holder and binding.
package jp.satorufujiwara.binder.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jp.satorufujiwara.binder.Binder;
import jp.satorufujiwara.binder.ViewType;

public abstract class RecyclerBinder<V extends ViewType> implements Binder<V, RecyclerView.ViewHolder> {

    private final Context context;
    private final V viewType;

    protected RecyclerBinder(Context context, V viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public final V getViewType() {
        return viewType;
    }

    @Override
    public abstract int layoutResId();

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(View view);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onRemoved() {
    }
}
