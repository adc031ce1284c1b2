/*
 * Adds the static recommended-programs section title row under RECOMMEND_PROGRAM_TITLE. The layout
 * supplies all content, so binding sets nothing.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import jp.co.cyberagent.valencia.R
import jp.satorufujiwara.binder.recycler.RecyclerBinder

/**
 * おすすめ番組のセクションタイトル
 */
internal class RecommendProgramTitleBinder(context: Context)
    : RecyclerBinder<ViewSectionType>(context, ViewSectionType.RECOMMEND_PROGRAM_TITLE) {

    override fun layoutResId() = R.layout.player_section_title_binder

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast only checks the holder type and throws for a holder built by another binder.
        holder as ViewHolder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
