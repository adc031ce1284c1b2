/*
 * Binds an upcoming-program row in history, with the UPCOMING view type, a delete button wired to
 * the supplied callback, and HistoryItem access to its program. Unlike the program row, it
 * overrides the time range text, building it from the program's start and end times through
 * ApiDtoMapper and then formatting that range.
 */
package jp.co.cyberagent.valencia.ui.history.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.util.binder.BaseProgramBinder
import jp.co.cyberagent.valencia.ui.util.date.toTextForRange
import kotterknife.bindView

class UpcomingProgramBinder(
        context: Context,
        program: Program,
        onClickItem: (PlayerSharedElement) -> Unit,
        private val onDeleteItem: () -> Unit) :
        BaseProgramBinder<HistoryType>(context, HistoryType.UPCOMING, program, onClickItem),
        HistoryItem {
    override fun layoutResId() = R.layout.history_upcoming_binder

    override fun onCreateViewHolder(v: View) =
            UpcomingViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Setting the listener on every bind keeps a recycled holder tied to this binder's
        // onDeleteItem.
        super.onBindViewHolder(holder, position)
        (holder as UpcomingViewHolder).historyDeleteImageView.setOnClickListener { onDeleteItem() }
    }

    /**
     * The cast in onBindViewHolder relies on onCreateViewHolder always returning this type.
     */
    class UpcomingViewHolder(v: View) : BaseProgramBinder.ProgramViewHolder(v) {
        val historyDeleteImageView: ImageView by bindView(R.id.historyDeleteImageView)
    }

    override fun getTimeRangeText(): String =
        ApiDtoMapper.getStartEndTimes(program).toTextForRange()
}
