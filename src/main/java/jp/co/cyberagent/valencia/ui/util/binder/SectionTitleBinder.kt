package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import b.a
import jp.a.a.a.b_2
import jp.a.a.d_2
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

class SectionTitleBinder<T : d_2> constructor(
    context: Context,
    @StringRes private val titleResId: Int,
    viewType: T,
    private val showReadMore: Boolean = false,
    private val onReadMoreClick: ((TextView) -> Unit)? = null
) : b_2<T>(context, viewType) {

    override fun a(): Int {
        return R.layout.section_title_binder
    }

    override fun a(v: View): SectionTitleViewHolder {
        return SectionTitleViewHolder(v)
    }

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SectionTitleViewHolder
        holder.titleText.setText(titleResId)
        // This reads back the text resolved on the previous line, so the two lines must stay in
        // this order.
        ViewCompat.setTransitionName(holder.titleText, holder.titleText.text.toString())
        // Both branches set visibility because holders are recycled between rows.
        if (showReadMore) {
            holder.readMore.show()
            holder.readMore.setThrottledClickListener {
                // The callback gets the title view, which carries the transition name set above.
                onReadMoreClick?.invoke(holder.titleText)
            }
        } else {
            holder.readMore.hide()
        }
    }

    class SectionTitleViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleText: TextView by a(R.id.title)
        val readMore: TextView by a(R.id.readMore)
    }
}
