/*
 * Base row view for a program list; subclasses inflate their own layout into this RelativeLayout
 * and fill it in bind, handing clicks a PlayerSharedElement.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement

abstract class ProgramItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttrs: Int
) : RelativeLayout(context, attrs, defStyleAttrs) {
    abstract fun bind(program: Program, onClick: ((PlayerSharedElement) -> Unit)?)
}
