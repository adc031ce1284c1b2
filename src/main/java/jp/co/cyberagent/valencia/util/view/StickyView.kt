package jp.co.cyberagent.valencia.util.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.TextView
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.show

/**
 * A simple view that can be used to create 'sticky' decoration items in a [RecyclerView].
 *  Please set recyclerView,viewText,targetViewType as par usage before use this
 */
class StickyView (context: Context, attrs: AttributeSet?, defStyle: Int) : TextView(context, attrs, defStyle) {
    /**
     * A callback that generates the text to display for the sticky view based on the data item index.
     */
    var viewText: ((adapterPosition: Int) -> String?)? = null

    var targetViewType: Int? = null

    var recyclerView: RecyclerView? = null

    private var scrollListener: RecyclerView.OnScrollListener? = null

    private var scrolledView: RecyclerView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The scroll listener is only attached when a layout pass reports a change, so recyclerView,
     * viewText and targetViewType must be set before that layout; with recyclerView null nothing
     * is attached.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!changed) {
            return
        }
        scrollListener?.let { scrolledView?.removeOnScrollListener(it) }
        scrolledView = recyclerView
        scrollListener = (
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    // Any other layout manager leaves the view as it was.
                    if (recyclerView.layoutManager !is LinearLayoutManager) {
                        return
                    }

                    val adapter = recyclerView.adapter
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val position = layoutManager.findFirstVisibleItemPosition()
                    // hide when there is no item after the current position
                    if (adapter != null && (position == -1 || position + 1 >= adapter.itemCount)) {
                        makeInvisible()
                        return
                    }
                    // The next item being a target type means a new section is arriving. For
                    // example, with height 40 and next.top 25, y becomes -15, so the view slides
                    // up with it.
                    if (adapter?.getItemViewType(position + 1) == targetViewType) {
                        // No holder for that item means no position can be read, so nothing is
                        // changed this frame.
                        val holder = recyclerView.findViewHolderForAdapterPosition(position + 1) ?: return
                        val next = holder.itemView

                        if (next == null) {
                            return
                        }

                        // push the sticky view up while the next target item overlaps it
                        y = if (next.top < height) {
                            (next.top - height).toFloat()
                        } else {
                            0.0f
                        }
                    } else {
                        // At the very top the view only shows when the first item is itself a
                        // target item.
                        if (position == 0 && adapter?.getItemViewType(position) != targetViewType) {
                            makeInvisible()
                            return
                        }
                        y = 0.0f
                    }

                    // A null viewText sets null text but still shows the view.
                    text = viewText?.invoke(position)
                    show()
                }
            }
        )
        scrollListener?.let { recyclerView?.addOnScrollListener(it) }
    }



}
