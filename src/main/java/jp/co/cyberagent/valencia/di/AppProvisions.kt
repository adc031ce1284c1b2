/*
 * Lists the component's provision methods. Each one hands out the binding Dagger has for its
 * return type, so code holding the component, for example through ValenciaApp.getAppComponent, can
 * fetch repositories, presenters, stores, network clients and SDK objects without field injection.
 * Dagger checks at compile time that every listed type has a binding in AppComponent's modules, so
 * adding a getter for an unbound type fails the build.
 */
package jp.co.cyberagent.valencia.di

import android.app.Application
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.gson.Gson
import jp.co.cyberagent.valencia.AppLifecycleHook
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory
import jp.co.cyberagent.valencia.data.mapper.AccountRepository
import jp.co.cyberagent.valencia.data.mapper.AdRequestRepository
import jp.co.cyberagent.valencia.data.mapper.CategoryRepository
import jp.co.cyberagent.valencia.data.mapper.ChannelRepository
import jp.co.cyberagent.valencia.data.mapper.CheerRepository
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository
import jp.co.cyberagent.valencia.data.mapper.EventRepository
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository
import jp.co.cyberagent.valencia.data.mapper.MessageRepository
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository
import jp.co.cyberagent.valencia.data.mapper.PickupRepository
import jp.co.cyberagent.valencia.data.mapper.ProgramRepository
import jp.co.cyberagent.valencia.data.mapper.ProjectRepository
import jp.co.cyberagent.valencia.data.mapper.PurchaseRepository
import jp.co.cyberagent.valencia.data.mapper.QuestionnaireRepository
import jp.co.cyberagent.valencia.data.mapper.SearchRepository
import jp.co.cyberagent.valencia.data.mapper.TagRepository
import jp.co.cyberagent.valencia.data.mapper.TopicCommentRepository
import jp.co.cyberagent.valencia.data.comment.CommentSocket
import jp.co.cyberagent.valencia.data.track.TrackRepository
import jp.co.cyberagent.valencia.ui.app.AppComponent as UiAppComponent
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.account.UserSessionPresenter
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository
import okhttp3.OkHttpClient

interface AppProvisions {

  /**
   * Repository getters return whatever scope each binding declares; an unscoped binding yields a
   * new object per call.
   */
  fun provideProgramRepository(): ProgramRepository
  fun provideProjectRepository(): ProjectRepository
  fun providePurchaseRepository(): PurchaseRepository
  fun provideQuestionnaireRepository(): QuestionnaireRepository
  fun provideSearchRepository(): SearchRepository
  fun provideTagRepository(): TagRepository
  fun provideTopicCommentRepository(): TopicCommentRepository
  fun provideAccountRepository(): AccountRepository
  fun provideCheerErrorMapper(): CheerErrorMapper
  fun provideCurrencyPresenter(): CurrencyPresenter
  fun provideCurrencyViewModel(): CurrencyViewModel
  fun provideFollowingStore(): FollowingStore
  fun provideSnsFollowActions(): SnsFollowActions
  fun provideSnsStatusSource(): SnsStatusSource
  /**
   * SettingsManager and VideoQualityController are the types ValenciaApp injects as systemAction
   * and systemStore; these getters reach the same bindings.
   */
  fun provideSystemAction(): SettingsManager
  fun provideSystemStore(): VideoQualityController
  /**
   * UserSessionPresenter is the type ValenciaApp calls observeAccessToken and syncCommentSetting
   * on at startup.
   */
  fun provideUserAction(): UserSessionPresenter
  fun provideAccountStreams(): AccountStreams
  fun provideTrackRepository(): TrackRepository
  fun provideGrowthBeatRepository(): GrowthBeatRepository
  /**
   * Both lifecycle getters expose the hook and callbacks ValenciaApp registers at the end of
   * onCreate.
   */
  fun provideAppLifecycleCallbacks(): AppLifecycleHook
  fun provideActivityLifecycleCallbacks(): Application.ActivityLifecycleCallbacks
  fun provideGoogleAnalytics(): GoogleAnalytics
  fun provideOkHttpClient(): OkHttpClient
  /**
   * Returns the instance given to AppComponent.Builder.bindApplication, which is the ValenciaApp
   * itself.
   */
  fun provideApplication(): Application
  fun provideSquareupBus(): com.squareup.sqlbrite2.SqlBrite
  fun provideJsonConverter(): JsonConverter
  /**
   * UiAppComponent is the ui.app AppComponent, renamed on import to avoid clashing with this
   * package's AppComponent; UiModule supplies it as a RepositoryRegistry.
   */
  fun provideUiAppComponent(): UiAppComponent
  fun provideGrpcChannelFactory(): GrpcChannelFactory
  fun provideCommentSocket(): CommentSocket
  /**
   * AccessTokenHolder is also what ValenciaApp passes to AnalyticsTracker.initialize.
   */
  fun provideTokenHolder(): AccessTokenHolder
  fun provideGson(): Gson
  fun provideAdRequestRepository(): AdRequestRepository
  fun provideCategoryRepository(): CategoryRepository
  fun provideChannelRepository(): ChannelRepository
  fun provideCheerRepository(): CheerRepository
  fun provideCommentsRepository(): CommentsRepository
  fun provideFollowingRepository(): FollowingRepository
  fun provideEventRepository(): EventRepository
  fun provideFootPrintRepository(): FootPrintRepository
  fun provideMessageRepository(): MessageRepository
  fun provideNotificationRepository(): NotificationRepository
  fun provideOnetimePasswordRepository(): OnetimePasswordRepository
  fun providePickupRepository(): PickupRepository
}
