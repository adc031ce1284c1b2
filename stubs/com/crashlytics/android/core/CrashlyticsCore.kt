// Stand-in for Crashlytics' CrashlyticsCore (crash reporting, not served): keeps logs, keys and the user id in memory; sends nothing.
package com.crashlytics.android.core

class CrashlyticsCore {

    val logs = mutableListOf<String>()
    val keys = mutableMapOf<String, String>()
    val exceptions = mutableListOf<Throwable>()
    var userId: String? = null
        private set

    fun log(message: String?) {
        synchronized(logs) { logs.add(message ?: "null") }
    }

    fun log(priority: Int, tag: String?, message: String?) = log("$priority/$tag $message")

    fun logException(throwable: Throwable) {
        synchronized(exceptions) { exceptions.add(throwable) }
    }

    fun setString(key: String, value: String?) {
        synchronized(keys) { keys[key] = value ?: "" }
    }

    fun setUserIdentifier(identifier: String?) {
        userId = identifier
    }
}
