/*
 * Dialog with a rounded-corner background on Lollipop and later and a plain white color before
 * that. Its width is resized to the screen each time a content view is set.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.content.Context
import android.os.Build
import android.support.v7.app.AppCompatDialog
import android.view.View
import jp.co.cyberagent.valencia.R
class RoundedCornerDialog(context: Context) : AppCompatDialog(context) {

    init {
        // Window without a title bar
        supportRequestWindowFeature(1)

        window!!.setBackgroundDrawableResource(
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> R.drawable.bg_dialog_rounded_corners
                    else -> R.color.primary_white
                }
        )
    }

    /**
     * Only this View overload triggers the resizing.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)

        DialogWindowSizer.setDialogWidth(this)
    }
}
