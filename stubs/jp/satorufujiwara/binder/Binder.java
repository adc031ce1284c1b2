// Stand-in for recyclerview-binder's Binder (jp.satorufujiwara.binder, not served): one row of a binder adapter.
package jp.satorufujiwara.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface Binder<V extends ViewType, VH extends RecyclerView.ViewHolder> {

    V getViewType();

    int layoutResId();

    VH onCreateViewHolder(View view);

    void onBindViewHolder(VH holder, int position);

    void onViewRecycled(VH holder);

    void onRemoved();
}
