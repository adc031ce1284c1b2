/*
 * Contract for work run when the Application is created and terminated.
 */
package jp.co.cyberagent.valencia

import android.app.Application

interface AppLifecycleHook {
    fun onCreateApp(application: Application)
    fun onTerminateApp(application: Application)
}
