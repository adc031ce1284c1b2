/*
 * Hosts SettingsFragment in a screen whose toolbar acts as the action bar, with the up arrow
 * behaving like back. The fragment is created only on a first launch, not when the activity is
 * recreated.
 */
package jp.co.cyberagent.valencia.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import dagger.android.AndroidInjection
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import kotterknife.bindView

class SettingsActivity : MaintenanceAwareActivity() {
    val toolbar: Toolbar by bindView(R.id.toolbar)

    override lateinit var systemStore: VideoQualityController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called ahead of super.onCreate so that systemStore is set before the parent's onCreate
        // runs.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_back)
        }
        // Tapping the up arrow runs the same path as the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        if (supportFragmentManager?.findFragmentById(R.id.container) == null) {
            val fragment = SettingsFragment.newInstance()
            val transaction = supportFragmentManager?.beginTransaction()
            // commit is asynchronous, so the fragment is attached once the transaction runs, not
            // at this line.
            transaction?.add(R.id.container, fragment)?.commit()
        }
    }

    companion object {

        /**
         * [Intent] to open this activity.
         */
        fun newIntent(activity: Activity): Intent {
            return Intent(activity, SettingsActivity::class.java)
        }
    }
}
