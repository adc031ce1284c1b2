/*
 * Dagger module for the follow screen: a FollowDispatcher is built from AppModule, then handed
 * both to FollowPresenter, together with the following, program and purchase repositories, and to
 * FollowFeedActions.
 */
package jp.co.cyberagent.valencia.ui.follow.factory

import dagger.Module
import dagger.Provides
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.follow.action.FollowDispatcher
import jp.co.cyberagent.valencia.ui.follow.action.FollowFeedActions
import jp.co.cyberagent.valencia.ui.follow.action.FollowPresenter

@Module
class FollowModule {
    /**
     * This provider has no scope annotation, so Dagger runs it for every request, and the
     * presenter and the feed actions each get their own FollowDispatcher.
     */
    @Provides
    fun provideDispatcher(provider: AppModule): FollowDispatcher {
        return FollowDispatcher(provider)
    }

    @Provides
    fun provideFollowPresenter(
            dispatcher: FollowDispatcher,
            followingsRepository: FollowingRepository,
            programRepository: ProgramRepository,
            purchaseRepository: PurchaseRepository): FollowPresenter {
        return FollowPresenter(dispatcher,
                followingsRepository,
                programRepository,
                purchaseRepository)
    }

    @Provides
    fun provideListDispatcher(dispatcher: FollowDispatcher): FollowFeedActions {
        return FollowFeedActions(dispatcher)
    }
}
