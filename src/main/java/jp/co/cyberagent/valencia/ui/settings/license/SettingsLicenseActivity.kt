/*
 * Shows the license and credit texts inside a full-screen scrolling scene whose decorative views
 * move and grow with the scroll position. onCreate loads both texts from raw resources and shrinks
 * the views that only appear later. After the license text's first layout pass, it places the
 * shuttle, smoke, ground and city, sizes the sky and space layers, and computes the chained layer
 * offsets. onScrollChanged reads those offsets on every scroll event and maps the scroll y,
 * through clamped linear functions, to translations and scales. Until that layout callback runs,
 * every layer offset is zero.
 */
package jp.co.cyberagent.valencia.ui.settings.license

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import kotterknife.bindView
import com.jakewharton.rxbinding2.view.globalLayouts
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.settings.license.view.CloudView
import jp.co.cyberagent.valencia.ui.settings.license.view.ObservableScrollView
import jp.co.cyberagent.valencia.ui.settings.license.view.SmokeView
import jp.co.cyberagent.valencia.ui.settings.license.view.SpaceShuttleView
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import jp.co.cyberagent.valencia.util.extensions.ViewUtils
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks

class SettingsLicenseActivity : MaintenanceAwareActivity(), ObservableScrollView.ScrollListener {

    companion object IntentBuilder {
        fun createIntent(activity: Activity): Intent = Intent(activity, SettingsLicenseActivity::class.java)
    }

    /**
     * Parallax factors multiply a scroll distance, so a smaller factor makes a view drift more
     * slowly than the content.
     */
    private val parallaxTiny = 0.1f
    private val parallaxSmall = 0.3f
    private val parallaxMedium = 0.6f
    private val parallaxLarge = 0.9f

    private val scrollView: ObservableScrollView by bindView<ObservableScrollView>(R.id.observableScrollView)
    private val backIcon: ImageView by bindView<ImageView>(R.id.backIcon)
    private val licenseText: TextView by bindView<TextView>(R.id.licenceText)
    private val creditText: TextView by bindView<TextView>(R.id.creditText)
    private val sunView: View by bindView<View>(R.id.sunView)
    private val saturnView: View by bindView<View>(R.id.saturnView)
    private val spaceShuttleView: SpaceShuttleView by bindView<SpaceShuttleView>(R.id.spaceShuttleView)
    private val smokeView: SmokeView by bindView<SmokeView>(R.id.smokeView)
    private val logoView: ImageView by bindView<ImageView>(R.id.freshLogo)
    private val cloudView1: CloudView by bindView<CloudView>(R.id.cloud1)
    private val cloudView2: CloudView by bindView<CloudView>(R.id.cloud2)
    private val cloudView3: CloudView by bindView<CloudView>(R.id.cloud3)
    private val licenseCity: ImageView by bindView<ImageView>(R.id.licenseCity)
    private val ground1: View by bindView<View>(R.id.ground1)
    private val sky1: View by bindView<View>(R.id.sky1)
    private val sky2: View by bindView<View>(R.id.sky2)
    private val sky3: View by bindView<View>(R.id.sky3)
    private val space1: View by bindView<View>(R.id.space1)
    private val space2: View by bindView<View>(R.id.space2)
    private val cloudViews = arrayListOf<CloudView>()

    /**
     * Filled from display metrics in onCreate, then used for positioning and as the divisor for
     * the logo's growth.
     */
    private var screenHeight: Float = 0.toFloat()
    private var screenWidth: Float = 0.toFloat()
    private val scaleBase: Float = 200.0f
    private val scaleRange: Float = scaleBase
    /**
     * With scaleRange at 200, fadeEnd is 700. Past that scroll y the ground and city are
     * translated by y - 700, which cancels the scroll and holds them fixed on screen.
     */
    private val fadeEnd: Float = scaleRange + 500.0f

    /**
     * Scroll positions at which each sky or space layer starts to follow the scroll. They are set
     * once in the layout callback and stay zero before it.
     */
    private var layerOffset1: Float = 0.toFloat()
    private var layerOffset2: Float = 0.toFloat()
    private var layerOffset3: Float = 0.toFloat()
    private var layerOffset4: Float = 0.toFloat()
    private var layerOffset5: Float = 0.toFloat()
    private var layerOffset6: Float = 0.toFloat()

    /**
     * The leftover scroll range is split into this many equal slices, one for each of sky1, sky2,
     * sky3, space1 and space2.
     */
    private val groundSegments = 5

    @Inject
    override lateinit var systemStore: VideoQualityController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that systemStore is set before the base class
        // can use it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_license_activity)
        // Content draws behind the status bar, so the back icon's top margin adds the status bar
        // height to the medium margin.
        ViewUtils.enterFullscreenLayout(this)

        (backIcon.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                ContextUtils.getStatusBarHeight(this) + resources.getDimensionPixelSize(R.dimen.margin_medium)

        backIcon.setOnClickListener { onBackPressed() }
        scrollView.setScrollListener(this)

        // Scroll math uses the pixel size of the whole display, not the size of this view.
        screenHeight = resources.displayMetrics.heightPixels.toFloat()
        screenWidth = resources.displayMetrics.widthPixels.toFloat()

        // These start at scale 0 and are only scaled up by onScrollChanged.
        hideView(saturnView)
        hideView(logoView)
        hideView(smokeView)

        // Both texts are read in full on the main thread during onCreate.
        licenseText.text = loadRawText(R.raw.license)
        creditText.setTextWithAutoLinks(loadRawText(R.raw.license_credit))

        // globalLayouts emits on every layout pass. firstElement keeps only the first pass, so the
        // positioning below runs once, after views have real sizes.
        val rendering = licenseText.globalLayouts()

        // Position the scenery once the license text has been laid out
        rendering.firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<Unit> {

                            spaceShuttleView.let {
                                // The shuttle sits two of its own heights above the screen bottom
                                // and one sixth of the spare width from the left. For example, on
                                // a 1080x1920 screen a 200x100 shuttle gets top 1720 and left 146.
                                val top = (screenHeight - (it.height * 2)).toInt()
                                val left = ((screenWidth - it.width) / 6).toInt()
                                (it.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                                    params.topMargin = top
                                    params.leftMargin = left
                                }

                                (smokeView.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                                    params.topMargin = top + (it.height * 4.0f / 5).toInt()
                                    // The smoke starts four fifths of the shuttle height below the
                                    // shuttle's top, 10 px further left. With the example above
                                    // that gives top 1800 and left 136.
                                    params.leftMargin = left - 10
                                }
                            }

                            // The ground's top edge is the display height minus the ground
                            // dimension, and the city sits directly on top of it.
                            val groundStart = screenHeight - resources.getDimensionPixelSize(R.dimen.license_ground_height)
                            (ground1.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                                params.topMargin = groundStart.toInt()
                            }
                            (licenseCity.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                                params.topMargin = (groundStart - licenseCity.height).toInt()
                            }

                            // This is the scroll range left after fadeEnd and one extra screen.
                            // For example, content 10000, viewport 1920, screen 1920 and fadeEnd
                            // 700 give 5460, so layerExtra is 1092.
                            val spaceStart = scrollView.getChildAt(0).let {
                                it.height - scrollView.height - screenHeight - fadeEnd
                            }
                            val layerExtra = (spaceStart / groundSegments).toInt()

                            sky1.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, layerExtra)
                            sky2.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, layerExtra)
                            sky3.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, layerExtra)
                            space1.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, layerExtra)
                            space2.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, layerExtra)

                            // Each layer starts where the previous one ends. With layerExtra 1092
                            // the offsets are 1792, 2884, 3976, 5068 and 6160, and layerOffset6 is
                            // one screen further at 8080.
                            layerOffset1 = fadeEnd + layerExtra
                            layerOffset2 = layerOffset1 + layerExtra
                            layerOffset3 = layerOffset2 + layerExtra
                            layerOffset4 = layerOffset3 + layerExtra
                            layerOffset5 = layerOffset4 + layerExtra
                            layerOffset6 = layerOffset5 + screenHeight
                        }
                )
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only on the first open.
        AppTracking.trackLicenseScreen()
    }

    override fun onScrollChanged(
            scrollView: ObservableScrollView,
            x: Int,
            y: Int,
            oldX: Int,
            oldY: Int
    ) {
        val yf = y.toFloat()
        // Horizontal drift is capped at scaleRange, so the sun and clouds stop sliding sideways
        // after 200 px of scroll.
        val yScrollP = minOf(scaleRange, yf)

        // The smoke stays at scale 0 until y = 100, then grows linearly to full size at y = 300.
        // For example, y = 200 gives 0.5.
        val scale = maxOf(0.0f, minOf(1.0f, (yf - scaleRange / 2) / scaleRange))
        smokeView.let {
            it.scaleX = scale
            it.scaleY = scale
        }

        // The sun and the three clouds use different factors and signs, so they spread apart as
        // the user scrolls.
        sunView.translationX = -yScrollP * parallaxTiny
        cloudView1.translationX = yScrollP * parallaxMedium
        cloudView2.translationX = -yScrollP * parallaxMedium
        cloudView3.translationX = -yScrollP

        val ytrans = maxOf(0f, yf - fadeEnd)
        ground1.translationY = ytrans
        licenseCity.translationY = ytrans

        smokeView.translationY = ytrans * parallaxMedium
        sunView.translationY = ytrans * parallaxTiny
        cloudView1.translationY = ytrans * parallaxLarge
        cloudView2.translationY = ytrans * parallaxMedium
        cloudView3.translationY = ytrans * parallaxSmall

        // Each layer holds still on screen once the scroll passes its own offset; before that,
        // maxOf keeps it at zero.
        sky1.translationY = maxOf(0f, yf - layerOffset1)
        cloudViews.forEach { it.translationY = maxOf(0f, yf - layerOffset1) * parallaxMedium }
        sky2.translationY = maxOf(0f, yf - layerOffset2)
        sky3.translationY = maxOf(0f, yf - layerOffset3)

        // Saturn grows from nothing to full size over 2000 px of scroll past layerOffset3.
        saturnView.scaleX = maxOf(0f, minOf(1f, (yf - layerOffset3) / 2000.0f))
        saturnView.scaleY = maxOf(0f, minOf(1f, (yf - layerOffset3) / 2000.0f))

        space1.translationY = maxOf(0f, yf - layerOffset4)
        // Once past layerOffset4, Saturn slides right at the full scroll speed.
        saturnView.translationX = maxOf(0f, yf - layerOffset4)
        space2.translationY = maxOf(0f, yf - layerOffset5)

        // The logo reaches full size one screen height of scroll past layerOffset5.
        logoView.scaleX = maxOf(0f, minOf(1f, (yf - layerOffset5) / screenHeight))
        logoView.scaleY = maxOf(0f, minOf(1f, (yf - layerOffset5) / screenHeight))

        // Past layerOffset5 the shuttle is held in place on screen while space2 passes it.
        spaceShuttleView.translationY = maxOf(0f, yf - layerOffset5)
    }

    /**
     * Setting scale to zero keeps the view in the layout but makes it invisible until
     * onScrollChanged sets a scale.
     */
    private fun hideView(view: View) {
        view.scaleX = 0.0f
        view.scaleY = 0.0f
    }

    /**
     * Reads the whole raw resource as a single string with Kotlin's default UTF-8 charset, and use
     * closes the stream even if reading fails.
     */
    private fun loadRawText(rawId: Int) =
            resources.openRawResource(rawId)
                    .bufferedReader().use { it.readText() }
}
