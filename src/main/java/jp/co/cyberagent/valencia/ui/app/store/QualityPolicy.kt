/*
 * Maps the user's video settings, eco mode, connection type and device capability to a
 * VideoQualityClass. createDeviceProfile builds the DeviceLimitation that selectQualityClass falls
 * back on when the setting is none of LOW, STANDARD or HIGH.
 */
package jp.co.cyberagent.valencia.ui.app.store

import android.os.Build
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality

object QualityPolicy {
    const val VERSION_TARGET = "4.5.2"

    fun selectQualityClass(
        setting: SettingsVideoQuality, isEcoEnabled: Boolean, isWifi: Boolean,
        deviceLimitation: DeviceLimitation
    ): VideoQualityClass {
        // Eco mode off wifi overrides every setting, while on wifi eco has no effect here. For
        // example, HIGH with eco on over mobile gives CLASS_240P.
        return if (isEcoEnabled && !isWifi) {
            VideoQualityClass.CLASS_240P
        } else if (setting == SettingsVideoQuality.LOW) {
            VideoQualityClass.CLASS_240P
        } else if (setting == SettingsVideoQuality.STANDARD) {
            VideoQualityClass.CLASS_360P
        } else if (setting == SettingsVideoQuality.HIGH) {
            VideoQualityClass.CLASS_1080P
        } else if (isWifi) {
            deviceLimitation.wifi
        } else {
            deviceLimitation.mobile
        }
    }

    /**
     * Off wifi the result is always false; on wifi it is the setting as given.
     */
    fun isEcoAllowedOnWifi(setting: Boolean, isWifi: Boolean) = if (!isWifi) {
        false
    } else {
        setting
    }

    fun createDeviceProfile(sdkInt: Int, density: Float) =
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            DeviceLimitation(VideoQualityClass.CLASS_360P, VideoQualityClass.CLASS_360P)
        } else if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
            DeviceLimitation(VideoQualityClass.CLASS_360P, VideoQualityClass.CLASS_480P)
        } else if (density < 1.75) {
            DeviceLimitation(VideoQualityClass.CLASS_360P, VideoQualityClass.CLASS_480P)
        } else if (density < 2.5) {
            DeviceLimitation(VideoQualityClass.CLASS_360P, VideoQualityClass.CLASS_720P)
        } else {
            DeviceLimitation(VideoQualityClass.CLASS_480P, VideoQualityClass.CLASS_1080P)
        }
}
