/*
 * Pairs the stream url being connected to with the loaded MediaInfo, and gives them value equality
 * so two snapshots can be compared.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast

import com.google.android.gms.cast.MediaInfo

class RemoteMediaInfo(
    val connectingStreamUrl: String?,
    val mediaInfo: MediaInfo?
) {

  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other !is RemoteMediaInfo -> false
      else -> connectingStreamUrl == other.connectingStreamUrl && mediaInfo == other.mediaInfo
    }
  }

  /**
   * Uses the same two fields as equals, with null counting as 0, so when both are null the result
   * is 0.
   */
  override fun hashCode(): Int {
    return (connectingStreamUrl?.hashCode() ?: 0) * 31 + (mediaInfo?.hashCode() ?: 0)
  }

  override fun toString(): String {
    return "RemoteMediaInfo(connectingStreamUrl=$connectingStreamUrl, mediaInfo=$mediaInfo)"
  }
}
