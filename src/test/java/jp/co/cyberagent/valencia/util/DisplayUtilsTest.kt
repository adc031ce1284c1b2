package jp.co.cyberagent.valencia.util

import android.view.Surface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDisplay

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application::class)
class DisplayUtilsTest {

    /** A 1920 x 1080 px display turned to landscape, the app's area given by [qualifiers]. */
    private fun landscape(qualifiers: String): DisplayPadding {
        RuntimeEnvironment.setQualifiers(qualifiers)
        Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).apply {
            setRealWidth(1920)
            setRealHeight(1080)
            setRotation(Surface.ROTATION_90)
        }
        DisplayUtils.initialize(RuntimeEnvironment.getApplication())
        return DisplayUtils.calculatePadding()
    }

    @Test
    fun theNavigationBarIsOnTheSideOfALandscapePhoneAndAtTheBottomOfATablet() {
        // A phone (1794 x 1080 px) loses 126 px of width to the bar on its right.
        assertEquals(DisplayPadding(0, 0, 126, 0), landscape("sw360dp-w598dp-h360dp-land-xxhdpi"))
        // A tablet (1920 x 954 px) loses 126 px of height to the bar at its bottom.
        assertEquals(DisplayPadding(0, 0, 0, 126), landscape("sw954dp-w1920dp-h954dp-land-mdpi"))
    }
}
