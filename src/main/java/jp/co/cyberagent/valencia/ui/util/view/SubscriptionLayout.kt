package jp.co.cyberagent.valencia.ui.util.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import kotterknife.bindView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import jp.co.cyberagent.valencia.R
/**
 * A custom layout that contains subscription related buttons and texts.
 */
class SubscriptionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  RelativeLayout(context, attrs) {

  private val textView: TextView by bindView(R.id.text)
  private val subscribeButton: TextView by bindView(R.id.subscribeButton)

  /**
   * Lazy so resources are read on first use in init.
   */
  private val marginMedium by lazy {
    resources.getDimensionPixelSize(R.dimen.margin_medium)
  }

  /**
   * The text shown on this view.
   */
  var text: CharSequence
    get() = textView.text
    set(value) {
      textView.text = value
    }

  /**
   * Returns an observable that emits each time the subscribe button is clicked.
   */
  fun subscribeClicks(): Observable<Unit> {
    // clicks() sets the button's click listener, so only one subscriber receives clicks at a time.
    return subscribeButton.clicks()
  }

  init {
    // Must run before textView or subscribeButton are first read.
    LayoutInflater.from(context).inflate(
      R.layout.subscription_layout, this, true
    )
    setBackgroundColor(ContextCompat.getColor(context, R.color.tertiary_black))
    setPadding(marginMedium, marginMedium, marginMedium, marginMedium)
  }

  /**
   * Sets the text shown for the subscription layout.
   */
  fun setText(message: Int) {
    // Takes a string resource id. The text property takes a CharSequence.
    textView.setText(message)
  }

  /**
   * Sets an already formatted text, such as a message with its goal filled in.
   */
  fun setText(message: String) {
    textView.text = message
  }

  /**
   * Sets the text shown for the subscribe button.
   */
  fun setButtonText(message: Int) {
    subscribeButton.setText(message)
  }
}
