/*
 * Behaves as RecommendProgramBinder in every respect except the view type
 * LANDSCAPE_RECOMMEND_PROGRAM and the landscape layout. The injector, the program and both click
 * callbacks pass unchanged to the parent constructor.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import android.content.Context
import dagger.MembersInjector
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.channel.event.LoadChannelEvent
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent

class LandscapeRecommendProgramBinder(
  context: Context,
  injector: MembersInjector<InfeedPresenterFactory>,
  program: Program,
  onClickItem: (LoadProgramEvent) -> Unit,
  onClickChannel: (LoadChannelEvent) -> Unit
) : RecommendProgramBinder(
    context, injector, RecommendViewType.LANDSCAPE_RECOMMEND_PROGRAM, program, onClickItem, onClickChannel) {

  override fun layoutResId() = R.layout.home_landscape_recommend_binder

}
