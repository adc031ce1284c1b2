/*
 * Builds a tappable settings row with a title and an optional sub text. Each bind rewrites the
 * text, sets the sub text's visibility and replaces the click listener, which calls the caller's
 * callback with no arguments.
 */
package jp.co.cyberagent.valencia.ui.settings.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import kotterknife.bindView

class ItemWithSubTextBinder(
        context: Context,
        private val text: String,
        private val subText: String? = null,
        val onClickListener: () -> Unit
) : RecyclerBinder<SettingsItemType>(context, SettingsItemType.ITEM_WITH_SUB_TEXT) {

    override fun layoutResId() = R.layout.settings_item_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            textView.text = text

            // A recycled holder may have its sub text hidden, so the view is shown before the text
            // is set; a null subText takes the hide branch instead.
            subText?.let {
                subTextView.show()
                subTextView.text = it
            } ?: subTextView.hide()

            itemView.setOnClickListener { onClickListener() }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Views are looked up lazily by id on first access
        val textView by bindView<TextView>(R.id.textView)
        val subTextView by bindView<TextView>(R.id.subTextView)
    }
}
