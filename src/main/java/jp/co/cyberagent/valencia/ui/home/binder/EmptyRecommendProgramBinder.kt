/*
 * Renders the fixed empty-state row of the recommendation list under EMPTY_RECOMMEND_PROGRAM; the
 * inflated layout carries all content, so binding does nothing and the holder is a plain
 * RecyclerView.ViewHolder.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
class EmptyRecommendProgramBinder(
  context: Context
) : RecyclerBinder<RecommendViewType>(context, RecommendViewType.EMPTY_RECOMMEND_PROGRAM) {

  override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = createHolder(view)

  fun createHolder(v: View): ViewHolder = ViewHolder(v)

  override fun layoutResId() = R.layout.home_recommend_empty_binder

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    //NOP
  }

  class ViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
