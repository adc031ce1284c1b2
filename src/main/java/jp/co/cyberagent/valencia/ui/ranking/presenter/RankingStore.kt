/*
 * Exposes ranking state to readers: the accessors hand back the same processors held by
 * RankingState, so a value pushed there reaches every subscriber obtained here, while the three
 * ranking queries observe a table by screen id, subscribe on the IO scheduler and cap each emitted
 * list.
 */
package jp.co.cyberagent.valencia.ui.ranking.presenter

import android.os.Bundle

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.Observable

import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.RankingProgram
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource

class RankingStore(private val dispatcher: RankingState) : DispatcherStateSource(dispatcher) {

  fun rankingTopChannels(): BehaviorProcessor<List<Channel>> {
    return dispatcher.channelsSubject
  }

  fun currentCategory(): BehaviorProcessor<Category> {
    return dispatcher.categorySubject
  }

  fun dailyRankingViewState(): BehaviorProcessor<Bundle> {
    return dispatcher.bundleSubjectOne
  }

  fun weeklyRankingViewState(): BehaviorProcessor<Bundle> {
    return dispatcher.bundleSubjectTwo
  }

  fun monthlyRankingViewState(): BehaviorProcessor<Bundle> {
    return dispatcher.bundleSubjectThree
  }

  /**
   * Emits again whenever the table emits for this screen id; take(50) keeps at most the first 50
   * entries, so a list of 120 yields 50 and a list of 30 stays at 30.
   */
  fun getDailyRanking(screenId: String): Observable<List<RankingProgram>> {
    return dispatcher.rankingSourceOne
        .observeByScreen(screenId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .map { it.take(50) }
  }

  /**
   * Same 50-item cap as getDailyRanking.
   */
  fun getWeeklyRanking(screenId: String): Observable<List<RankingProgram>> {
    return dispatcher.rankingSourceTwo
        .observeByScreen(screenId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .map { it.take(50) }
  }

  /**
   * Same 50-item cap as getDailyRanking.
   */
  fun getMonthlyRanking(screenId: String): Observable<List<RankingProgram>> {
    return dispatcher.rankingSourceThree
        .observeByScreen(screenId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .map { it.take(50) }
  }

  companion object
}
