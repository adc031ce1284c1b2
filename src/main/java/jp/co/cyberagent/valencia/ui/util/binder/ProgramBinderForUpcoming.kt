package jp.co.cyberagent.valencia.ui.util.binder

import android.content.Context
import jp.satorufujiwara.binder.ViewType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.getStartEndTimes
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.util.date.toTextForRange

/**
 * 放送予定の番組用の Binder
 */
internal class ProgramBinder<V : ViewType>(
        context: Context,
        viewType: V,
        private val program: Program,
        private val playerAction: ((PlayerSharedElement) -> Unit)?
) : ProgramContentBinder<V>(context, viewType, program, playerAction) {

    /**
     * This layout comes from the base ui module's R, not the app's R.
     */
    override fun layoutResId(): Int {
        return R.layout.content_upcoming_binder
    }

    override fun getProgram(): Program {
        return program
    }

    /**
     * playerAction may be null and is returned unchanged.
     */
    override fun getOnPlayClick(): ((PlayerSharedElement) -> Unit)? {
        return playerAction
    }

    /**
     * The text is built from the program's start and end times on each call.
     */
    override fun getTimeRangeText(): String {
        return getStartEndTimes(getProgram()).toTextForRange()
    }
}
