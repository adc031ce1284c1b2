/*
 * Combines a flag with a video quality setting but returns the quality as given; the Boolean never
 * changes the result.
 */
package jp.co.cyberagent.valencia.ui.main

import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality

class VideoQualitySelector : io.reactivex.functions.BiFunction<Boolean, SettingsVideoQuality, SettingsVideoQuality>
{
  override fun apply(fallback: Boolean, videoQuality: SettingsVideoQuality): SettingsVideoQuality
      = videoQuality
}
