/*
 * Pixel padding for each screen edge, as produced by DisplayUtils.
 */
package jp.co.cyberagent.valencia.util

data class DisplayPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
