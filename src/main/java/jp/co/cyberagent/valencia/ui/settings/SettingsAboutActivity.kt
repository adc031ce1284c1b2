/*
 * Hosts SettingsAboutFragment under a toolbar with an up arrow. onCreate injects dependencies,
 * inflates the layout and wires the toolbar, then adds the fragment only when the container is
 * empty.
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

/**
 * Activity that contains [SettingsAboutFragment].
 */
class SettingsAboutActivity : MaintenanceAwareActivity() {

    val toolbar: Toolbar by bindView(R.id.toolbar)

    override lateinit var systemStore: VideoQualityController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the injected systemStore is set before the
        // base class's onCreate runs.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_about_activity)

        // The toolbar view is looked up from the inflated layout, so this must follow
        // setContentView.
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_back)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // After recreation the fragment manager restores the earlier fragment into the container,
        // so this check prevents adding a second copy.
        if (supportFragmentManager?.findFragmentById(R.id.container) == null) {
            val fragment = SettingsAboutFragment.newInstance()
            val transaction = supportFragmentManager?.beginTransaction()
            transaction?.add(R.id.container, fragment)?.commit()
        }
    }

    companion object {

        /**
         * [Intent] to open this activity.
         */
        fun createIntent(activity: Activity): Intent {
            return Intent(activity, SettingsAboutActivity::class.java)
        }
    }
}
