/*
 * Blocks use of the app behind a single screen whose OK button opens the store listing, and asks
 * systemAction to sync version state each time the screen is resumed. Injection runs before
 * super.onCreate, so the overridden systemStore is already set when the base class's onCreate
 * runs.
 */
package jp.co.cyberagent.valencia.ui.misc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import kotterknife.bindView
import dagger.android.AndroidInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.util.ExternalIntents

class ForcedUpdateActivity : MaintenanceAwareActivity() {

  @Inject
  lateinit var systemAction: SettingsManager
  @Inject
  override lateinit var systemStore: VideoQualityController

  private val okButton: Button by bindView(R.id.okButton)

  override fun onCreate(savedInstanceState: Bundle?) {
    AndroidInjection.inject(this)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.forced_update_activity)

    okButton.setOnClickListener {
      openStore()
    }
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, including the return from the store listing.
    systemAction.syncVersionState()
  }

  fun openStore() {
    ExternalIntents.openStoreListing(this)
  }

  companion object {
    /**
     * Clearing the task leaves this as the only activity, so Back cannot reach earlier screens.
     */
    fun createIntent(context: Context): Intent = Intent(context, ForcedUpdateActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
  }
}
