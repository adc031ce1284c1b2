/*
 * Read-only query surface over a cast session: the connection state, plus playing, connecting and
 * loaded checks for a given content id.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast

interface CastPlaybackState {

  val castState: Int

  fun isActiveFor(contentId: String?): Boolean

  fun isPlaying(contentId: String?): Boolean

  fun isConnectingTo(contentId: String?): Boolean

  val isMediaLoaded: Boolean
}
