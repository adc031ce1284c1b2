package jp.co.cyberagent.valencia.util.view

/**
 * The lifecycle a view follows (attached, detached), as the player layout holds it.
 */
interface ViewLifecycle
