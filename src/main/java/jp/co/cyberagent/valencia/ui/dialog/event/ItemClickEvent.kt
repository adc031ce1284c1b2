/*
 * Reports a clicked item's position; the tag is private, so callers can read only the position.
 */
package jp.co.cyberagent.valencia.ui.dialog.event

class ItemClickEvent(private val tag: String?, val position: Int) : DialogEvent
