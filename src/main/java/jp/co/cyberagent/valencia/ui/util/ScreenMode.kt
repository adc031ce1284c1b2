/*
 * Classifies an activity's current display mode from the platform checks its API level supports.
 */
package jp.co.cyberagent.valencia.ui.util

import android.app.Activity
import android.os.Build

enum class ScreenMode {
    FULL,
    SPLIT,
    PICTURE_IN_PICTURE;

    val isSplit: Boolean get() = this == SPLIT
    val isPictureInPicture: Boolean get() = this == PICTURE_IN_PICTURE
    val isSplitOrPictureInPicture: Boolean get() = this == SPLIT || this == PICTURE_IN_PICTURE

    companion object {
        /**
         * Picture-in-picture is tested first, so it wins when both modes report true; older API
         * levels skip the calls and fall through to FULL.
         */
        fun fromActivity(activity: Activity): ScreenMode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode) {
                    PICTURE_IN_PICTURE
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode) {
                    SPLIT
                } else {
                    FULL
                }
    }
}
