/*
 * Loads ranking data from ProgramRepository and pushes the results into the subjects and sources
 * held by a RankingState, so observers of that state see updates without being called. Daily,
 * weekly and monthly lists each have their own source (One, Two, Three). A first load replaces a
 * screen's list, while later pages are inserted. Every program is tagged with a tracking meta
 * built from the category code and the period before it is stored. Errors go to the state's
 * onError with a retry callback.
 */
package jp.co.cyberagent.valencia.ui.ranking.presenter

import android.os.Bundle
import io.reactivex.disposables.Disposable
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.RankingProgram
import jp.co.cyberagent.valencia.data.model.TrackingMeta

class RankingPresenter(
    private val dispatcher: RankingState,
    private val programRepository: ProgramRepository) {

  /**
   * Only emits the category; no load starts here.
   */
  fun publishCategory(category: Category) {
    dispatcher.categorySubject.onNext(category)
  }

  /**
   * Maps top rankings to channels through ChannelExtractor. On error, the retry reruns this whole
   * method. The subscription is not returned, so it cannot be cancelled by the caller.
   */
  fun loadChannels() {
    programRepository
        .getTopRankings()
        .map(ChannelExtractor)
        .subscribe({ channels ->
          dispatcher.channelsSubject.onNext(channels)
        }, { throwable ->
          dispatcher.onError(this, throwable, errorListener = { loadChannels() })
        })
  }

  companion object

  /**
   * Starts three independent requests that may finish in any order; each one fills only its own
   * source.
   */
  fun loadAllRankings(screenId: String, category: Category?) {
    loadDailyRanking(screenId, category)
    loadWeeklyRanking(screenId, category)
    loadMonthlyRanking(screenId, category)
  }

  // The programs are stored as received; their tracking meta is set on them beforehand.
  fun loadDailyRanking(screenId: String, category: Category?): Disposable = programRepository
      .getDailyRankings(
          25,
          0,
          categoryId = category?.id)
      .subscribe({ response ->
        dispatcher.rankingSourceOne.replaceForScreen(screenId, response.data.also {
          // map is called only for its side effect and its result list is dropped. The in-place
          // change to each program is what replaceForScreen receives. A category with code anime
          // gives ranking-anime-daily, and a null category gives ranking--daily.
          response.data.map {
            it.program.attribute.trackingMeta = TrackingMeta(
                "ranking-${category?.code ?: ""}-daily")
          }
        })
        // When the result is empty, the screen is also notified explicitly after the replace.
        if (response.data.isEmpty()) {
          dispatcher.rankingSourceOne.notifyScreenChanged(screenId)
        }
      }, { throwable ->
        dispatcher.onError(this, throwable, errorListener = { loadAllRankings(screenId, category) })
      })

  /**
   * Same flow as the daily load but with the weekly endpoint and rankingSourceTwo. The second
   * argument is the page, which is 0 here. A failure retries all three periods, not just the
   * weekly one.
   */
  fun loadWeeklyRanking(screenId: String, category: Category?): Disposable = programRepository
      .getWeeklyRankings(
          25,
          0,
          categoryId = category?.id)
      .subscribe({ response ->
        dispatcher.rankingSourceTwo.replaceForScreen(screenId, response.data.also {
          response.data.map {
            it.program.attribute.trackingMeta = TrackingMeta("ranking-${category?.code ?: ""}-weekly")
          }
        })
        // Empty weekly results also trigger an explicit screen notice.
        if (response.data.isEmpty()) {
          dispatcher.rankingSourceTwo.notifyScreenChanged(screenId)
        }
      }, { throwable ->
        dispatcher.onError(this, throwable, errorListener = { loadAllRankings(screenId, category) })
      })

  /**
   * Monthly counterpart using rankingSourceThree and a -monthly tag. As with the other first-page
   * loads, a failure reloads all three periods.
   */
  fun loadMonthlyRanking(screenId: String, category: Category?): Disposable = programRepository
      .getMonthlyRankings(
          25,
          0,
          categoryId = category?.id)
      .subscribe({ response ->
        dispatcher.rankingSourceThree.replaceForScreen(screenId, response.data.also {
          response.data.map {
            it.program.attribute.trackingMeta = TrackingMeta("ranking-${category?.code ?: ""}-monthly")
          }
        })
        if (response.data.isEmpty()) {
          dispatcher.rankingSourceThree.notifyScreenChanged(screenId)
        }
      }, { throwable ->
        dispatcher.onError(this, throwable, errorListener = { loadAllRankings(screenId, category) })
      })

  /**
   * Fetches the given page and inserts it into rankingSourceOne instead of replacing the list. An
   * empty page sends no screen notice. A failure retries only this page with the same arguments.
   */
  fun loadDailyPage(screenId: String, page: Int, category: Category?): Disposable = programRepository
      .getDailyRankings(
          25,
          page,
          categoryId = category?.id)
      .subscribe({ response ->
        dispatcher.rankingSourceOne.insertForScreen(screenId, response.data.also {
          response.data.map {
            it.program.attribute.trackingMeta = TrackingMeta("ranking-${category?.code ?: ""}-daily")
          }
        })
      }, { throwable ->
        dispatcher.onError(this, throwable, errorListener = { loadDailyPage(screenId, page, category) })
      })

  /**
   * Weekly paging into rankingSourceTwo, with the same insert and retry behaviour as
   * loadDailyPage.
   */
  fun loadWeeklyPage(screenId: String, page: Int, category: Category?): Disposable = programRepository
      .getWeeklyRankings(
          25,
          page,
          categoryId = category?.id)
      .subscribe({ response ->
        dispatcher.rankingSourceTwo.insertForScreen(screenId, response.data.also {
          response.data.map {
            it.program.attribute.trackingMeta = TrackingMeta("ranking-${category?.code ?: ""}-weekly")
          }
        })
      }, { throwable ->
        dispatcher.onError(this, throwable, errorListener = { loadWeeklyPage(screenId, page, category) })
      })

  /**
   * Monthly paging into rankingSourceThree. Only this page is retried on failure.
   */
  fun loadMonthlyPage(screenId: String, page: Int, category: Category?): Disposable = programRepository
      .getMonthlyRankings(
          25,
          page,
          categoryId = category?.id)
      .subscribe({ response ->
        dispatcher.rankingSourceThree.insertForScreen(screenId, response.data.also {
          response.data.map {
            it.program.attribute.trackingMeta = TrackingMeta("ranking-${category?.code ?: ""}-monthly")
          }
        })
      }, { throwable ->
        dispatcher.onError(this, throwable, errorListener = { loadMonthlyPage(screenId, page, category) })
      })

  /**
   * Forwards a saved Bundle for the daily list. The weekly and monthly variants below use subjects
   * Two and Three.
   */
  fun emitDailyState(state: Bundle) {
    dispatcher.bundleSubjectOne.onNext(state)
  }

  fun emitWeeklyState(state: Bundle) {
    dispatcher.bundleSubjectTwo.onNext(state)
  }

  fun emitMonthlyState(state: Bundle) {
    dispatcher.bundleSubjectThree.onNext(state)
  }

  // Collects the channels of the ranked programs, skipping programs without one.
  private object ChannelExtractor : io.reactivex.functions.Function<List<RankingProgram>, List<Channel>> {
    /**
     * The ranking order is kept, and a channel that appears for several programs stays in the list
     * once per program.
     */
    override fun apply(t: List<RankingProgram>): List<Channel> {
      return t.map { it.program.channel }.filterNotNull()
    }
  }
}
