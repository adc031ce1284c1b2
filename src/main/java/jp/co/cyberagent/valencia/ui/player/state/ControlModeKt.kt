package jp.co.cyberagent.valencia.ui.player.state

/**
 * Uses a type check because Normal is a class with a flag; the other checks compare against
 * singletons.
 */
fun ControlMode.isNormal(): Boolean = this is ControlMode.Normal

fun ControlMode.isHidden(): Boolean = this == ControlMode.Hidden

fun ControlMode.isInitial(): Boolean = this == ControlMode.Initial

/**
 * True for Initial and for Normal with any isMoving value.
 */
fun ControlMode.isInitialOrNormal(): Boolean = isInitial() || isNormal()

fun ControlMode.isDisabled(): Boolean = this == ControlMode.Disabled

fun ControlMode.isEnded(): Boolean = this == ControlMode.Ended

/**
 * The player is open in front (Normal, moving or not): back presses and program history belong to it.
 */
fun ControlMode.isFocused(): Boolean = isNormal()

/**
 * Initial is the landscape full screen: the activity hides the system bars.
 */
fun ControlMode.isImmersive(): Boolean = isInitial()

/**
 * The player fills its area (full screen or expanded), not minimized, ended or hidden.
 */
fun ControlMode.isExpanded(): Boolean = isInitialOrNormal()

/**
 * A back press goes to the player while it is open in front; PlayerDependencies' back handler
 * takes it only then (it returns to the previous program or minimizes the player).
 */
fun ControlMode.shouldHandleBack(): Boolean = isFocused()

/**
 * The player shows its controls and overlays (comments, information, questionnaire) only while it
 * fills its area: full screen or expanded.
 */
val ControlMode.isActiveControl: Boolean
    get() = isInitialOrNormal()

val ControlMode.isOverlayAllowed: Boolean
    get() = isInitialOrNormal()

/**
 * Like [isActiveControl], but not while the expanded player is being dragged.
 */
fun ControlMode.canShowController(): Boolean = isInitial() || this == ControlMode.Normal(isMoving = false)

/**
 * The expanded portrait player: turning the device to landscape takes it full screen.
 */
val ControlMode.isPrepared: Boolean
    get() = isNormal()

/**
 * The player is closed: a program opened now first shows its preview image.
 */
val ControlMode.hideOverlayView: Boolean
    get() = isHidden()

/**
 * A program opened while the player is full screen plays there, with the controller hidden,
 * instead of bringing the player back to the expanded mode.
 */
val ControlMode.playProjectMovie: Boolean
    get() = isInitial()

/**
 * For PlayerSwipeController.onControlModeChanged: the mode asks for the open player (Normal, not
 * being dragged), so a swipe layout still showing the mini player animates to normal.
 */
fun ControlMode.isMinimizedControlMode(): Boolean = this == ControlMode.Normal(isMoving = false)

/**
 * For PlayerSwipeController.onControlModeChanged: the mode asks for the mini player (Disabled), so
 * the expanded swipe layout animates to mini.
 */
fun ControlMode.isExpandedControlMode(): Boolean = isDisabled()
