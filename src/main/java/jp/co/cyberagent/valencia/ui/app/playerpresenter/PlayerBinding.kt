/*
 * Supplies PlayerDependencies from the application module: the player state is the module's
 * playerSubjects, the navigator is the module itself, and each binding owns its own
 * CompositeDisposable.
 */
package jp.co.cyberagent.valencia.ui.app.playerpresenter

import android.app.Application
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerState

class PlayerBinding(
        val appProvider: AppModule,
        override val application: Application) : PlayerDependencies {

    override val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Read once at construction, so streams keeps returning this same object for the binding's
     * lifetime.
     */
    val subjects = appProvider.playerSubjects

    override val streams: PlayerState
        get() = subjects

    override val navigator: AppComponent
        get() = appProvider


}
