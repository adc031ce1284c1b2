/*
 * Joins action type and version with a slash, e.g. VIEW gives "view/1-21-0".
 */
package jp.co.cyberagent.valencia.data.track

fun TrackActionType.toKey(): String {
    return this.actionType + "/" + this.version
}
