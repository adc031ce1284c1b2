/*
 * Supplies the portrait variant of the recommended-program row by passing all of its arguments
 * unchanged to RecommendProgramBinder, along with the PORTRAIT_RECOMMEND_PROGRAM view type.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import android.content.Context
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.channel.event.LoadChannelEvent
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent

internal class PortraitRecommendProgramBinder(
  context: Context,
  injector: dagger.MembersInjector<InfeedPresenterFactory>,
  program: Program,
  onClickItem: (LoadProgramEvent) -> Unit,
  onClickChannel: (LoadChannelEvent) -> Unit
) : RecommendProgramBinder(context, injector, RecommendViewType.PORTRAIT_RECOMMEND_PROGRAM, program, onClickItem, onClickChannel) {

  // layout resource of this item
  override fun layoutResId(): Int = R.layout.home_portrait_recommend_binder
}
