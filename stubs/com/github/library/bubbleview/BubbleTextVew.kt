// Stand-in for the BubbleView library's BubbleTextVew (speech-bubble text view, not served): a plain text view; the code only shows and hides it.
package com.github.library.bubbleview

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

class BubbleTextVew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
