/*
 * Binds an empty full-width row whose height comes from a dimension resource, giving fixed
 * vertical space between rows.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerBinder

open class VerticalSpacerBinder<V : ViewType> constructor(
    context: Context,
    viewType: V,
    val height: Int
) : DiffRecyclerBinder<V>(context, viewType) {

    // Pixel size of the dimension resource given as height
    private val binderHeight by lazy {
        // The resource is resolved on the first bind and reused afterwards. A height that is not a
        // dimension id makes getDimensionPixelSize throw.
        context.resources.getDimensionPixelSize(height)
    }

    override fun layoutResId(): Int {
        return R.layout.vertical_spacer_binder
    }

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ViewHolder
        // New plain LayoutParams replace whatever the inflated layout set, fixing the width at
        // MATCH_PARENT and the height at the resolved pixels.
        holder.itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            binderHeight)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
