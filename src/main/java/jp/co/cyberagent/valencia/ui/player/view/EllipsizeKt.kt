package jp.co.cyberagent.valencia.ui.player.view

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import jp.co.cyberagent.valencia.R
/**
 * Make the text ellipsize.
 *
 * @param context cannot be null. Context to use to access resources.
 */
fun CharSequence.ellipsizeToTitleWidth(context: Context): CharSequence {
    // Measures at the text_x_large size against the dialog title width. Text that fits returns
    // unchanged; longer text is cut at the end with an ellipsis.
    val resources = context.resources
    val textPaint = TextPaint().apply {
        textSize = resources.getDimension(R.dimen.text_x_large)
    }
    return TextUtils.ellipsize(this, textPaint,
            resources.getDimension(R.dimen.player_comment_report_dialog_title_ellipsize_width),
            TextUtils.TruncateAt.END)
}
