/*
 * Extension functions that wrap a PlayerSwipeController in a new observable; the controller's
 * listeners are only set once a caller subscribes.
 */
package jp.co.cyberagent.valencia.ui.player.view

/**
 * Observe user action.
 */
fun PlayerSwipeController.toBehaviorEvents(): BehaviorStateObservable {
    return BehaviorStateObservable(this)
}

fun PlayerSwipeController.toBehaviorUnits(): BehaviorUnitObservable {
    return BehaviorUnitObservable(this)
}

fun PlayerSwipeController.toBehaviorMotionEvents(): BehaviorMotionEventObservable {
    return BehaviorMotionEventObservable(this)
}
