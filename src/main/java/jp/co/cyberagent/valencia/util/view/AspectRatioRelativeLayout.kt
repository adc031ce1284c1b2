/*
 * Gives a RelativeLayout the same aspect-ratio measuring as the image view. When aspectRatio is
 * non-zero, the priority side's size comes from its measure spec, the other side is computed from
 * it, and both are passed to RelativeLayout as EXACTLY specs.
 */
package jp.co.cyberagent.valencia.util.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.RelativeLayout
import jp.co.cyberagent.valencia.R
open class AspectRatioRelativeLayout : RelativeLayout {
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    var array: TypedArray? = null
    try {
      // The finally block recycles the TypedArray even if reading an attribute throws.
      array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioRelativeLayout, defStyleAttr, 0)
      aspectRatio = array.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 0f)
      priorityDimension = AspectRatioRelativeLayout.Dimension.values()[array.getInt(R.styleable.AspectRatioImageView_priority, AspectRatioRelativeLayout.Dimension.WIDTH.ordinal)]
    } finally {
      array?.recycle()
    }
  }

  enum class Dimension {
    WIDTH,
    HEIGHT
  }

  var aspectRatio: Float = 0f
  /**
   * These are plain properties, so changing them after layout takes effect only at the next
   * measure pass.
   */
  var priorityDimension: Dimension = Dimension.WIDTH

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    if (aspectRatio == 0f) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      return
    }

    val width: Int
    val height: Int
    if (priorityDimension == AspectRatioRelativeLayout.Dimension.WIDTH) {
      width = MeasureSpec.getSize(widthMeasureSpec)
      height = (width / aspectRatio).toInt()
      super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    } else {
      height = MeasureSpec.getSize(heightMeasureSpec)
      // Height priority multiplies instead: a 200 px height with ratio 1.5 gives a 300 px width,
      // truncated toward zero by toInt.
      width = (height * aspectRatio).toInt()
      super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
  }
}
