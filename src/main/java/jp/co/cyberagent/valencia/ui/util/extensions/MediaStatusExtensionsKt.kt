package jp.co.cyberagent.valencia.ui.util.extensions

import com.google.android.gms.cast.MediaStatus

/** Returns whether the MediaStatus is [MediaStatus.PLAYER_STATE_IDLE] or not. */
val MediaStatus.isPlayerIdle: Boolean
  get() = playerState == MediaStatus.PLAYER_STATE_IDLE

/** Returns whether the MediaStatus is [MediaStatus.PLAYER_STATE_PLAYING] or not. */
val MediaStatus.isPlayerPlaying: Boolean
  get() = playerState == MediaStatus.PLAYER_STATE_PLAYING

/** Returns whether the MediaStatus is [MediaStatus.PLAYER_STATE_PAUSED] or not. */
val MediaStatus.isPlayerPaused: Boolean
  get() = playerState == MediaStatus.PLAYER_STATE_PAUSED

/** Returns whether the playback is finished or not. */
val MediaStatus.isPlaybackFinished: Boolean
  get() = isPlayerIdle && idleReason == MediaStatus.IDLE_REASON_FINISHED
