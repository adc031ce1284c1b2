package jp.co.cyberagent.valencia.util.extensions

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

/**
 * Utility and Extension functions for view.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.isGone(): Boolean = visibility == View.GONE

fun View.isDisplayed(): Boolean = isVisible()

/** Property form of [isVisible], as most callers read it. */
val View.isVisible: Boolean
    @JvmName("isVisibleProperty") get() = visibility == View.VISIBLE

/** Property form of [isGone]. */
val View.isGone: Boolean
    @JvmName("isGoneProperty") get() = visibility == View.GONE

/** Shows the view; a name of its own for views whose own show/hide members hide [show]. */
fun View.toVisible() {
    visibility = View.VISIBLE
}

/** Hides the view and gives up its layout space, like [hide]. */
fun View.toGone() {
    visibility = View.GONE
}

/**
 * False means GONE, so the view also gives up its layout space. Use makeInvisible to keep the
 * space.
 */
fun View.setVisible(visible: Boolean) {
    if (visible) {
        show()
    } else {
        hide()
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setPaddings(left: Int, top: Int, right: Int, bottom: Int) {
    setPadding(left, top, right, bottom)
}

fun View.setBackgroundColorRes(colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

fun View.toggleKeyboard() {
    val inputMethodManager: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
    inputMethodManager.toggleSoftInput(0, 1)
}

fun View.hideKeyboard(): Boolean {
    val inputMethodManager: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * A margin left out is reset to 0 rather than kept. Returns null and changes nothing if
 * layoutParams is not MarginLayoutParams. No layout is requested here.
 */
fun View.applyMargins(leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0) =
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            this.leftMargin = leftMargin
            this.topMargin = topMargin
            this.rightMargin = rightMargin
            this.bottomMargin = bottomMargin
        }

/**
 * Unlike [applyMargins], a margin left out keeps its value. The new margins are applied with a
 * layout request.
 */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left ?: params.leftMargin, top ?: params.topMargin,
            right ?: params.rightMargin, bottom ?: params.bottomMargin)
    layoutParams = params
}
