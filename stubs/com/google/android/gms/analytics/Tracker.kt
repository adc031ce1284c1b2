// Stand-in for Google Analytics' Tracker (play-services-analytics, not served): keeps its fields and the hits sent, in memory.
package com.google.android.gms.analytics

import java.util.UUID

class Tracker internal constructor(trackingId: String) {

    private val fields = mutableMapOf("&tid" to trackingId, "&cid" to UUID.randomUUID().toString())

    /** Hits sent through this tracker, each merged with the tracker's fields at send time. */
    val sentHits = mutableListOf<Map<String, String>>()

    var advertisingIdCollection = false
        private set

    fun set(key: String, value: String?) {
        if (value == null) fields.remove(key) else fields[key] = value
    }

    fun get(key: String): String? = fields[key]

    fun setScreenName(screenName: String?) = set("&cd", screenName)

    fun enableAdvertisingIdCollection(enabled: Boolean) {
        advertisingIdCollection = enabled
    }

    fun send(params: Map<String, String>) {
        synchronized(sentHits) { sentHits.add(fields + params) }
    }
}
