/*
 * Binds one watched-history row. The base binder draws the program, and this class adds a delete
 * button that calls the supplied callback. The row reports the PROGRAM view type and implements
 * HistoryItem, so list code can reach its program.
 */
package jp.co.cyberagent.valencia.ui.history.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.util.binder.BaseProgramBinder
import kotterknife.bindView

class HistoryProgramBinder(
        context: Context,
        program: Program,
        onClickItem: (PlayerSharedElement) -> Unit,
        private val onDeleteItem: () -> Unit)
    : BaseProgramBinder<HistoryType>(context, HistoryType.PROGRAM, program, onClickItem), HistoryItem {

    override fun layoutResId(): Int = R.layout.history_program_binder

    override fun onCreateViewHolder(itemView: View): RecyclerView.ViewHolder =
            HistoryProgramViewHolder(itemView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is set again on each bind, so a recycled holder calls this binder's
        // onDeleteItem rather than the callback of the row it showed before.
        super.onBindViewHolder(holder, position)
        (holder as HistoryProgramViewHolder).historyDeleteImageView.setOnClickListener { onDeleteItem() }
    }

    /**
     * The cast in onBindViewHolder relies on onCreateViewHolder always returning this type.
     */
    class HistoryProgramViewHolder(itemView: View)
        : BaseProgramBinder.ProgramViewHolder(itemView) {
        /**
         * bindView looks the view up lazily, on first access.
         */
        val historyDeleteImageView: ImageView by bindView(R.id.historyDeleteImageView)
    }
}
