/*
 * Inflates without attaching, so container only supplies layout params; a null inflater yields
 * null.
 */
package jp.co.cyberagent.valencia.util.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun inflateLayout(layoutId: Int, inflater: LayoutInflater?, container: ViewGroup?): View? {
    return inflater?.inflate(layoutId, container, false)
}
