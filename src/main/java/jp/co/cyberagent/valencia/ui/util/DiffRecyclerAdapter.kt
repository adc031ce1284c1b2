package jp.co.cyberagent.valencia.ui.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import jp.satorufujiwara.binder.Binder
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.util.AdapterDiffer

/**
 * A section adapter which reports added and removed binders to [AdapterDiffer];
 * every binder given to it must be a [DiffRecyclerBinder].
 */
class DiffRecyclerAdapter<S : Section, V : ViewType> : RecyclerBinderAdapter<S, V>() {

    /**
     * The differ is given this adapter. Every binder change below is mirrored into it before the
     * superclass call.
     */
    private val notifier = AdapterDiffer(this)

    init {
        notifyEnabled = false
    }

    /**
     * The binder is registered at index getSectionHeadPosition(section) + getSectionItemCount(section) before super.add runs, so a non-diff
     * binder throws before the adapter changes.
     */
    override fun <B : Binder<V, RecyclerView.ViewHolder>> add(section: S, item: B) {
        val nextIndex = getSectionHeadPosition(section) + getSectionItemCount(section)
        insertBinder(item, nextIndex)
        super.add(section, item)
    }

    override fun <B : Binder<V, RecyclerView.ViewHolder>> addAll(section: S, items: List<B>) {
        val startIndex = getSectionHeadPosition(section) + getSectionItemCount(section)
        items.forEachIndexed { index, item ->
            insertBinder(item, startIndex + index)
        }
        super.addAll(section, items)
    }

    override fun <B : Binder<V, RecyclerView.ViewHolder>> addIfEmpty(section: S, item: B) {
        // The binder is registered only when getSectionItemCount(section) is 0. Otherwise only the superclass
        // receives it.
        if (getSectionItemCount(section) == 0) {
            val nextIndex = getSectionHeadPosition(section) + getSectionItemCount(section)
            insertBinder(item, nextIndex)
        }
        super.addIfEmpty(section, item)
    }

    /**
     * Old keys must be removed first. The new binders then take indexes from getSectionHeadPosition(section), without
     * getSectionItemCount(section).
     */
    override fun <B : Binder<V, RecyclerView.ViewHolder>> replaceAll(section: S, items: List<B>) {
        // Remove the current binders of the section from the notifier before adding the new ones.
        getSectionBinders(section).forEach { removeBinder(it) }
        val startIndex = getSectionHeadPosition(section)
        items.forEachIndexed { index, item ->
            insertBinder(item, startIndex + index)
        }
        super.replaceAll(section, items)
    }

    /**
     * The section's binders leave the differ too, so the next dispatch reports them as removed.
     */
    override fun removeAll(section: S) {
        getSectionBinders(section).forEach { removeBinder(it) }
        super.removeAll(section)
    }

    /**
     * Only pending differ updates are dropped. Keys already tracked stay.
     */
    override fun clear() {
        // Clear all pending updates of the notifier before clearing the items.
        notifier.clearPending()
        super.clear()
    }

    /**
     * This calls super.clear(), not the override, so clearPending does not run. notifyDataSetChanged
     * redraws everything without diffing.
     */
    fun refresh() {
        // Clear the items of the notifier, then the binders of the adapter.
        notifier.clear()
        super.clear()
        notifyDataSetChanged()
    }

    fun updateLayoutManager(layoutManager: LinearLayoutManager) {
        // This is read before dispatchUpdates, so the choice reflects the list before the diff is
        // applied.
        val shouldScrollToHead = layoutManager.findFirstCompletelyVisibleItemPosition() == 0
        notifier.dispatchUpdates()
        // Scroll to the head only after the updates are dispatched.
        if (shouldScrollToHead) {
            layoutManager.scrollToPosition(0)
        }
    }

    /**
     * Helper method to insert diff binder into [DiffRecyclerAdapter] if it matches to requirement.
     */
    private fun <B : Binder<V, RecyclerView.ViewHolder>> insertBinder(
            binder: B,
            index: Int,
            tag: String? = null
    ) {
        val diffable = toDiffBinder(binder)
        // The key is the tag (empty when null), then the view type, then the suffix. Binders equal in view type
        // and suffix get the same key.
        notifier.addAt(buildKey(diffable, tag), diffable.getExtra(), index)
    }

    /**
     * Helper method to remove diff binder from [DiffRecyclerAdapter] if it matches for requirement.
     */
    private fun <B : Binder<V, RecyclerView.ViewHolder>> removeBinder(binder: B, tag: String? = null) {
        val diffable = toDiffBinder(binder)
        // The key must be built with the same tag used on insert, or it will not match.
        notifier.remove(buildKey(diffable, tag), diffable.getExtra())
    }

    /**
     * Convert cast [Binder] to [DiffRecyclerBinder].
     */
    private fun <B : Binder<V, RecyclerView.ViewHolder>> toDiffBinder(binder: B): DiffRecyclerBinder<*> = when (binder) {
        is DiffRecyclerBinder<*> -> binder
        else -> throw IllegalArgumentException("binder must be instance of DiffRecyclerBinder<*>.")
    }

    /**
     * Create data key for [DiffRecyclerAdapter.notifier] based on given params
     *
     * @param binder - a binder as a data of [DiffRecyclerAdapter]
     * @param prefix - an optional value put in front of the key.
     */
    private fun buildKey(binder: DiffRecyclerBinder<*>, prefix: String?) = "${prefix ?: ""}${binder
            .viewType}${binder.getSuffix()}"
}
