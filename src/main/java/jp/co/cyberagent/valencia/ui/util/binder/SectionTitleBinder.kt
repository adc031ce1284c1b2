/*
 * Binds a section header row whose title comes from a string resource, with an optional read-more
 * label that reports taps to a callback. Unlike the other binders here, it extends RecyclerBinder
 * directly.
 */
package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show

class SectionTitleBinder<T : ViewType> constructor(
    context: Context,
    @StringRes private val titleResId: Int,
    viewType: T,
    private val showReadMore: Boolean = false,
    private val onReadMoreClick: ((TextView) -> Unit)? = null
) : RecyclerBinder<T>(context, viewType) {

    override fun layoutResId(): Int {
        return R.layout.section_title_binder
    }

    override fun onCreateViewHolder(v: View): SectionTitleViewHolder {
        return SectionTitleViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SectionTitleViewHolder
        holder.titleText.setText(titleResId)
        // The transition name is the displayed title text, so it follows the device language, and
        // two sections with the same string share one name.
        ViewCompat.setTransitionName(holder.titleText, holder.titleText.text.toString())
        if (showReadMore) {
            holder.readMore.show()
            // The tap hands over the title view, which carries that transition name. With no
            // callback, the label is shown but a tap does nothing.
            holder.readMore.setThrottledClickListener {
                onReadMoreClick?.invoke(holder.titleText)
            }
        } else {
            holder.readMore.hide()
        }
    }

    class SectionTitleViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleText: TextView by bindView(R.id.title)
        val readMore: TextView by bindView(R.id.readMore)
    }
}
