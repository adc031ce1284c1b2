/*
 * Lists what the main component exposes to other code. Dagger matches each member by its return
 * type and never by its name, so two members of one type hand out one binding and, with
 * MainModule's @Singleton providers, one instance. A type not provided in MainModule must come
 * from a provision of FeatureMainComponent or an @Inject constructor, or the component does not
 * compile.
 */
package jp.co.cyberagent.valencia.ui.main.injection

import android.app.Application
import com.google.gson.Gson
import jp.co.cyberagent.valencia.data.comment.CommentSocket
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository
import jp.co.cyberagent.valencia.data.mapper.EventRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore
import jp.co.cyberagent.valencia.ui.app.footprint.FootPrintRecorder
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastStatusPresenter
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackStreams
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl

interface MainDependencies {
    /**
     * This is the same MainActionsImpl as projectStore(), from provideMainActions.
     */
    val eventComponent: MainActionsImpl
    /**
     * This is the same MainOutputsImpl as screenStore(), from provideMainOutputs.
     */
    val searchComponent: MainOutputsImpl
    /**
     * This is the same PlasmaClient as apiService(), built once per component by
     * provideChannelService.
     */
    val apiComponent: PlasmaClient
    // The provisions PlayerInjectorImpl reads. Their names are the player component's, their types
    // are the ones the player's injectors set (XInjector.setDependency picks its overload by type).
    fun playerStore(): ProgramPlayerPresenter
    fun playerAction(): PlayerBinding
    /**
     * screenStore() and projectStore() give the read and write sides of the same MainDispatcher
     * streams.
     */
    fun screenStore(): MainOutputsImpl
    fun projectStore(): MainActionsImpl
    fun overlayStore(): AccountStreams
    fun playbackStore(): CastPlayer
    fun playbackAction(): CastStatusPresenter
    fun userStore(): FollowAction
    fun programStore(): DialogLauncherImpl
    fun commentStore(): AppDeepLinkerImpl
    fun adStore(): VideoQualityController
    fun announceStore(): CheerErrorMapper
    fun followStore(): FollowingStore
    fun inputStore(): ReviewDialogHandler
    fun layoutStore(): DeepLinkStreams
    fun layoutAction(): FootPrintRecorder
    fun navigationStore(): PlaybackController
    fun orientationStore(): PlaybackStreams
    fun orientationAction(): SettingsManager
    fun overlayCommentStore(): SnsFollowActions
    fun overlayCommentAction(): SnsStatusSource
    fun apiService(): PlasmaClient
    fun dispatcher(): Gson
    fun playerRepository(): AdRequestRepository
    /**
     * The AppModule returned here is the type provideMainDispatcher takes to build MainDispatcher.
     */
    fun applicationContext(): AppModule
    fun preferences(): Application
    fun userRepository(): CommentSocket
    fun programRepository(): CommentsRepository
    fun channelRepository(): EventRepository
    fun commentRepository(): ModelUpdateDispatcher
    /**
     * ProgramRepository is the type MainActionsImpl receives and calls flushTrackings on in
     * release; it is not scoped in MainModule.
     */
    fun tracker(): ProgramRepository
    fun itemRepository(): ProjectRepository
    fun followRepository(): QuestionnaireRepository
    fun adRepository(): TopicCommentRepository
}
