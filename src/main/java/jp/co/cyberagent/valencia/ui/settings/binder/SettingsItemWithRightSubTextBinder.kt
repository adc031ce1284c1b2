/*
 * Builds a tappable settings row with a title and a sub text that is always present. Unlike
 * ItemWithSubTextBinder, the sub text is non-null, so it is never hidden, and the row uses its own
 * layout.
 */
package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import kotterknife.bindView
class ItemWithRightSubTextBinder(
        context: Context,
        private val text: String,
        private val subText: String,
        val onClickListenerFunc: () -> Unit
) : RecyclerBinder<SettingsItemType>(context, SettingsItemType.ITEM_WITH_RIGHT_SUB_TEXT) {

    override fun layoutResId() = R.layout.settings_item_with_right_sub_text_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            textView.text = text
            subTextView.text = subText

            // Replacing the listener on every bind keeps a recycled holder from calling a previous
            // row's callback.
            itemView.setOnClickListener { onClickListenerFunc() }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Views are looked up lazily by id on first access
        val textView by bindView<TextView>(R.id.textView)
        val subTextView by bindView<TextView>(R.id.subTextView)
    }
}
