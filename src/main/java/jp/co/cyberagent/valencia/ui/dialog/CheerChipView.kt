/*
 * Chip wrapper view that inflates its own layout into itself, shows a count as the chip text, and
 * wires an item's image and close action onto the chip. Set count after construction; bind can be
 * called again to rebind.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.content.Context
import android.support.design.chip.Chip
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CheerItem
import jp.co.cyberagent.valencia.ui.util.extensions.loadChipIcon
import kotterknife.bindView

class CheerChipView(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        RelativeLayout(context, attrs, defStyleAttr) {

    // Looks up the chip view by id on first access.
    val chip: Chip by bindView(R.id.chip)

    init {
        LayoutInflater.from(context).inflate(R.layout.cheer_chip_view, this, true)
    }

    /**
     * Each assignment also writes the number into the chip text, so 3 shows "3".
     */
    var count: Int = 0
        set(value) {
            field = value
            chip.text = value.toString()
        }

    constructor(context: Context) : this(context, null, 0)

    fun bind(cheerItem: CheerItem, closeClickListener: View.OnClickListener) {
        cheerItem.imageUrl.loadChipIcon(chip)
        chip.setOnCloseIconClickListener(closeClickListener)
    }
}
