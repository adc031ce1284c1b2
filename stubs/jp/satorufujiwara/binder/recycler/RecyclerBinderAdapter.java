// Stand-in for recyclerview-binder's RecyclerBinderAdapter (jp.satorufujiwara.binder.recycler, not served): a RecyclerView
// adapter showing its binders section by section, in the sections' position order.
package jp.satorufujiwara.binder.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.satorufujiwara.binder.Binder;
import jp.satorufujiwara.binder.Section;
import jp.satorufujiwara.binder.ViewType;

public class RecyclerBinderAdapter<S extends Section, V extends ViewType>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final TreeMap<Integer, List<Binder<V, RecyclerView.ViewHolder>>> sections = new TreeMap<>();
    private final Map<RecyclerView.ViewHolder, Binder<V, RecyclerView.ViewHolder>> bound = new IdentityHashMap<>();
    private boolean notifyOnChange = true;

    /** When false, changes don't notify the RecyclerView: the caller notifies it itself. */
    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyOnChange = notifyEnabled;
    }

    public boolean getNotifyEnabled() {
        return notifyOnChange;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (List<Binder<V, RecyclerView.ViewHolder>> binders : sections.values()) {
            count += binders.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType().viewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (List<Binder<V, RecyclerView.ViewHolder>> binders : sections.values()) {
            for (Binder<V, RecyclerView.ViewHolder> binder : binders) {
                if (binder.getViewType().viewType() == viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(binder.layoutResId(), parent, false);
                    return binder.onCreateViewHolder(view);
                }
            }
        }
        throw new IllegalStateException("No binder of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Binder<V, RecyclerView.ViewHolder> binder = getItem(position);
        bound.put(holder, binder);
        binder.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Binder<V, RecyclerView.ViewHolder> binder = bound.remove(holder);
        if (binder != null) {
            binder.onViewRecycled(holder);
        }
    }

    /** The binder at an adapter position. */
    public Binder<V, RecyclerView.ViewHolder> getItem(int position) {
        int start = 0;
        for (List<Binder<V, RecyclerView.ViewHolder>> binders : sections.values()) {
            if (position < start + binders.size()) {
                return binders.get(position - start);
            }
            start += binders.size();
        }
        throw new IndexOutOfBoundsException("position " + position + ", size " + start);
    }

    /** The adapter position of the section's first row (where it would be, when empty). */
    public int getSectionHeadPosition(S section) {
        int start = 0;
        for (Map.Entry<Integer, List<Binder<V, RecyclerView.ViewHolder>>> e : sections.entrySet()) {
            if (e.getKey() >= section.position()) {
                break;
            }
            start += e.getValue().size();
        }
        return start;
    }

    public int getSectionItemCount(S section) {
        List<Binder<V, RecyclerView.ViewHolder>> binders = sections.get(section.position());
        return binders == null ? 0 : binders.size();
    }

    public boolean isSectionEmpty(S section) {
        return getSectionItemCount(section) == 0;
    }

    /** A copy of the section's binders, in order. */
    public List<Binder<V, RecyclerView.ViewHolder>> getSectionBinders(S section) {
        List<Binder<V, RecyclerView.ViewHolder>> binders = sections.get(section.position());
        return binders == null ? new ArrayList<Binder<V, RecyclerView.ViewHolder>>() : new ArrayList<>(binders);
    }

    public <B extends Binder<V, RecyclerView.ViewHolder>> void add(S section, B binder) {
        int position = getSectionHeadPosition(section) + getSectionItemCount(section);
        binders(section).add(binder);
        if (notifyOnChange) {
            notifyItemInserted(position);
        }
    }

    public <B extends Binder<V, RecyclerView.ViewHolder>> void addAll(S section, List<B> binders) {
        int position = getSectionHeadPosition(section) + getSectionItemCount(section);
        binders(section).addAll(binders);
        if (notifyOnChange) {
            notifyItemRangeInserted(position, binders.size());
        }
    }

    /** Adds the binder only when the section has none. */
    public <B extends Binder<V, RecyclerView.ViewHolder>> void addIfEmpty(S section, B binder) {
        if (isSectionEmpty(section)) {
            add(section, binder);
        }
    }

    /** The section then holds only this binder. */
    public <B extends Binder<V, RecyclerView.ViewHolder>> void replace(S section, B binder) {
        List<B> binders = new ArrayList<>();
        binders.add(binder);
        replaceAll(section, binders);
    }

    /** The section then holds only these binders; the old ones are removed. */
    public <B extends Binder<V, RecyclerView.ViewHolder>> void replaceAll(S section, List<B> binders) {
        int head = getSectionHeadPosition(section);
        List<Binder<V, RecyclerView.ViewHolder>> current = binders(section);
        int oldCount = current.size();
        for (Binder<V, RecyclerView.ViewHolder> old : current) {
            old.onRemoved();
        }
        current.clear();
        current.addAll(binders);
        if (notifyOnChange) {
            int newCount = binders.size();
            int common = Math.min(oldCount, newCount);
            notifyItemRangeChanged(head, common);
            if (oldCount > newCount) {
                notifyItemRangeRemoved(head + common, oldCount - newCount);
            } else if (newCount > oldCount) {
                notifyItemRangeInserted(head + common, newCount - oldCount);
            }
        }
    }

    /** Removes all binders of the section. */
    public void removeAll(S section) {
        int head = getSectionHeadPosition(section);
        List<Binder<V, RecyclerView.ViewHolder>> removed = sections.remove(section.position());
        if (removed == null || removed.isEmpty()) {
            return;
        }
        for (Binder<V, RecyclerView.ViewHolder> binder : removed) {
            binder.onRemoved();
        }
        if (notifyOnChange) {
            notifyItemRangeRemoved(head, removed.size());
        }
    }

    /** Removes all binders of all sections. */
    public void clear() {
        for (List<Binder<V, RecyclerView.ViewHolder>> binders : sections.values()) {
            for (Binder<V, RecyclerView.ViewHolder> binder : binders) {
                binder.onRemoved();
            }
        }
        sections.clear();
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    private List<Binder<V, RecyclerView.ViewHolder>> binders(S section) {
        List<Binder<V, RecyclerView.ViewHolder>> binders = sections.get(section.position());
        if (binders == null) {
            binders = new ArrayList<>();
            sections.put(section.position(), binders);
        }
        return binders;
    }
}
