/*
 * Adds setTutorialShown to the inherited follow logic. It writes the following-tutorial flag into
 * the same preference that FollowingStore reads through withLatestFrom.
 */
package jp.co.cyberagent.valencia.ui.app.follow

import android.app.Application
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository
import jp.co.cyberagent.valencia.data.prefs.prefsFollowingsTutorialShowed
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher

class FollowAction(provider: AppModule,
                   private val app: Application,
                   repository: FollowingRepository,
                   dispatcherAction: ModelUpdateDispatcher) : BaseFollowAction(provider, app, repository, dispatcherAction) {
    fun setTutorialShown(shown: Boolean) {
        app.prefsFollowingsTutorialShowed().set(shown)
    }
}
