package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.co.cyberagent.valencia.R
import jp.recyclerbinder.core.ItemType
import jp.recyclerbinder.core.recycler.ItemBinder

/**
 * Row that only inflates progress_bar_binder. The holder has no view fields, so binding sets
 * nothing.
 */
open class ProgressBarBinder<V : ItemType> constructor(context: Context, viewType: V) :
    ItemBinder<V>(context, viewType) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getLayoutResId(): Int = R.layout.progress_bar_binder
    override fun createViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)
    override fun bindViewHolder(vh: RecyclerView.ViewHolder?, position: Int) {
        // The cast throws if given a holder from another binder.
        val holder = vh as ViewHolder
    }
}
