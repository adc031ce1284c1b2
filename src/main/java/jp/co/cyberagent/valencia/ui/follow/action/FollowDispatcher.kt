/*
 * Collects the follow screens' four stores from the AppModule and adds a page-position stream, so
 * that FollowPresenter can reach all of them through one object. The presenter writes fetched
 * lists into the stores and pushes positions into scrollSubject.
 */
package jp.co.cyberagent.valencia.ui.follow.action

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.follow.db.FollowChannelStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowProgramStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowPurchasedChannelStore
import jp.co.cyberagent.valencia.ui.follow.db.FollowUpcomingStore

class FollowDispatcher(
  provider: AppModule
) : ActionDispatcher(provider) {

  val programsStore: FollowProgramStore = provider.followProgramStore
  val upcomingStore: FollowUpcomingStore = provider.followUpcomingStore
  val channelsStore: FollowChannelStore = provider.followChannelStore
  val purchasedChannelsStore: FollowPurchasedChannelStore = provider.followPurchasedChannelStore

  /**
   * The BehaviorProcessor hands its latest position to each new subscriber. toSerialized lets
   * onNext be called from more than one thread without overlapping emissions.
   */
  val scrollSubject: FlowableProcessor<Int> = BehaviorProcessor.create<Int>().toSerialized()
}
