package jp.co.cyberagent.valencia.util.view

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages made of ready-built views, each with a string resource title. The views are kept, so a
 * page that leaves the pager keeps its state when it comes back.
 */
class ViewPagerAdapter(private val context: Context) : PagerAdapter() {

    private val items = ArrayList<PagerItem>()

    /** Puts the item at position; callers pass positions in order (their tab ordinals). */
    fun addItem(position: Int, item: PagerItem) {
        items.add(position, item)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): PagerItem? = items.getOrNull(position)

    override fun getCount() = items.size

    override fun getPageTitle(position: Int): CharSequence? = items[position].title?.let { context.getString(it) }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
            items[position].view.also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
