/*
 * Serves prebuilt ProgramGuideViews as pager pages in the order they were added. Each page object
 * is the view itself, kept and reused rather than recreated.
 */
package jp.co.cyberagent.valencia.ui.programguide

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * 番組表のタブとViewPagerが利用するAdapter。
 */
internal class ProgramGuidePagerAdapter : PagerAdapter() {

    data class Item(val title: String, val view: ProgramGuideView)

    private val items = ArrayList<Item>()

    override fun getPageTitle(position: Int): CharSequence {
        return getItemTitle(position)
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return items[position].view.also {
            (it.parent as? ViewGroup)?.removeView(it)
            container.addView(it)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Detaches only; the view stays in items for reuse.
        container.removeView(obj as View)
    }

    override fun getCount() = items.size

    fun getItemTitle(position: Int) = items[position].title

    fun addItems(items: List<Item>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Item? {
        // Returns null at or past count, e.g. position 0 before any items are added.
        return if (position < count) items[position] else null
    }
}
