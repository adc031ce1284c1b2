/*
 * Binds a divider row from the divider_binder layout, with an optional background color and an
 * optional vertical margin. Both are resource ids that default to null, and a null value leaves
 * that part of the layout as inflated. The row has no data and no click handling.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import kotterknife.bindView
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.DiffRecyclerBinder
import jp.co.cyberagent.valencia.util.extensions.setBackgroundColorRes
import jp.co.cyberagent.valencia.util.extensions.setMargins

/**
 * Dividerのための[DiffRecyclerBinder]実装です。
 */
class DividerBinder<V : ViewType>(
        context: Context,
        viewType: V,
        private val color: Int? = null,
        private val marginSize: Int? = null) :
        DiffRecyclerBinder<V>(context, viewType) {

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = newViewHolder(view)

    override fun layoutResId(): Int = R.layout.divider_binder

    /**
     * Public factory for the holder, which onCreateViewHolder delegates to.
     */
    fun newViewHolder(v: View): ViewHolder = ViewHolder(v)

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val dividerLayout by bindView<FrameLayout>(R.id.dividerLayout)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            // color is handed on as a color resource id, not as a color value.
            color?.let {
                dividerLayout.setBackgroundColorRes(it)
            }
            marginSize?.let {
                // marginSize is a dimension resource id. It is turned into pixels and used for
                // both the top and bottom margins, so the total added height is twice that value.
                val paddingPxValue = context.resources.getDimensionPixelSize(it)
                dividerLayout.setMargins(top = paddingPxValue, bottom = paddingPxValue)
            }
        }
    }
}
