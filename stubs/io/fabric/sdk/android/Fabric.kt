// Stand-in for Fabric (io.fabric.sdk.android, not served): records the kits started; reports nothing.
package io.fabric.sdk.android

import android.content.Context

class Fabric private constructor(val context: Context, val kits: List<Kit>) {

    companion object {
        @JvmStatic
        var singleton: Fabric? = null
            private set

        @JvmStatic
        fun with(context: Context, vararg kits: Kit): Fabric =
                Fabric(context, kits.toList()).also { singleton = it }
    }
}
