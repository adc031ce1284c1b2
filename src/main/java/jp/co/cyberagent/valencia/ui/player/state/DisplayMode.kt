/*
 * Names three display modes; their order fixes the ordinals 0 to 2.
 */
package jp.co.cyberagent.valencia.ui.player.state

enum class DisplayMode {
  IN_FEED,
  THUMBNAIL,
  PICK_UP
}
