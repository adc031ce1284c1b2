/*
 * Marker interface with no members; MainActionsImpl implements it.
 */
package jp.co.cyberagent.valencia.ui.main.action

interface MainActions
