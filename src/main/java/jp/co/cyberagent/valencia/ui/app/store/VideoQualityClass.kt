/*
 * Quality tiers, each with a bitrate cap; CLASS_1080P caps at Int.MAX_VALUE.
 */
package jp.co.cyberagent.valencia.ui.app.store

enum class VideoQualityClass(val limitBitrate: Long) {
    CLASS_1080P(Int.MAX_VALUE.toLong()),
    CLASS_720P(2_800_000),
    CLASS_480P(1_800_000),
    CLASS_360P(1_100_000),
    CLASS_240P(500_000)
}
