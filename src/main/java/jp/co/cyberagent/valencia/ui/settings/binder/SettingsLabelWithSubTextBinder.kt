/*
 * Builds a static row with a title and a required sub text under LABEL_WITH_SUB_TEXT, with no
 * click handling, unlike the item binders beside it.
 */
package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import kotterknife.bindView
class LabelWithSubTextBinder(
        context: Context,
        private val text: String,
        private val subText: String
) : RecyclerBinder<SettingsItemType>(context, SettingsItemType.LABEL_WITH_SUB_TEXT) {

    override fun layoutResId() = R.layout.settings_label_with_sub_text_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            textView.text = text
            // subText is non-null, so unlike ItemWithSubTextBinder the sub text view is never
            // shown or hidden, only rewritten on each bind.
            subTextView.text = subText
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Views are looked up lazily by id on first access
        val textView by bindView<TextView>(R.id.textView)
        val subTextView by bindView<TextView>(R.id.subTextView)
    }
}
