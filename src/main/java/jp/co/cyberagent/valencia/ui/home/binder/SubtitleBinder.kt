/*
 * Shows one section label in the home list. The binder registers under the LABEL view type, and
 * each bind writes the string resource given at construction into the row's text view.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import kotterknife.bindView

import android.content.Context
import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import jp.co.cyberagent.valencia.R
internal class SubtitleBinder(
  context: Context,
  @StringRes private val subtitleRes: Int
) : jp.satorufujiwara.binder.recycler.RecyclerBinder<RecommendViewType>(context, RecommendViewType.LABEL) {

  // layout resource of this item
  override fun layoutResId(): Int = R.layout.home_subtitle_binder

  override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = SubtitleViewHolder(view)

  /**
   * The text is set on every bind, so a holder reused from another label shows this binder's
   * string.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder as SubtitleViewHolder).subtitleText.setText(subtitleRes)
  }

  class SubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val subtitleText: TextView by bindView(R.id.subtitleText)
  }
}
