package jp.co.cyberagent.valencia.ui.ranking.presenter

import android.os.Bundle

import io.reactivex.i.a_2
import io.reactivex.q

import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.RankingProgram
import jp.co.cyberagent.valencia.ui.app.DispatcherStateSource

/**
 * The getters return dispatcher's own subjects, not copies, so the store and the state share the
 * same instances.
 */
class RankingStore(private val dispatcher: RankingState) : DispatcherStateSource(dispatcher) {

  val channelsSubject: a_2<List<Channel>>
    get() {
      return dispatcher.channelsSubject
    }

  val categorySubject: a_2<Category>
    get() {
      return dispatcher.categorySubject
    }

  val bundleSubjectOne: a_2<Bundle>
    get() {
      return dispatcher.bundleSubjectOne
    }

  val bundleSubjectTwo: a_2<Bundle>
    get() {
      return dispatcher.bundleSubjectTwo
    }

  val bundleSubjectThree: a_2<Bundle>
    get() {
      return dispatcher.bundleSubjectThree
    }

  /**
   * Keeps at most the first 50 programs: a list of 80 becomes 50, and one of 30 stays 30.
   */
  fun loadRankingSourceOne(screenId: String): q<List<RankingProgram>> {
    return dispatcher.rankingSourceOne
        .observeByScreen(screenId)
        .subscribeOn(io.reactivex.j.a_2.b())
        .map { it.take(50) }
  }

  /**
   * Same 50-item cap as loadRankingSourceOne.
   */
  fun loadRankingSourceTwo(screenId: String): q<List<RankingProgram>> {
    return dispatcher.rankingSourceTwo
        .observeByScreen(screenId)
        .subscribeOn(io.reactivex.j.a_2.b())
        .map { it.take(50) }
  }

  /**
   * Same 50-item cap as loadRankingSourceOne.
   */
  fun loadRankingSourceThree(screenId: String): q<List<RankingProgram>> {
    return dispatcher.rankingSourceThree
        .observeByScreen(screenId)
        .subscribeOn(io.reactivex.j.a_2.b())
        .map { it.take(50) }
  }

  companion object
}
