/*
 * Routes a tapped notification or a VIEW intent through the deep link handler, then forwards the
 * resolved target once both a deep link result and an access token value have arrived. onCreate
 * subscribes to the deep link result and error streams before handing the incoming intent to
 * AppDeepLinkerImpl. With a token present, the resolved intent is started as it is; otherwise it
 * goes through LaunchActivity. A deep link error falls back to the plain launch screen, and an
 * intent with neither notification data nor a VIEW action just finishes.
 */
package jp.co.cyberagent.valencia.ui.dispatch

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.TaskStackBuilder
import com.uber.autodispose.AutoDispose
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.Flowables
import javax.inject.Inject
import jp.co.cyberagent.valencia.data.model.NotificationData
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.deeplink.DeepLinkStreams
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkProgram
import jp.co.cyberagent.valencia.ui.app.playback.PlaybackController
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity
import jp.co.cyberagent.valencia.ui.player.state.ControlMode

class DispatchActivity : MaintenanceAwareActivity() {
  // Only errors raised by the deep link action are relevant here
  private object DeepLinkActionFilter : Predicate<ErrorEvent> {
    override fun test(it: ErrorEvent): Boolean {
      return it.action is AppDeepLinkerImpl
    }
  }

  companion object {
    /**
     * Builds the intent with its parent back stack. notifyId serves as the request code, so each
     * notification id gets its own PendingIntent, while a repeated id has its extras replaced
     * through FLAG_UPDATE_CURRENT.
     */
    fun makeIntent(context: Context, notificationData: NotificationData): PendingIntent {
      val starter = Intent(context, DispatchActivity::class.java)
      starter.putExtra("key_notification_data", notificationData)
      return TaskStackBuilder.create(context)
          .addNextIntentWithParentStack(starter)
          .getPendingIntent(notificationData.notifyId, PendingIntent.FLAG_UPDATE_CURRENT)!!
    }
  }

  @Inject override lateinit var systemStore: VideoQualityController
  @Inject lateinit var accountPresenter: AccountPresenter
  @Inject lateinit var userStore: AccountStreams
  @Inject lateinit var deepLinkStore: DeepLinkStreams
  @Inject lateinit var deepLinkAction: AppDeepLinkerImpl
  @Inject lateinit var playerAction: ProgramPlayerPresenter
  @Inject lateinit var backgroundPlayerServiceAction: PlaybackController

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate, so systemStore and the other fields are set before the
    // base class starts.
    AndroidInjection.inject(this)
    super.onCreate(savedInstanceState)

    // firstOrError keeps only the first deep link result, and combineLatest holds it until the
    // token subject has also emitted.
    Flowables.combineLatest(
        deepLinkStore.deepLinkIntents().firstOrError().toFlowable(),
        userStore.accessTokenSubject)
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(this).forFlowable())
        .subscribe { (intent, accessToken) ->
          backgroundPlayerServiceAction.stopBackgroundPlayers()
          // A program link was handed to the player already (before this intent): closing the player would close it.
          if (intent !is DeepLinkProgram) playerAction.launch(ControlMode.Hidden)
          when {
            // With a token the resolved intent is started directly; without one it is wrapped so
            // that LaunchActivity handles it.
            accessToken.isPresent -> {
              startActivity(intent.intent)
              finish()
            }
            else -> {
              launchFromIntent(intent.intent)
              finish()
            }
          }
        }

    // Only the first error raised by the deep link action triggers the fallback, which passes null
    // and so opens the plain launch intent.
    deepLinkStore
        .errors()
        .filter(DeepLinkActionFilter)
        .firstElement()
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(this).forMaybe())
        .subscribe { launchFromIntent(null) }

    // Notification data is checked before the VIEW action. Returning leaves the activity open
    // until one of the subscriptions above finishes it.
    intent.getParcelableExtra<NotificationData>("key_notification_data")?.run {
      deepLinkAction.handleNotification(this@DispatchActivity, this)
      return
    }
    if (Intent.ACTION_VIEW == intent.action) {
      deepLinkAction.handleIntent(this@DispatchActivity, intent)
      return
    }
    // Neither case applies, so there is nothing to dispatch.
    finish()
  }

  // Falls back to the plain launch intent when there is no intent to forward
  private fun launchFromIntent(intent: Intent?) {
    val launchIntent = intent?.let { LaunchActivity.createIntentWithDeepLink(this, it) }
          ?: LaunchActivity.createIntent(this)
    startActivity(launchIntent)
    // Zero animation resources suppress the transition into the launch screen.
    overridePendingTransition(0, 0)
    finish()
  }
}
