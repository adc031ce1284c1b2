/*
 * Shows one pickup banner image that opens the banner's link through the deep linker and records a
 * carousel click when tapped. The order of calls matters: bind must run before the view is
 * attached, because attaching loads the image from the stored banner. Detaching clears the image
 * load through the Glide request manager created at construction. deepLinkAction must be assigned
 * before the first tap, since the click listener reads it.
 */
package jp.co.cyberagent.valencia.ui.discover

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import kotterknife.bindView
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.GlideRequestManager
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.PickupBanner
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.util.extensions.loadPlayerPreview
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener

class PickupBannerView : FrameLayout {

  private val bannerImageView: ImageView by bindView(R.id.bannerImageView)

  lateinit var deepLinkAction: AppDeepLinkerImpl

  private lateinit var pickupBanner: PickupBanner

  private val glide: GlideRequestManager

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * The layout is inflated into this view here, so the bindView lookup of bannerImageView finds
   * its child.
   */
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    LayoutInflater.from(context).inflate(R.layout.discover_pickup_banner_view, this, true)
    glide = GlideApp.with(context)
  }

  fun bind(pickupBanner: PickupBanner) {
    this.pickupBanner = pickupBanner

    // Each bind replaces the listener, so taps always act on the latest banner passed in.
    bannerImageView.setThrottledClickListener {
      deepLinkAction.appDeepLink(context, pickupBanner.hrefUrl)
      AppTracking.trackCarouselClick(pickupBanner)
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Throws if bind has not run, because pickupBanner is lateinit.
    pickupBanner.bannerImageUrl.loadPlayerPreview(bannerImageView)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()

    glide.clear(bannerImageView)
  }
}
