/*
 * Shows one plain title row in a RecyclerView and can be reused with any view type T. The layout's
 * root view must itself be a TextView, because TitleViewHolder casts the root directly.
 * onBindViewHolder writes the fixed title given at construction.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
class FreeEntryTitleBinder<T: ViewType>(context: Context,
                                   private val title: String,
                                   viewType: T
) : RecyclerBinder<T>(context, viewType) {
    override fun onCreateViewHolder(view: View) = TitleViewHolder(view)

    override fun layoutResId(): Int = R.layout.channel_free_entry_title_binder

    class TitleViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val titleText : TextView = v as TextView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as TitleViewHolder

        vh.titleText.text = title
    }
}
