/*
 * Immutable snapshot of a cast session that combines the optional media status, the remote media
 * info and the cast state. It answers CastPlaybackState queries for a content id. Every query
 * reads only these three values, so a changed status needs a new instance. equals and hashCode
 * compare all three values, and toString renders the states by constant name for logging.
 */
package jp.co.cyberagent.valencia.ui.app.googlecast

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastState
import jp.co.cyberagent.valencia.ui.util.extensions.isPlaybackFinished
import jp.co.cyberagent.valencia.ui.util.extensions.isPlayerIdle
import jp.co.cyberagent.valencia.ui.util.extensions.isPlayerPlaying
import jp.co.cyberagent.valencia.util.Optional

class RemotePlaybackState(
    private val mediaStatus: Optional<MediaStatus>,
    private val mediaInfo: RemoteMediaInfo,
    override val castState: Int
) : CastPlaybackState {
  /**
   * Playing means the content id matches and a status exists whose player state is neither unknown
   * nor idle, so paused and buffering also count.
   */
  override fun isPlaying(contentId: String?): Boolean {
    if (matchesContentId(contentId)) {
      val status = mediaStatus.getOrNull()
      return status != null &&
          status.playerState != MediaStatus.PLAYER_STATE_UNKNOWN &&
          !status.isPlayerIdle
    }
    return false
  }

  /**
   * Returns false when there is no MediaInfo or its contentId is null, even if the argument is
   * null too.
   */
  fun matchesContentId(contentId: String?): Boolean {
    val info = mediaInfo.mediaInfo
    return info?.contentId?.equals(contentId) ?: false
  }

  /**
   * True only when a status exists and its isPlaybackFinished extension reports true; a missing
   * status gives false.
   */
  override val isMediaLoaded: Boolean
    get() {
      val status = mediaStatus.getOrNull()
      return status?.isPlaybackFinished ?: false
    }

  val isConnected: Boolean
    get() = castState == CastState.CONNECTED

  /**
   * Because && binds tighter than ||, this reads as connected AND (playing OR (loaded AND
   * matching) OR connecting). For example, a connected session with a finished status for another
   * content id gives false, unless the asked id is the one being connected to.
   */
  override fun isActiveFor(contentId: String?): Boolean {
    return isConnected &&
        (isPlaying(contentId) ||
            isMediaLoaded &&
            matchesContentId(contentId) ||
            isConnectingTo(contentId))
  }

  /**
   * A null contentId never matches, because the connecting url must be non-null first.
   */
  override fun isConnectingTo(contentId: String?): Boolean {
    return mediaInfo.connectingStreamUrl != null &&
        mediaInfo.connectingStreamUrl == contentId
  }

  override fun toString(): String {
    val info = mediaInfo.mediaInfo
    return "mediaStatus={playerState=" +
        playerStateName() +
        ", " +
        "idleReason=" +
        idleReasonName() +
        "}, " +
        "mediaInfo.contentId=" +
        info?.contentId +
        ", " +
        "castState=" +
        castStateName()
  }

  private fun castStateName(): String {
    return when (castState) {
      CastState.NO_DEVICES_AVAILABLE -> "NO_DEVICES_AVAILABLE"
      CastState.NOT_CONNECTED -> "NOT_CONNECTED"
      CastState.CONNECTING -> "CONNECTING"
      CastState.CONNECTED -> "CONNECTED"
      else -> "NO_DEVICES_AVAILABLE"
    }
  }

  private fun playerStateName(): String {
    return when (mediaStatus.getOrNull()?.playerState) {
      MediaStatus.PLAYER_STATE_UNKNOWN -> "PLAYER_STATE_UNKNOWN"
      MediaStatus.PLAYER_STATE_IDLE -> "PLAYER_STATE_IDLE"
      MediaStatus.PLAYER_STATE_PLAYING -> "PLAYER_STATE_PLAYING"
      MediaStatus.PLAYER_STATE_PAUSED -> "PLAYER_STATE_PAUSED"
      MediaStatus.PLAYER_STATE_BUFFERING -> "PLAYER_STATE_BUFFERING"
      null -> "null"
      else -> "UNEXPECTED_PLAYER_STATE"
    }
  }

  private fun idleReasonName(): String {
    return when (mediaStatus.getOrNull()?.idleReason) {
      MediaStatus.IDLE_REASON_NONE -> "IDLE_REASON_NONE"
      MediaStatus.IDLE_REASON_FINISHED -> "IDLE_REASON_FINISHED"
      MediaStatus.IDLE_REASON_CANCELED -> "IDLE_REASON_CANCELED"
      MediaStatus.IDLE_REASON_INTERRUPTED -> "IDLE_REASON_INTERRUPTED"
      MediaStatus.IDLE_REASON_ERROR -> "IDLE_REASON_ERROR"
      null -> "null"
      else -> "UNEXPECTED_IDLE_REASON"
    }
  }

  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other !is RemotePlaybackState -> false
      else -> mediaStatus == other.mediaStatus &&
          mediaInfo == other.mediaInfo &&
          castState == other.castState
    }
  }

  /**
   * Combines the same three fields as equals using the multiplier 31, so equal snapshots always
   * hash alike.
   */
  override fun hashCode(): Int {
    return (mediaStatus.hashCode() * 31 + mediaInfo.hashCode()) * 31 + castState
  }
}
