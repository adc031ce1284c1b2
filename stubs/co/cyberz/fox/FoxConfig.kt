// Stand-in for the F.O.X ad-measurement SDK's FoxConfig (not served): the app's measurement settings.
package co.cyberz.fox

import android.content.Context

class FoxConfig(val context: Context, val appId: Int, val appKey: String, val appSalt: String) {

    var debug = false
        private set

    fun addDebugOption(debug: Boolean): FoxConfig {
        this.debug = debug
        return this
    }
}
