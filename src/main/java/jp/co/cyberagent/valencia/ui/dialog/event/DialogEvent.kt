/*
 * Marker interface with no members; every event type in this package implements it.
 */
package jp.co.cyberagent.valencia.ui.dialog.event

interface DialogEvent
