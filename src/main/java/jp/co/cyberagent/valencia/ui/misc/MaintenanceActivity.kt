/*
 * Keeps the user on a maintenance screen with links to the staff Twitter account and the blog
 * until systemStore's health stream emits. On that emission it resets account state through
 * userAction and restarts from the launch screen in a fresh task. Each resume subscribes to the
 * stream first and only then calls systemAction.notifyRefreshDone.
 */
package jp.co.cyberagent.valencia.ui.misc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import kotterknife.bindView
import com.uber.autodispose.AutoDispose
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity
import jp.co.cyberagent.valencia.ui.util.ExternalIntents

class MaintenanceActivity : MaintenanceAwareActivity() {

  @Inject
  lateinit var systemAction: SettingsManager
  @Inject
  override lateinit var systemStore: VideoQualityController
  @Inject
  lateinit var userAction: AccountPresenter

  private val twitterButton: Button by bindView(R.id.twitterButton)

  private val owndButton: Button by bindView(R.id.owndButton)

  override fun onCreate(savedInstanceState: Bundle?) {
    AndroidInjection.inject(this)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.maintenance_activity)

    twitterButton.setOnClickListener { _ ->
      ExternalIntents.openStaffTwitter(this)
    }
    owndButton.setOnClickListener { _ ->
      ExternalIntents.openBlog(this)
    }
  }

  /**
   * Subscribing again on every resume means a health emission that comes after the user returns
   * from Twitter or the blog still restarts the app.
   */
  override fun onResume() {
    super.onResume()

    // Restart the app from the launch screen once the health check emits.
    systemStore.health()
        .observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.with(this).forFlowable())
        .subscribe {
          // The reset runs before the restart, so it is done before LaunchActivity is created.
          userAction.notifyReset()
          // Clearing the task also removes this screen, so Back from the launch screen cannot
          // return to maintenance.
          startActivity(
              LaunchActivity.createIntent(this)
                  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
          )
        }
    // The check starts once the result is subscribed: a fast answer would otherwise be lost.
    systemAction.notifyRefreshDone()
  }

  companion object {
    /**
     * Like the forced-update screen, this replaces the whole back stack, so the user cannot
     * navigate around maintenance.
     */
    fun createIntent(context: Context): Intent = Intent(context, MaintenanceActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
  }
}
