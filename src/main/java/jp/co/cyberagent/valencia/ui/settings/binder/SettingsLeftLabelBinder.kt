/*
 * Builds a heading row under the LEFT_LABEL view type with its own layout; like LabelBinder, it
 * only writes one text and sets no click listener.
 */
package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import kotterknife.bindView
class LeftLabelBinder(
        context: Context,
        private val text: String
) : RecyclerBinder<SettingsItemType>(context, SettingsItemType.LEFT_LABEL) {

    override fun layoutResId() = R.layout.settings_left_label_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            // Rewritten on every bind, since recycled holders keep the previous row's text.
            textView.text = text
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Views are looked up lazily by id on first access
        val textView by bindView<TextView>(R.id.textView)
    }
}
