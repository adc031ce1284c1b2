/*
 * Tracks the items a RecyclerView adapter shows and turns staged changes into change
 * notifications. Callers stage the next list in pendingItems through add, addAt and remove.
 * dispatchUpdates then diffs that list against currentItems and makes it the new current list.
 * Items are matched by the string form of their id, and their values are compared to detect
 * content changes.
 */
package jp.co.cyberagent.valencia.util

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView

class AdapterDiffer(private val adapter: RecyclerView.Adapter<*>) {
    /**
     * When non-null, keyOf puts this in front of every key.
     */
    private var prefix: String? = null
    private val currentItems = mutableListOf<Pair<String, Any?>>()
    private val pendingItems = mutableListOf<Pair<String, Any?>>()

    fun clear() {
        prefix = null
        currentItems.clear()
        pendingItems.clear()
    }

    fun addAt(id: Any?, item: Any?, pos: Int) {
        // pos must lie between 0 and the pending size, or add throws IndexOutOfBoundsException.
        pendingItems.add(pos, keyOf(id) to item)
    }

    fun add(id: Any?, item: Any?) {
        pendingItems.add(keyOf(id) to item)
    }

    fun remove(id: Any?, item: Any?) {
        // Removes only the first pair whose key and item both match; if none matches, nothing
        // changes.
        pendingItems.remove(keyOf(id) to item)
    }

    fun clearPending() {
        pendingItems.clear()
    }

    fun dispatchUpdates() {
        // An empty adapter or an empty previous list gets a full refresh instead of a diff.
        if (adapter.itemCount > 0 && currentItems.isNotEmpty()) {
            DiffUtil.calculateDiff(createDiffCallback(currentItems, pendingItems))
                    .dispatchUpdatesTo(adapter)
        } else {
            adapter.notifyDataSetChanged()
        }

        // pendingItems is copied, not cleared, so the next round starts from the same list unless
        // clearPending is called first.
        currentItems.clear()
        currentItems.addAll(pendingItems)
    }

    private fun keyOf(id: Any?): String {
        // For example, id 42 with a null prefix gives "42", and a null id gives "null".
        return "${prefix ?: ""}$id"
    }

    private fun createDiffCallback(oldList: List<Pair<String, Any?>>,
                                   newList: List<Pair<String, Any?>>): DiffUtil.Callback {
        return object : DiffUtil.Callback() {
            // Size of the old list
            override fun getOldListSize(): Int {
                return oldList.size
            }

            // Size of the new list
            override fun getNewListSize(): Int {
                return newList.size
            }

            // Items are the same when their keys match
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition].first == newList[newItemPosition].first
            }

            // Contents are the same when their values match
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition].second == newList[newItemPosition].second
            }
        }
    }
}
