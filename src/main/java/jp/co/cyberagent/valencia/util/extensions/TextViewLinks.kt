/*
 * Routes link taps in a TextView to callbacks: HTML links become clickable spans that pass on
 * their URL, a touch listener resolves a finger lift to the URL span under it, and web addresses
 * can be autolinked.
 */
package jp.co.cyberagent.valencia.util.extensions

import android.support.v4.text.util.LinkifyCompat
import android.support.v4.util.PatternsCompat
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Sets html string with link clicks, passing the clicked URL to [onClickLink].
 */
fun TextView.setHtmlWithLinkClicks(html: String, onClickLink: (String) -> Unit) {
    val spanned = Html.fromHtml(html)
    val spannable = SpannableStringBuilder(spanned)
    // Each URLSpan is swapped for a ClickableSpan over the same range and flags, then removed, so
    // a tap calls onClickLink instead of the span's own handling.
    val urls = spannable.getSpans(0, spanned.length, URLSpan::class.java)
    urls.forEach {
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                onClickLink(it.url)
            }
        }, spannable.getSpanStart(it), spannable.getSpanEnd(it), spannable.getSpanFlags(it))
        spannable.removeSpan(it)
    }
    text = spannable
    // ClickableSpans receive taps only when a LinkMovementMethod is set.
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Passes the URL of a touched [URLSpan] to [onClickAction].
 */
fun TextView.setLinkTouchHandler(onClickAction: (String) -> Unit) {
    setOnTouchListener { view, event ->
        if (event.action != MotionEvent.ACTION_UP) {
            return@setOnTouchListener false
        }
        var x = event.x
        var y = event.y.toInt()

        // Maps the touch into text layout coordinates: y 120 with top padding 20 and scroll 50
        // gives layout y 150.
        x -= totalPaddingLeft
        y -= totalPaddingTop

        x += scrollX
        y += scrollY

        val layout = layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x)
        val text = text

        if (text is Spannable) {
            // Only the first clickable span at the touched offset counts; a span that is not a
            // URLSpan returns false, so the touch is not consumed.
            return@setOnTouchListener text.getSpans(off, off, ClickableSpan::class.java)
                    .firstOrNull()
                    ?.let {
                        if (it is URLSpan) {
                            onClickAction(it.url)
                            true
                        } else {
                            false
                        }
                    }
                    ?: false
        }
        false
    }
}

fun TextView.setTextWithAutoLinks(text: CharSequence?) {
    setText(text)
    LinkifyCompat.addLinks(this, PatternsCompat.AUTOLINK_WEB_URL, "https://", arrayOf("https://", "http://"), null, null)
}
