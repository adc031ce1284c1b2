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
