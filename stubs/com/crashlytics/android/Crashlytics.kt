// Stand-in for Crashlytics (crash reporting, not served): a Fabric kit whose core keeps logs and keys in memory.
package com.crashlytics.android

import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Fabric
import io.fabric.sdk.android.Kit

class Crashlytics : Kit() {

    val core = CrashlyticsCore()

    companion object {
        private val detached = Crashlytics()

        /**
         * The kit given to Fabric.with; before Fabric has been started with one, a kit that no
         * report ever reads.
         */
        @JvmStatic
        fun getInstance(): Crashlytics =
                Fabric.singleton?.kits?.filterIsInstance<Crashlytics>()?.firstOrNull() ?: detached
    }
}
