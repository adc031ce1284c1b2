package jp.co.cyberagent.valencia.ui.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CheerItem
import jp.co.cyberagent.valencia.ui.util.extensions.loadImage
import java.text.NumberFormat

/**
 * One cheer item of the cheer panel: its image, its name and its price in coins.
 */
class CheerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val imageView = ImageView(context)
    private val nameText = TextView(context)
    private val coinText = TextView(context)

    /** Setting an item shows it; null leaves the view as it was. */
    var cheerItem: CheerItem? = null
        set(value) {
            field = value
            value ?: return
            value.imageUrl.loadImage(imageView)
            nameText.text = value.name
            coinText.text = NumberFormat.getNumberInstance().format(value.coin)
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = resources.getDimensionPixelSize(R.dimen.thumbnail_small_width)
        addView(imageView, LayoutParams(size, size))
        addView(nameText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(coinText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
