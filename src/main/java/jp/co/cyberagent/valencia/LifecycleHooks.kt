/*
 * Factory for the app's lifecycle hook and activity lifecycle callbacks; each call returns a new
 * instance.
 */
package jp.co.cyberagent.valencia

import android.app.Application

import kotlin.jvm.JvmStatic

object LifecycleHooks {

    @JvmStatic
    fun createHooks(): AppLifecycleHook {
        return ThirdPartyInitializer()
    }

    @JvmStatic
    fun createActivityCallbacks(): Application.ActivityLifecycleCallbacks {
        return ActivityCallbacks()
    }

}
