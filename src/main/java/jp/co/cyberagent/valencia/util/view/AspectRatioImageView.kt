/*
 * Measures an ImageView so that one side follows the parent's measure spec and the other is
 * derived from aspectRatio, read as width divided by height. The constructors load aspectRatio and
 * priorityDimension from XML attributes, and onMeasure reads both on every pass. A ratio of 0
 * leaves measuring to ImageView.
 */
package jp.co.cyberagent.valencia.util.view

import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import jp.co.cyberagent.valencia.R
class AspectRatioImageView : ImageView {
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  /**
   * The one- and two-argument constructors chain here, so XML attributes are read once for them;
   * the API 21 constructor reads them separately.
   */
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    readAttributes(context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView))
  }

  @TargetApi(21)
  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
    readAttributes(context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView))
  }

  var aspectRatio: Float = 0f
  var priorityDimension: Dimension = Dimension.WIDTH

  private fun readAttributes(array: TypedArray?) {
    if (array != null) {
      aspectRatio = array.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 0f)
      // The stored integer indexes Dimension.values(), so 0 selects WIDTH and 1 selects HEIGHT.
      priorityDimension = Dimension.values()[array.getInt(R.styleable.AspectRatioImageView_priority, Dimension.WIDTH.ordinal)]
      array.recycle()
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    if (aspectRatio == 0f) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      return
    }

    val width: Int
    val height: Int
    if (priorityDimension == Dimension.WIDTH) {
      width = MeasureSpec.getSize(widthMeasureSpec)
      // Example: a 300 px width with ratio 1.5 gives a height of 200. The spec mode is ignored and
      // only its size is used, and both sides are then forced to EXACTLY.
      height = (width / aspectRatio).toInt()
      super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    } else {
      height = MeasureSpec.getSize(heightMeasureSpec)
      width = (height * aspectRatio).toInt()
      super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
  }

  enum class Dimension {
    WIDTH,
    HEIGHT
  }
}
