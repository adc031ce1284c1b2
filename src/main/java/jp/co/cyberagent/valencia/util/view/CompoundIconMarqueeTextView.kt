/*
 * Shows single-line, end-ellipsized text that, when enabled, scrolls horizontally past its end and
 * then fades back to the ellipsized state. A Handler created with the view sequences the steps:
 * setScrollingEnabled(true) schedules startScrolling after a delay, computeScroll notices when the
 * Scroller finishes and schedules runFadeCycle, and the fade restores padding and clears
 * marqueeEnabled. Padding is swapped to the marquee values only while scrolling, and the caller's
 * padding is kept in the base fields.
 */
package jp.co.cyberagent.valencia.util.view

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import com.github.aakira.compoundicontextview.CompoundIconTextView
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator

/**
 * Compound icon text view with ticker-like marquee animation
 */
class CompoundIconMarqueeTextView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = android.R.attr.textViewStyle)
: CompoundIconTextView(context, attrs, defStyleAttr) {
  @set:JvmName("setMarqueeScroller") private var scroller: Scroller? = null
  private var marqueeEnabled = false
  private var textWidth: Int = 0
  var marqueePaddingLeft: Int = 0
  var marqueePaddingRight: Int = 0

  var onTextScrollStarted: (() -> Unit)? = null
  var onTextScrollStopped: (() -> Unit)? = null

  private inner class MarqueeHandler : Handler() {
    override fun handleMessage(msg: Message) {
      when (msg.what) {
        MESSAGE_START_SCROLLING -> startScrolling()
        MESSAGE_FADE_CYCLE -> runFadeCycle()
      }
    }
  }

  private val handler = MarqueeHandler()
  /**
   * The base padding fields hold the padding set from outside. Internal calls use
   * super.setPadding, so swapping to marquee padding does not overwrite them.
   */
  private var basePaddingLeft = 0
  private var basePaddingRight = 0

  init {
    setSingleLine()
    setHorizontallyScrolling(false)

    // These are re-read here because the fields' initializers run after the superclass
    // constructor, which discards any values the setPadding override stored while that constructor
    // ran.
    basePaddingLeft = paddingLeft
    basePaddingRight = paddingRight
  }

  override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
    basePaddingLeft = left
    basePaddingRight = right
    super.setPadding(left, top, right, bottom)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    textWidth = measureTextWidth()
  }

  override fun computeScroll() {
    super.computeScroll()
    scroller?.apply {
      if (!isFinished)
        return

      onTextScrollStopped?.invoke()
      forceFinished(true)
      scroller = null
      handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_FADE_CYCLE),
          MARQUEE_FIRST_STEP_DELAY.toLong())
      // With marqueeEnabled still true, this clears pending messages, including the fade just
      // queued, and queues a single fade again.
      setScrollingEnabled()
    }
  }

  override fun onDetachedFromWindow() {
    // Drops pending start and fade messages so that none of them runs after the view leaves the
    // window.
    handler.removeCallbacksAndMessages(null)
    super.onDetachedFromWindow()
  }

  /**
   * 横スクロールを開始/停止
   */
  fun setScrollingEnabled(enabled: Boolean = false) {
    // Disabling while no marquee is active does nothing.
    if (!marqueeEnabled && !enabled) {
      return
    }

    if (enabled) {
      handler.removeCallbacksAndMessages(null)
      stopScrolling()
      ellipsize = TextUtils.TruncateAt.END
      marqueeEnabled = true
      handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_START_SCROLLING),
          MARQUEE_FIRST_STEP_DELAY.toLong())
    } else {
      handler.removeCallbacksAndMessages(null)
      handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_FADE_CYCLE),
          MARQUEE_FIRST_STEP_DELAY.toLong())
    }
  }

  private fun startScrolling() {
    setHorizontallyScrolling(true)
    ellipsize = null
    scroller = Scroller(context,
        LinearInterpolator())
    // Example: 800 px of text in a 500 px view, with 20 px base padding on each side and a 40 px
    // text size, gives 380 px, scrolled over 380 * 1000 / 200 = 1900 ms.
    var scrollCount = textWidth - width + basePaddingLeft + basePaddingRight
    scrollCount += paint.textSize.toInt()  // 文字サイズ分さらに後ろまでスクロールさせる
    setScroller(scroller)
    super.setPadding(marqueePaddingLeft, paddingTop, marqueePaddingRight, paddingBottom)
    // Starting at marqueePaddingLeft minus basePaddingLeft offsets the padding swap, so the text
    // stays where it was when scrolling begins.
    scroller?.startScroll(-basePaddingLeft + marqueePaddingLeft, 0, scrollCount, 0, scrollCount * 1000 / MARQUEE_SCROLL_SPEED)
    onTextScrollStarted?.invoke()
  }

  private fun stopScrolling() {
    scroller?.forceFinished(true)
    scroller = null
    super.setPadding(basePaddingLeft, paddingTop, basePaddingRight, paddingBottom)
    marqueeEnabled = false
    onTextScrollStopped?.invoke()
  }

  private fun runFadeCycle() {
    val animator = alphaAnimator(1f, 0f).setDuration(300)
    animator.addAnimatorListener(onEnd = {
      super@CompoundIconMarqueeTextView.setPadding(basePaddingLeft, paddingTop, basePaddingRight, paddingBottom)
      ellipsize = TextUtils.TruncateAt.END
      val animator2 = alphaAnimator(0f, 1f).setDuration(300)
      animator2.addAnimatorListener(onEnd = { marqueeEnabled = false })
      animator2.start()
    })
    animator.start()
  }

  /**
   * Takes the tight bounds of the whole text as one line. It is recomputed on every measure, so
   * startScrolling uses the current text.
   */
  private fun measureTextWidth(): Int {
    val textBound = Rect()
    val text = text.toString()
    paint.getTextBounds(text, 0, text.length, textBound)
    return textBound.width()
  }

  companion object {
    private const val MARQUEE_SCROLL_SPEED = 200
    private const val MESSAGE_START_SCROLLING = 0
    private const val MESSAGE_FADE_CYCLE = 1

    private const val MARQUEE_FIRST_STEP_DELAY: Int = 1000
  }
}
