/*
 * Shows the official account settings screen. The companion launcher starts it from a caller
 * activity. onCreate first injects dependencies, then makes the toolbar the action bar with a back
 * arrow, and finally places the list fragment into the container. The fragment is only added when
 * none is there yet.
 */
package jp.co.cyberagent.valencia.ui.settings.officialaccount

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import kotterknife.bindView
import dagger.android.AndroidInjection
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController

class SettingsOfficialAccountActivity : MaintenanceAwareActivity() {

    /**
     * Assigned by AndroidInjection.inject in onCreate, so it must not be read before that call
     * runs.
     */
    override lateinit var systemStore: VideoQualityController

    companion object Launcher {

        fun launch(activity: Activity?) {
            // A null activity launches nothing and fails silently.
            activity?.also {
                val intent = Intent(activity, SettingsOfficialAccountActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }

    val toolbar: Toolbar by bindView(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate makes sure injected fields are already set while the
        // superclass's onCreate runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.settings_official_account_activity)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        // Tapping the toolbar's up arrow behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val containerId = R.id.container
        // After recreation, for example rotation, the fragment manager restores the earlier
        // fragment into the container. This check keeps a second copy from being stacked on top.
        if (supportFragmentManager?.findFragmentById(containerId) == null) {
            val fragment = SettingsOfficialAccountFragment.newInstance()
            supportFragmentManager
                ?.beginTransaction()
                ?.add(containerId, fragment)
                ?.commit()
        }
    }
}
