/*
 * Binds one cheer-history entry into a row. The row shows a sentence built from the cheered items,
 * the supporter's name and the points, followed by the formatted cheer time. The view type is a
 * generic parameter, so the same row can sit in lists keyed by different ViewType enums.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.ProjectCheerHistory
import jp.co.cyberagent.valencia.data.model.toCheerHistoryText
import jp.co.cyberagent.valencia.ui.util.date.DateUtil

class ProjectCheerHistoryBinder<V : ViewType>(context: Context, viewType: V, private val cheerHistory: ProjectCheerHistory) :
        RecyclerBinder<V>(context, viewType) {

    override fun layoutResId() = R.layout.project_cheer_history_binder

    override fun onCreateViewHolder(v: View) = CheerHistoryViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CheerHistoryViewHolder
        val user = cheerHistory.user
        // Inside with, cheeredItems and point are read from cheerHistory. A null displayName marks
        // a guest and is replaced by the guest label.
        val hisotryText = with(cheerHistory) {
            cheeredItems.toCheerHistoryText(context,
                    // ユーザ情報が存在しないゲストユーザとした処理
                    user.displayName ?: context.getString(R.string.project_supporter_guest),
                    point)
        }

        holder.historyText.text = hisotryText
        holder.cheeredAt.text = DateUtil.makeTextForMessageDate(cheerHistory.cheeredAt)
    }

    class CheerHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** 応援履歴を表示するテキストビュー  */
        val historyText: TextView by bindView(R.id.historyText)
        val cheeredAt: TextView by bindView(R.id.cheeredAt)
    }
}
