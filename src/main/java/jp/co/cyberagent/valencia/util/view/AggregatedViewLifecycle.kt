package jp.co.cyberagent.valencia.util.view

/**
 * The one lifecycle shared by the player layout's child views.
 */
object AggregatedViewLifecycle : ViewLifecycle
