/*
 * Marks a timed stream entry as program content or an ad.
 */
package jp.co.cyberagent.valencia.data.model

enum class VideoMetadataType {
    PROGRAM, AD
}
