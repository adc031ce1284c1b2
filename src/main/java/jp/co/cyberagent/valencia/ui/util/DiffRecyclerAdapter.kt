package jp.co.cyberagent.valencia.ui.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import jp.a.a.a_2
import jp.a.a.b_2
import jp.a.a.d_2
import jp.a.a.a.c_2
import jp.co.cyberagent.valencia.util.AdapterDiffer

/**
 * A section adapter which reports added and removed binders to [AdapterDiffer];
 * every binder given to it must be a [DiffRecyclerBinder].
 */
class DiffRecyclerAdapter<S : b_2, V : d_2> : c_2<S, V>() {

    /**
     * The differ is given this adapter. Every binder change below is mirrored into it before the
     * superclass call.
     */
    private val notifier = AdapterDiffer(this)

    init {
        a(false)
    }

    /**
     * The binder is registered at index a(section) + b(section) before super.a runs, so a non-diff
     * binder throws before the adapter changes.
     */
    override fun <B : a_2<V, RecyclerView.ViewHolder>> a(section: S, item: B) {
        val nextIndex = a(section) + b(section)
        insertBinder(item, nextIndex)
        super.a(section, item)
    }

    override fun <B : a_2<V, RecyclerView.ViewHolder>> a(section: S, items: List<B>) {
        val startIndex = a(section) + b(section)
        items.forEachIndexed { index, item ->
            insertBinder(item, startIndex + index)
        }
        super.a(section, items)
    }

    override fun <B : a_2<V, RecyclerView.ViewHolder>> b(section: S, item: B) {
        // The binder is registered only when b(section) is 0. Otherwise only the superclass
        // receives it.
        if (b(section) == 0) {
            val nextIndex = a(section) + b(section)
            insertBinder(item, nextIndex)
        }
        super.b(section, item)
    }

    /**
     * Old keys must be removed first. The new binders then take indexes from a(section), without
     * b(section).
     */
    override fun <B : a_2<V, RecyclerView.ViewHolder>> b(section: S, items: List<B>) {
        // Remove the current binders of the section from the notifier before adding the new ones.
        d(section).forEach { removeBinder(it) }
        val startIndex = a(section)
        items.forEachIndexed { index, item ->
            insertBinder(item, startIndex + index)
        }
        super.b(section, items)
    }

    /**
     * Only pending differ updates are dropped. Keys already tracked stay.
     */
    override fun a() {
        // Clear all pending updates of the notifier before clearing the items.
        notifier.clearPending()
        super.a()
    }

    /**
     * This calls super.a(), not the override, so clearPending does not run. notifyDataSetChanged
     * redraws everything without diffing.
     */
    fun refresh() {
        // Clear the items of the notifier, then the binders of the adapter.
        notifier.clear()
        super.a()
        notifyDataSetChanged()
    }

    fun updateLayoutManager(layoutManager: LinearLayoutManager) {
        // This is read before dispatchUpdates, so the choice reflects the list before the diff is
        // applied.
        val shouldScrollToHead = layoutManager.o() == 0
        notifier.dispatchUpdates()
        // Scroll to the head only after the updates are dispatched.
        if (shouldScrollToHead) {
            layoutManager.e(0)
        }
    }

    /**
     * Helper method to insert diff binder into [DiffRecyclerAdapter] if it matches to requirement.
     */
    private fun <B : a_2<V, RecyclerView.ViewHolder>> insertBinder(
            binder: B,
            index: Int,
            tag: String? = null
    ) {
        val diffable = toDiffBinder(binder)
        // The key is the tag (empty when null), then f(), then the suffix. Binders equal in f()
        // and suffix get the same key.
        notifier.addAt(buildKey(diffable, tag), diffable.getExtra(), index)
    }

    /**
     * Helper method to remove diff binder from [DiffRecyclerAdapter] if it matches for requirement.
     */
    private fun <B : a_2<V, RecyclerView.ViewHolder>> removeBinder(binder: B, tag: String? = null) {
        val diffable = toDiffBinder(binder)
        // The key must be built with the same tag used on insert, or it will not match.
        notifier.remove(buildKey(diffable, tag), diffable.getExtra())
    }

    /**
     * Convert cast [a_2] to [DiffRecyclerBinder].
     */
    private fun <B : a_2<V, RecyclerView.ViewHolder>> toDiffBinder(binder: B): DiffRecyclerBinder<*> = when (binder) {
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
            .f()}${binder.getSuffix()}"
}
