/*
 * A FrameLayout that inflates a layout holding an icon and a label, then fills them from XML
 * attributes. The text, textSize and iconDrawable attributes are required, and each one that is
 * missing throws IllegalStateException during construction.
 */
package jp.co.cyberagent.valencia.util.view

import android.content.Context
import android.support.v7.content.res.AppCompatResources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import kotterknife.bindView

class IconCenterButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  private val icon: ImageView by bindView(R.id.icon)
  private val textView: TextView by bindView(R.id.text)

  /**
   * The setter writes through to the label view, so it works only after inflation has added that
   * view.
   */
  var text: String? = null
    set(value) {
      field = value
      textView.text = value
    }

  init {
    // This must run before any attribute is read, since the text setter and the icon lookups need
    // the inflated child views.
    LayoutInflater.from(context).inflate(R.layout.icon_center_button, this, true)
    val array = context.obtainStyledAttributes(attrs, R.styleable.IconCenterButton)
    if (array != null) {
      text = array.getString(R.styleable.IconCenterButton_text) ?: throw IllegalStateException()
      val textSize = array.getDimensionPixelSize(R.styleable.IconCenterButton_textSize, -1)
      if (textSize == -1) throw IllegalStateException()
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
      val iconDrawable = array.getResourceId(R.styleable.IconCenterButton_iconDrawable, -1)
      if (iconDrawable == -1) throw IllegalStateException()
      icon.setImageDrawable(AppCompatResources.getDrawable(context, iconDrawable))
      // Icon size falls back to the default dimension resources, and the float result is truncated
      // by toInt.
      icon.layoutParams.width = array.getDimension(R.styleable.IconCenterButton_iconWidth, resources.getDimensionPixelSize(R.dimen.icon_center_button_default_icon_width).toFloat()).toInt()
      icon.layoutParams.height = array.getDimension(R.styleable.IconCenterButton_iconHeight, resources.getDimensionPixelSize(R.dimen.icon_center_button_default_icon_height).toFloat()).toInt()
      array.recycle()
    }
  }
}
