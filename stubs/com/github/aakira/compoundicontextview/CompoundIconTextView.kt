// Stand-in for com.github.aakira:compound-icon-textview (CompoundIconTextView, not served): a TextView whose left icon is a vector drawable tinted with the icon colour.
package com.github.aakira.compoundicontextview

import android.content.Context
import android.graphics.PorterDuff
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

open class CompoundIconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    @ColorInt
    private var iconColor: Int? = null

    /** Shows the drawable on the left, keeping the other compound drawables and the icon colour. */
    fun setVectorDrawableLeft(@DrawableRes resId: Int) {
        val icon = AppCompatResources.getDrawable(context, resId)?.mutate()
        iconColor?.let { icon?.setColorFilter(it, PorterDuff.Mode.SRC_IN) }
        val current = compoundDrawables
        setCompoundDrawablesWithIntrinsicBounds(icon, current[1], current[2], current[3])
    }

    /** Tints every compound drawable now and each icon set later. */
    fun setIconColor(@ColorInt color: Int) {
        iconColor = color
        compoundDrawables.forEach { it?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN) }
    }
}
