/*
 * Implements the lifecycle callbacks so that only resume and pause do work, each handing the
 * activity to a logging helper. The other five callbacks are left empty because the interface
 * requires them.
 */
package jp.co.cyberagent.valencia

import android.app.Activity
import android.app.Application
import android.os.Bundle
import jp.co.cyberagent.valencia.ui.util.logPause
import jp.co.cyberagent.valencia.ui.util.logResume

/**
 * Registered by ValenciaApp for every activity: records the latest resumed and paused activity in
 * the crash log.
 */
class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Runs each time any activity of the registered application is resumed.
     */
    override fun onActivityResumed(activity: Activity) {
        logResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        logPause(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
