/*
 * Maps each SettingsVideoQuality to its localized label, which the dialog launcher uses to build
 * its quality choice lists.
 */
package jp.co.cyberagent.valencia.ui.dialog.launcher

import android.content.Context
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality

/**
 * The when lists every constant without an else, so a new constant will not compile here until it
 * has a label; HIGH_ONLY_WIFI reads the auto string.
 */
fun Context.getQualityLabel(quality: SettingsVideoQuality): String = with(resources) {
    when (quality) {
        SettingsVideoQuality.HIGH_ONLY_WIFI -> {
            getString(R.string.settings_video_quality_auto)
        }
        SettingsVideoQuality.HIGH -> {
            getString(R.string.settings_video_quality_high)
        }
        SettingsVideoQuality.STANDARD -> {
            getString(R.string.settings_video_quality_standard)
        }
        SettingsVideoQuality.LOW -> {
            getString(R.string.settings_video_quality_low)
        }
    }
}
