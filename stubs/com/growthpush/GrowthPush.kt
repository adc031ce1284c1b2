// Stand-in for the GrowthPush SDK's GrowthPush (push service, not served): keeps its settings, tags and events in memory; talks to no server.
package com.growthpush

import android.content.Context
import com.growthpush.model.Environment

class GrowthPush private constructor() {

    var applicationId: String? = null
        private set
    var environment: Environment? = null
        private set
    var senderId: String? = null
        private set
    val tags = mutableMapOf<String, String>()
    val events = mutableListOf<String>()
    private var token: String? = null

    fun initialize(context: Context, applicationId: String, credentialId: String, environment: Environment): GrowthPush {
        this.applicationId = applicationId
        this.environment = environment
        return this
    }

    fun requestRegistrationId(senderId: String): GrowthPush {
        this.senderId = senderId
        token = token ?: java.util.UUID.randomUUID().toString()
        return this
    }

    /** The device token, null until requestRegistrationId has run. */
    fun getToken(context: Context): String? = token

    fun trackEvent(name: String) {
        synchronized(events) { events.add(name) }
    }

    fun setTag(name: String, value: String) {
        synchronized(tags) { tags[name] = value }
    }

    companion object {
        private val instance = GrowthPush()

        @JvmStatic
        fun getInstance(): GrowthPush = instance
    }
}
