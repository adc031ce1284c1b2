package jp.co.cyberagent.valencia.ui.util.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.design.chip.Chip
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.GlideRequestBuilder
import jp.co.cyberagent.valencia.GlideRequestManager
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Event
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.util.extensions.ContextUtils
import java.util.regex.Pattern

private val IMAGE_PROXY_URL_PATTERN = Pattern.compile("^https://image-proxy.example/.*")

/**
 * Sets URL to the image with the specified parameters.
 *
 * This method analyzes the URL. If URL matches the image proxy, it adds
 * the specified parameters as a query.
 */
fun GlideRequestManager.loadImageUrl(
    url: String?,
    mode: Int? = null,
    quality: Int? = null,
    width: Int? = null,
    height: Int? = null
): GlideRequestBuilder<Drawable> = when {
  // The pattern is anchored with "^", so find() only matches URLs that start with the proxy
  // prefix. Any other URL, or null, is passed to Glide unchanged in the else branch.
  url != null && IMAGE_PROXY_URL_PATTERN.matcher(url).find() -> {
    val uri = Uri.parse(url)
    val uriBuilder = uri.buildUpon()

    if (width != null) {
      uriBuilder.appendQueryParameter("w", width.toString())
    }
    if (height != null) {
      uriBuilder.appendQueryParameter("h", height.toString())
    }
    if (mode != null) {
      // Only modes 0 to 3 have a name. Any other value falls back to "max".
      uriBuilder.appendQueryParameter("rf", when (mode) {
        0 -> "clip"
        1 -> "crop"
        2 -> "scale"
        3 -> "max"
        else -> "max"
      })
    }
    if (quality != null) {
      uriBuilder.appendQueryParameter("q", quality.toString())
    }

    // Query parameters already in the URL are kept; the new ones are appended after them.
    load(uriBuilder.build().toString())
  }
  else -> load(url)
}

/**
 * Sets the preferred format to load the image.
 *
 * [DecodeFormat.PREFER_ARGB_8888] is used if [preferArgb] is true, otherwise [DecodeFormat.PREFER_RGB_565].
 */
fun <T : Any> GlideRequestBuilder<T>.applyPreferredFormat(preferArgb: Boolean): GlideRequestBuilder<T> =
    if (preferArgb) format(DecodeFormat.PREFER_ARGB_8888) else format(DecodeFormat.PREFER_RGB_565)

/**
 * Sets the channel image to the width of which is calculated from the specified parameter.
 */
fun GlideRequestManager.loadSizedImage(context: Context, url: String?, sizeMode: Int) : GlideRequestBuilder<Drawable> {
  val originalImgSize = context.getChannelImageSize(sizeMode)
  // The proxy request is capped at 240 px. For example, a 300 px dimension requests a 240x240
  // image.
  val oneTenthImageSize = originalImgSize.coerceAtMost(240)

  return loadImageUrl(url,
                      width = oneTenthImageSize,
                      height = oneTenthImageSize,
                      quality = 50)
}

/**
 * Sets the specified url to this [ImageView].
 *
 * If url matches the image proxy, this method applies the proxy parameter to reduce the data traffic.
 *
 * Also, argument [crossFade] sets the animated drawable for the image with the cross fading processing.
 *
 * [onResult] receives whether it succeeds to load the image.
 */
fun String.loadImage(
    target: ImageView,
    sizeMode: Int = 2,
    crossFade: Boolean = false,
    usePlaceholder: Boolean = false,
    onResult: ((Boolean) -> Unit)? = null) {
  val requestBuilder =
      GlideApp.with(target.context)
          .loadSizedImage(target.context, this, sizeMode)
          .transforms(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.CircleCrop())
          .override(target.context.getChannelImageSize(sizeMode))

  if (crossFade) {
    requestBuilder.transition(DrawableTransitionOptions().crossFade())
  }
  if (usePlaceholder) {
    // Shows the view's current drawable while loading, so the image doesn't blank out between
    // loads.
    requestBuilder.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(target.drawable))
  }

  requestBuilder.listener(object : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
      onResult?.invoke(true)
      // Returning false lets Glide still deliver the result to the target. Returning true would
      // leave the view unchanged.
      return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
      onResult?.invoke(false)
      return false
    }
  }).into(target)

}

/**
 * Sets the specified channel url to this [ImageView].
 *
 * If url matches the image proxy, this method applies the proxy parameter to reduce the data traffic.
 *
 * Also, argument [crossFade] sets the animated drawable for the image with the cross fading processing.
 *
 * [onResult] receives whether it succeeds to load the image.
 */
fun Channel.loadChannelImage(
  target: ImageView,
  sizeMode: Int = 2,
  crossFade: Boolean = false,
  usePlaceholder: Boolean = false,
  onResult: ((Boolean) -> Unit)? = null) = imageUrl.loadImage(target, sizeMode, crossFade, usePlaceholder, onResult)

/**
 * Sets the specified project image URL to this [ImageView].
 *
 * If url matches the image proxy, this method applies http parameters for the image proxy to reduce the data traffic.
 *
 * Also, argument [crossFade] sets the animated drawable for the image with the cross fading processing.
 *
 * [onResult] receives whether it succeeds to load the image.
 */
fun Project.loadProjectImage(
  target: ImageView,
  sizeMode: Int = 2,
  crossFade: Boolean = false,
  usePlaceholder: Boolean = false,
  onResult: ((Boolean) -> Unit)? = null) = loadScaledImage(target, thumbnailUrl, sizeMode, crossFade, usePlaceholder, onResult)

/**
 * Sets the specified event image URL to this [ImageView].
 *
 * If url matches the image proxy, this method applies http parameters for the image proxy to reduce the data traffic.
 *
 * Also, argument [crossFade] sets the animated drawable for the image with the cross fading processing.
 *
 * [onResult] receives whether it succeeds to load the image.
 */
fun Event.loadEventImage(
  target: ImageView,
  sizeMode: Int = 2,
  crossFade: Boolean = false,
  usePlaceholder: Boolean = false,
  onResult: ((Boolean) -> Unit)? = null) = loadScaledImage(target, thumbnailUrl, sizeMode, crossFade, usePlaceholder, onResult)

/**
 * Sets the specified program to this [ImageView].
 *
 * Also, argument [crossFade] sets the animated drawable for the image with the cross fading processing.
 *
 * If url matches the image proxy, this method applies http parameters for the image proxy.
 */
fun Program.loadProgramThumbnail(target: ImageView, crossFade: Boolean = false) {
  val width = target.context.resources.getDimension(R.dimen.img_program_thumbnail_width).toInt()

  target.context.run {
    val requestBuilder =
        GlideApp.with(target.context)
            .loadImageUrl(
                suitableThumbnailUrl,
                quality = 50,
                width = width
            )

    if (crossFade) {
      requestBuilder.transition(DrawableTransitionOptions().crossFade())
    }

    requestBuilder
        .applyPreferredFormat(preferArgb = false)
        .skipMemoryCache(false)
        .into(target)
  }
}

/**
 * Sets the thumbnail image for the player preview with the specified parameters.
 */
fun String.loadPlayerPreview(target: ImageView, crossFade: Boolean = false) {
  target.context.run {
    val requestBuilder =
        GlideApp.with(target.context)
            .loadImageUrl(
                this@loadPlayerPreview,
                mode = 1,
                quality = 80,
                width = target.context.resources.getDimension(R.dimen.img_player_preview_width).toInt()
            )

    if (crossFade) {
      requestBuilder.transition(DrawableTransitionOptions().crossFade())
    }

    requestBuilder
        .applyPreferredFormat(preferArgb = false)
        .skipMemoryCache(false)
        .into(target)
  }
}

/**
 * Sets the thumbnail image with the specified parameters.
 */
fun String.loadThumbnail(target: ImageView) {
    GlideApp.with(target.context)
        .loadImageUrl(
            this,
            quality = 80
        ).applyPreferredFormat(preferArgb = true)
            .skipMemoryCache(false)
            .into(target)
}

/**
 * Loads the image url as [Drawable] and sets to [Chip.getChipIcon].
 */
fun String.loadChipIcon(target: Chip) {
  GlideApp.with(target.context)
      .loadImageUrl(
          this,
          quality = 80
      )
      .applyPreferredFormat(preferArgb = true)
      .skipMemoryCache(false)
      .into(object : ViewTarget<Chip, Drawable>(target) {
        // A plain ViewTarget doesn't apply the drawable itself, so it must be set as the chip icon
        // here.
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
          target.chipIcon = resource
        }
      })
}

/**
 * Modes 1, 2 and any unknown value all map to the large size. 0 maps to small and 3 to x-large.
 */
private fun Context.getChannelImageSize(sizeMode: Int): Int =
    when (sizeMode) {
      0 -> resources.getDimension(R.dimen.img_channel_small).toInt()
      1 -> resources.getDimension(R.dimen.img_channel_large).toInt()
      2 -> resources.getDimension(R.dimen.img_channel_large).toInt()
      3 -> resources.getDimension(R.dimen.img_channel_x_large).toInt()
      else -> resources.getDimension(R.dimen.img_channel_large).toInt()
    }

private fun loadScaledImage(
  view: ImageView,
  url: String?,
  sizeMode: Int,
  crossFade: Boolean,
  usePlaceholder: Boolean,
  onResult: ((Boolean) -> Unit)?) {
  // Only sizeMode 0 and 2 are accepted here. Any other value throws, including mode 1 and 3, which
  // getChannelImageSize does accept.
  val width = when (sizeMode) {
    0 -> {
      view.context.run {
        resources.getDimension(R.dimen.img_program_thumbnail_width).toInt()
      }
    }
    2 -> {
      // Capped at 960 px. On a 1080 px wide screen the width is 960.
      Math.min(960, ContextUtils.displayMetrics(view.context).widthPixels)
    }
    else -> {
      throw IllegalArgumentException()
    }
  }
  // About a 16:9 ratio. A width of 960 gives (960 / 1.78).toInt() = 539.
  val height: Int = (width.toDouble() / 1.78).toInt()

  val requestBuilder =
      GlideApp.with(view.context)
          .loadImageUrl(url, mode = 1, width = width, height = height)
          .override(width, height)
          .applyPreferredFormat(preferArgb = false)
          .skipMemoryCache(false)

  if (crossFade) {
    requestBuilder.transition(DrawableTransitionOptions().crossFade())
  }
  if (usePlaceholder) {
    requestBuilder.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(view.drawable))
  }

  requestBuilder.listener(object : RequestListener<Drawable> {
    override fun onResourceReady(
        drawable: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean): Boolean {
      onResult?.invoke(true)
      return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
      onResult?.invoke(false)
      return false
    }
  }).into(view)
}
