/*
 * Lists the objects a component exposes to code that holds only this interface. Each val compiles
 * to a getter that Dagger implements as a provision method returning the bound instance. The types
 * are given by class with no qualifiers, so each needs exactly one binding in the implementing
 * component.
 */
package jp.co.cyberagent.valencia.di

import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams
import jp.co.cyberagent.valencia.ui.app.category.CategoryLoader
import jp.co.cyberagent.valencia.ui.app.category.CategoryStore
import jp.co.cyberagent.valencia.ui.app.cheer.CheerPresenter
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintRecorder
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter

interface ExposedComponent {
    /**
     * Named appRepository but typed AppModule, which DatabaseModule.provideAppState builds from
     * the database, the JSON converter and AppComponent. Because that binding is reusable,
     * repeated reads may or may not return the same object.
     */
    val appRepository: AppModule
    val modelUpdateDispatcher: ModelUpdateDispatcher
    val playbackController: PlaybackController
    val playbackStreams: PlaybackStreams
    val categoryLoader: CategoryLoader
    val categoryStore: CategoryStore
    val cheerPresenter: CheerPresenter
    val appDeepLinkerImpl: AppDeepLinkerImpl
    val deepLinkStreams: DeepLinkStreams
    val dialogLauncherImpl: DialogLauncherImpl
    val reviewDialogHandler: ReviewDialogHandler
    val followAction: FollowAction
    val footPrintRecorder: FootPrintRecorder
    val castPlayer: CastPlayer
    val castStatusPresenter: CastStatusPresenter
    val programPlayerPresenter: ProgramPlayerPresenter
    val playerBinding: PlayerBinding
    val accountPresenter: AccountPresenter
}
