/*
 * Holds the shared reactive state for the ranking screens: processors for top channels, the
 * current category and three view-state bundles, plus the daily, weekly and monthly ranking tables
 * taken from the provider at construction, all read by RankingStore.
 */
package jp.co.cyberagent.valencia.ui.ranking.presenter

import android.os.Bundle

import io.reactivex.processors.BehaviorProcessor

import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.app.ActionDispatcher
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.ranking.store.DailyRankingTable
import jp.co.cyberagent.valencia.ui.ranking.store.MonthlyRankingTable
import jp.co.cyberagent.valencia.ui.ranking.store.WeeklyRankingTable

class RankingState(provider: AppModule) : ActionDispatcher(
  provider = provider
) {

  val channelsSubject: BehaviorProcessor<List<Channel>> = BehaviorProcessor.create()

  val categorySubject: BehaviorProcessor<Category> = BehaviorProcessor.create()

  /**
   * These three start with an empty Bundle, so a new subscriber gets a value at once; the channel
   * and category processors have no default and emit nothing until first given one.
   */
  val bundleSubjectOne: BehaviorProcessor<Bundle> = BehaviorProcessor.createDefault(Bundle())
  val bundleSubjectTwo: BehaviorProcessor<Bundle> = BehaviorProcessor.createDefault(Bundle())
  val bundleSubjectThree: BehaviorProcessor<Bundle> = BehaviorProcessor.createDefault(Bundle())

  val rankingSourceOne: DailyRankingTable = provider.dailyRankingTable

  val rankingSourceTwo: WeeklyRankingTable = provider.weeklyRankingTable

  val rankingSourceThree: MonthlyRankingTable = provider.monthlyRankingTable
}
