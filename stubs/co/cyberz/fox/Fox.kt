// Stand-in for the F.O.X ad-measurement SDK's Fox (not served): install tracking finishes at once on this machine (there is no measurement server) and events are kept in memory.
package co.cyberz.fox

import co.cyberz.fox.service.FoxEvent

object Fox {

    @JvmField
    val AUTOMATOR = Automator()

    val events = mutableListOf<FoxEvent>()

    @JvmStatic
    fun trackEvent(event: FoxEvent) {
        synchronized(events) { events.add(event) }
    }

    class Automator internal constructor() {
        var config: FoxConfig? = null
            private set

        fun init(config: FoxConfig): Automator {
            this.config = config
            return this
        }

        fun startTrack(option: FoxTrackOption) {
            checkNotNull(config) { "Fox.AUTOMATOR.init must be called before startTrack" }
            option.listener?.onComplete()
        }
    }
}
