/*
 * Binds one upcoming-program row for the channel section under the CHANNEL_UPCOMING view type.
 * BaseProgramBinder binds the shared program views first. Then the on-air text is rewritten as an
 * upcoming date followed by a time range.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.util.binder.BaseProgramBinder
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeRange
import jp.co.cyberagent.valencia.ui.util.date.toTextForUpcomingDate

/**
 * これからのタイムテーブル
 */
class ChannelUpcomingBinder(context: Context,
                            program: Program,
                            private val onClickItem: ((PlayerSharedElement) -> Unit)?)
    : BaseProgramBinder<ViewSectionType>(context, ViewSectionType.CHANNEL_UPCOMING, program, onClickItem) {

    /**
     * Returns the constructor values that were also passed to BaseProgramBinder.
     */
    override val program = program

    /**
     * Exposes the same nullable callback that was handed to the base constructor.
     */
    override val onPlayClick = onClickItem

    override fun layoutResId() = R.layout
            .player_channel_upcoming_binder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base bind runs first, so the on-air text set below is the final value of that view,
        // after any value the base may write.
        super.onBindViewHolder(holder, position)
        // Throws ClassCastException if the holder is not the base binder's ProgramViewHolder.
        val viewHolder = holder as BaseProgramBinder.ProgramViewHolder

        val startEndTimes = ApiDtoMapper.getStartEndTimes(program)
        // The string resource takes two arguments, both from the same start/end pair: the upcoming
        // date text first, then the time range.
        viewHolder.onairTimeText.text = context.getString(R.string.player_binder_upcoming_duration,
                startEndTimes.toTextForUpcomingDate().toUpcomingDateText(), startEndTimes.toTextForTimeRange())
    }
}
