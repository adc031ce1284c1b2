// Stand-in for the Growthbeat SDK's Growthbeat (not served): holds the logger setting only.
package com.growthbeat

class Growthbeat private constructor() {

    var silent = false
        private set

    fun setLoggerSilent(silent: Boolean) {
        this.silent = silent
    }

    companion object {
        private val instance = Growthbeat()

        @JvmStatic
        fun getInstance(): Growthbeat = instance
    }
}
