/*
 * Tests DiffRecyclerAdapter, which keeps row binders in sections and shows them in the order given
 * by Section.position, whatever order they were filled in. Changes reach the adapter's observers
 * only when updateLayoutManager runs: the first time as one full change, later as diffed ranges.
 * TextBinder gives its key as the suffix and its text as the extra, and texts() reads those
 * binders back in shown order. The events list records every observer call so each test can assert
 * exactly what was reported.
 */
package jp.co.cyberagent.valencia.ui.util

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application::class)
class DiffRecyclerAdapterTest {

    enum class Rows : Section {
        HEADER, ITEMS;

        /**
         * Ordinals make HEADER position 0 and ITEMS position 1, so header rows come first.
         */
        override fun position() = ordinal
    }

    /**
     * A single view type; every row uses ROW, whose viewType is 0.
     */
    enum class Type : ViewType {
        ROW;

        override fun viewType() = ordinal
    }

    /** A row keyed by [key] whose content is [text]. */
    class TextBinder(context: Context, val key: String, val text: String) : DiffRecyclerBinder<Type>(context, Type.ROW) {
        /**
         * A platform layout, so the test needs no layout resources of its own.
         */
        override fun layoutResId() = android.R.layout.simple_list_item_1
        override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}
        /**
         * Nothing is bound; the tests read binders through getItem, not through views.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {}
        /**
         * The suffix is the row's identity in the diff, so rows with the same key count as the
         * same row.
         */
        override fun getSuffix() = key
        /**
         * The extra is compared for content, so a new text under the same key counts as a change.
         */
        override fun getExtra() = text
    }

    private val context = RuntimeEnvironment.getApplication()
    private val adapter = DiffRecyclerAdapter<Rows, Type>()
    /**
     * Passed to updateLayoutManager, the call that applies the pending section changes.
     */
    private val layoutManager = LinearLayoutManager(context)

    /** Records what the adapter tells its observers. */
    private val events = mutableListOf<String>()

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { events += "all" }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { events += "changed $positionStart+$itemCount" }
            // The payload overload records the same string, so the test does not depend on whether
            // a payload is sent.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events += "changed $positionStart+$itemCount" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted $positionStart+$itemCount" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "removed $positionStart+$itemCount" }
        })
    }

    /**
     * Casts each item back to TextBinder; every row these tests add is one.
     */
    private fun texts() = (0 until adapter.itemCount).map { (adapter.getItem(it) as TextBinder).text }

    @Test
    fun sectionsShowInTheirOrderWhateverTheOrderTheyAreFilledIn() {
        // ITEMS is filled before HEADER on purpose, to check that fill order does not decide
        // display order.
        adapter.replaceAll(Rows.ITEMS, listOf(TextBinder(context, "a", "A"), TextBinder(context, "b", "B")))
        adapter.add(Rows.HEADER, TextBinder(context, "h", "Header"))
        adapter.updateLayoutManager(layoutManager)

        assertEquals(listOf("Header", "A", "B"), texts())
        // ITEMS starts at 1 because the single header row takes position 0.
        assertEquals(1, adapter.getSectionHeadPosition(Rows.ITEMS))
    }

    @Test
    fun aReplacedSectionIsDiffedAgainstTheShownRows() {
        adapter.replaceAll(Rows.ITEMS, listOf(TextBinder(context, "a", "A"), TextBinder(context, "b", "B")))
        adapter.updateLayoutManager(layoutManager)
        // The first update reports a full change ("all"), not item ranges.
        assertEquals(listOf("all"), events)
        events.clear()

        // Same key with new content is a change in place; a new key is an insertion.
        adapter.replaceAll(Rows.ITEMS, listOf(TextBinder(context, "a", "A2"), TextBinder(context, "b", "B"), TextBinder(context, "c", "C")))
        adapter.updateLayoutManager(layoutManager)

        assertEquals(listOf("A2", "B", "C"), texts())
        // Compared as a set because the order of the two callbacks is not fixed. A→A2 at 0 is one
        // change, C at 2 is one insertion, and the unchanged B reports nothing.
        assertEquals(setOf("changed 0+1", "inserted 2+1"), events.toSet())
    }

    @Test
    fun aRemovedSectionDisappearsFromTheRows() {
        adapter.add(Rows.HEADER, TextBinder(context, "h", "Header"))
        adapter.replaceAll(Rows.ITEMS, listOf(TextBinder(context, "a", "A")))
        adapter.updateLayoutManager(layoutManager)

        events.clear()
        adapter.removeAll(Rows.HEADER)
        adapter.updateLayoutManager(layoutManager)

        assertEquals(listOf("A"), texts())
        // Removing the one-row HEADER section removes position 0, and the list holds only this
        // event, so no range change is reported alongside it.
        assertEquals(listOf("removed 0+1"), events)
    }
}
