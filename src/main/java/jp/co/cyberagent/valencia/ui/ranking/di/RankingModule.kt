/*
 * Wires the ranking screen by hand: one RankingState built from the AppModule is handed to both
 * the RankingPresenter, which emits into it, and the RankingStore, so both must receive the same
 * instance.
 */
package jp.co.cyberagent.valencia.ui.ranking.di

import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingPresenter
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingState
import jp.co.cyberagent.valencia.ui.ranking.presenter.RankingStore

class RankingModule {

  /**
   * The method name aside, this returns the RankingState that the other two providers take as
   * their dispatcher parameter.
   */
  fun provideDispatcher(provider: AppModule): RankingState {
    return RankingState(provider)
  }

  fun provideRankingPresenter(dispatcher: RankingState,
      programRepository: ProgramRepository): RankingPresenter {
    return RankingPresenter(dispatcher, programRepository)
  }

  fun provideRankingRouter(dispatcher: RankingState): RankingStore {
    return RankingStore(dispatcher)
  }
}
