/*
 * A program row binder for rankings that reuses ProgramBinder's binding for the program inside a
 * RankingProgram. It swaps in the ranking layout and adds a rank number taken from the adapter
 * position.
 */
package jp.co.cyberagent.valencia.ui.ranking.binder

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.RankingProgram
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.ranking.RankingProgramView
import jp.co.cyberagent.valencia.ui.util.binder.ProgramBinder

class RankingProgramBinder(
        activity: Activity,
        rankingProgram: RankingProgram,
        onClickItem: (PlayerSharedElement) -> Unit
) : ProgramBinder<RankingProgramView.ItemType>(
        activity,
        RankingProgramView.ItemType.PROGRAM,
        rankingProgram.program,
        onClickItem
) {

    override fun layoutResId(): Int {
        return R.layout.ranking_program_binder
    }

    override fun onCreateViewHolder(itemView: View): RecyclerView.ViewHolder {
        return RankingProgramViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Common program fields are bound first; the cast below works because onCreateViewHolder
        // builds a RankingProgramViewHolder.
        super.onBindViewHolder(holder, position)

        val viewHolder = holder as RankingProgramViewHolder
        // The rank comes from the zero-based position, so position 0 shows "1"; it follows list
        // order and no field of RankingProgram.
        viewHolder.rankingText.text = (position + 1)
                .toString()
    }

    /**
     * Extends ProgramBinder.ViewHolder so the superclass binding still finds its views.
     */
    class RankingProgramViewHolder(itemView: View) : ProgramBinder.ViewHolder(itemView) {
        val rankingText: TextView by bindView(R.id.rankingText)
    }
}
