/*
 * Maps each ad display mode to its lowercase status string.
 */
package jp.co.cyberagent.valencia.ui.app

enum class AdDisplayMode(val statusString: String) {
    NORMAL("normal"),
    FULL("fullscreen"),
    MINI("mini"),
    INFEED("infeed"),
    UNKNOWN("unknown");
}
