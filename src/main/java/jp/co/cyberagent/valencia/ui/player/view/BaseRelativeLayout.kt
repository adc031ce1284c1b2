/*
 * Abstract RelativeLayout base for player overlays. The one- and two-argument constructors chain
 * down to the three-argument one, passing null attributes and zero default style. The
 * Lollipop-only constructor also passes a style resource through.
 */
package jp.co.cyberagent.valencia.ui.player.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.RelativeLayout

abstract class BaseRelativeLayout : RelativeLayout, PlayerOverlay {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
}
