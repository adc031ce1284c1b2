/*
 * Provides a list row that inflates the progress_bar_binder layout. No model is attached, so the
 * holder keeps no view references and binding sets nothing.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.co.cyberagent.valencia.R
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder

open class ProgressBarBinder<V : ViewType> constructor(context: Context, viewType: V) :
    RecyclerBinder<V>(context, viewType) {
    /**
     * The holder only wraps the inflated view, as RecyclerView requires.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun layoutResId(): Int = R.layout.progress_bar_binder
    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder?, position: Int) {
        val holder = vh as ViewHolder
    }
}
