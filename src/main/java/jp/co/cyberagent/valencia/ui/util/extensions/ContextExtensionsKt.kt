/*
 * Answers questions about the running app and device from any Context: whether either background
 * player service is running, and whether picture-in-picture is available.
 */
package jp.co.cyberagent.valencia.ui.util.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundAudioPlayerService
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayerService
import jp.co.cyberagent.valencia.util.extensions.isServiceRunning

val Context.isBackgroundPlayerServiceRunning: Boolean
  get() = isServiceRunning(BackgroundPlayerService::class.java)

val Context.isBackgroundAudioPlayerServiceRunning: Boolean
  get() = isServiceRunning(BackgroundAudioPlayerService::class.java)

/**
 * Checks the API level first, so the feature lookup runs only on O and later.
 */
val Context.isPictureInPictureSupported: Boolean
  get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
      packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
