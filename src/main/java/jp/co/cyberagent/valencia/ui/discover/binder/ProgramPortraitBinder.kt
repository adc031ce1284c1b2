/*
 * Specializes FeedProgramBinder for portrait program rows by fixing the item type to
 * FEED_PROGRAM_PORTRAIT and supplying the portrait layout, while passing every other constructor
 * argument through unchanged.
 */
package jp.co.cyberagent.valencia.ui.discover.binder

import android.content.Context
import android.view.View
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.channel.event.LoadChannelEvent
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent

class ProgramPortraitBinder(
    context: Context,
    injector: dagger.MembersInjector<InfeedPresenterFactory>,
    program: Program,
    onClickItem: (LoadProgramEvent) -> Unit,
    onClickChannel: (LoadChannelEvent) -> Unit,
    onClickTag: (String, View) -> Unit
) : FeedProgramBinder(
    context,
    injector,
    FeedItemType.FEED_PROGRAM_PORTRAIT,
    program,
    onClickItem,
    onClickChannel,
    onClickTag
) {
    /**
     * Paired with FEED_PROGRAM_PORTRAIT above, so change both together to keep layout and item
     * type matched.
     */
    override fun layoutResId(): Int = R.layout.portrait_feed_binder
}
