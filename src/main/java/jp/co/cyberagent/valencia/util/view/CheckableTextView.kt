/*
 * A CompoundIconTextView that implements Checkable. setChecked stores the flag, refreshes the
 * drawable state so checked selectors apply, and reports the change through onCheckedChange.
 */
package jp.co.cyberagent.valencia.util.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import com.github.aakira.compoundicontextview.CompoundIconTextView

class CheckableTextView : CompoundIconTextView, Checkable {

  var onCheckedChange : ((checked: Boolean) -> Unit)? = null
  private var checked : Boolean = false

  override fun isChecked(): Boolean {
    return checked
  }

  override fun toggle() {
    checked = !checked
    // Assigning isChecked routes through setChecked, so toggling also refreshes the drawable state
    // and fires the callback.
    isChecked = checked
  }

  override fun setChecked(checked: Boolean) {
    this@CheckableTextView.checked = checked
    refreshDrawableState()
    onCheckedChange?.invoke(checked)
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // One extra slot is reserved for the checked state that is merged below.
    val drawableState = super.onCreateDrawableState(extraSpace + 1)
    if (checked) {
      mergeDrawableStates(drawableState, ToggleIconButton.getCheckedState())
    }
    return drawableState
  }

  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
              defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)
}
