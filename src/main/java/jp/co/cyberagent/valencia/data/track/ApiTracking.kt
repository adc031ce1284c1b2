/*
 * Holds one tracking record as mutable, nullable fields that all default to null; TrackService
 * posts it alone or in a list.
 */
package jp.co.cyberagent.valencia.data.track

/**
 * Array equality here is by reference.
 */
data class ApiTracking(
    var action_type: String? = null,
    var ad_id: String? = null,
    var application_username: String? = null,
    var as_user_id: String? = null,
    var categories: Array<String>? = null,
    var contents: Map<String, Any?>? = null,
    var device_id: String? = null,
    var device_model: String? = null,
    var os: String? = null,
    var os_version: String? = null,
    var schema: String? = null,
    var time: String? = null,
    var url: String? = null,
    var user_id: String? = null,
    var user_status: String? = null
)
