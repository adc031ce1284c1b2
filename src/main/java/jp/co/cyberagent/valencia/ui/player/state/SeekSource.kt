/*
 * Tags a seek with one of three sources, in ordinals 0 to 2.
 */
package jp.co.cyberagent.valencia.ui.player.state

enum class SeekSource {
  SEEK,
  SCROLL,
  PROGRESS
}
