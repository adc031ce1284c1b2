/*
 * Implements a checkable button with an icon and text that swaps its icon, icon color, text, text
 * color and background between an off look and an on look. Both looks are read from styled XML
 * attributes at construction, and a color state list overrides the separate off/on colors. The
 * public properties can replace them later. A click flips the state through toggle. Toggle
 * reapplies the look in setChecked and then reports the new state to onCheckedChange.
 */
package jp.co.cyberagent.valencia.util.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.Checkable
import com.github.aakira.compoundicontextview.CompoundIconTextView
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.util.ClickThrottle

class ToggleIconButton(context: Context, attrs: AttributeSet?, defStyle: Int) : CompoundIconTextView(context, attrs, defStyle), Checkable {
    companion object {
        /**
         * This state set picks the checked color out of a color state list, while an empty set
         * picks the default entry.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

        /** The drawable state that marks a checked view, for views that merge it in themselves. */
        fun getCheckedState(): IntArray = CHECKED_STATE_SET
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var onCheckedChange: ((checked: Boolean) -> Unit)? = null

    /**
     * The toggle and the base click handling both run inside the block handed to
     * ClickThrottle.throttle, and its result is returned.
     */
    override fun performClick(): Boolean {
        return ClickThrottle.throttle {
            toggle()
            super.performClick()
        }
    }

    /**
     * A null field leaves that part of the look unchanged. Text and background are the exception:
     * they are always assigned, so a null value clears them.
     */
    var iconResourceOff: Int? = null
    var iconColorOff: Int? = null
    var textOff: String? = null
    var textColorOff: Int? = null
    var backgroundDrawableOff: Drawable? = null
    var iconResourceOn: Int? = null
    var iconColorOn: Int? = null
    var textOn: String? = null
    var textColorOn: Int? = null
    var backgroundDrawableOn: Drawable? = null

    override fun isChecked(): Boolean {
        return checked
    }

    private var checked = false

    override fun toggle() {
        checked = !checked
        setChecked(checked)
    }

    /**
     * Reapplies the look and calls onCheckedChange on every call, even when the state has not
     * changed.
     */
    override fun setChecked(checked: Boolean) {
        this.checked = checked

        // The padding is saved first because assigning a background can replace it on older
        // platform versions. It is restored only below API 19.
        val paddingLeft = getPaddingLeft()
        val paddingTop = getPaddingTop()
        val paddingRight = getPaddingRight()
        val paddingBottom = getPaddingBottom()

        if (this.checked) {
            iconResourceOn?.let {
                // -1 is the default the constructor reads when the icon attribute is missing, and
                // it means the current icon is kept.
                if (it != -1) {
                    this.setVectorDrawableLeft(it)
                }
            }
            iconColorOn?.let {
                this.setIconColor(it)
            }
            this.setText(textOn)
            textColorOn?.let {
                this.setTextColor(it)
            }
            this.background = backgroundDrawableOn
        } else {
            iconResourceOff?.let {
                if (it != -1) {
                    this.setVectorDrawableLeft(it)
                }
            }
            iconColorOff?.let {
                this.setIconColor(it)
            }
            this.text = textOff
            textColorOff?.let {
                this.setTextColor(it)
            }
            this.background = backgroundDrawableOff
        }

        if (Build.VERSION.SDK_INT < 19) {
            this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }

        onCheckedChange?.invoke(this.checked)
    }

    /**
     * This block comes after the property declarations so that their null initializers run first
     * and do not overwrite the values read here. setChecked is not called, so neither look is
     * applied until the state is set.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ToggleIconButton)
        if (a != null) {
            val defaultColor = ContextCompat.getColor(context, R.color.primary_white)

            iconResourceOff = a.getResourceId(R.styleable.ToggleIconButton_iconOff, -1)
            textOff = a.getString(R.styleable.ToggleIconButton_textOff)
            backgroundDrawableOff = a.getDrawable(R.styleable.ToggleIconButton_backgroundDrawableOff)

            iconResourceOn = a.getResourceId(R.styleable.ToggleIconButton_iconOn, -1)
            textOn = a.getString(R.styleable.ToggleIconButton_textOn)
            backgroundDrawableOn = a.getDrawable(R.styleable.ToggleIconButton_backgroundDrawableOn)

            val iconColorList = a.getColorStateList(R.styleable.ToggleIconButton_iconColorList)
            if (iconColorList != null) {
                iconColorOff = iconColorList.getColorForState(IntArray(0), defaultColor)
                iconColorOn = iconColorList.getColorForState(CHECKED_STATE_SET, defaultColor)
            } else {
                iconColorOff = a.getColor(R.styleable.ToggleIconButton_iconColorOff, defaultColor)
                iconColorOn = a.getColor(R.styleable.ToggleIconButton_iconColorOn, defaultColor)
            }
            val textColorList = a.getColorStateList(R.styleable.ToggleIconButton_textColorList)
            if (textColorList != null) {
                textColorOff = textColorList.getColorForState(IntArray(0), defaultColor)
                textColorOn = textColorList.getColorForState(CHECKED_STATE_SET, defaultColor)
            } else {
                textColorOff = a.getColor(R.styleable.ToggleIconButton_textColorOff, defaultColor)
                textColorOn = a.getColor(R.styleable.ToggleIconButton_textColorOn, defaultColor)
            }

            a.recycle()
        }
    }
}
