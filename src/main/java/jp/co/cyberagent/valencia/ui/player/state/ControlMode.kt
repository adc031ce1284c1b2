/*
 * Defines the player control modes as singletons, plus Normal, which carries whether the player is
 * being moved.
 */
package jp.co.cyberagent.valencia.ui.player.state

/**
 * プレイヤーコントロールの表示モード
 */
sealed class ControlMode {
    /**
     * プレイヤー初期状態
     */
    object Initial : ControlMode()

    /**
     * 表示不可状態
     */
    object Disabled : ControlMode()

    /**
     * プレイヤーが終了状態に遷移した場合
     */
    object Ended : ControlMode()

    /**
     * 通常状態
     */
    class Normal(val isMoving: Boolean = false) : ControlMode() {

        /**
         * Compares by isMoving, so a new Normal(false) equals any other Normal(false), which the
         * == checks against Normal(isMoving = false) rely on.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is Normal -> isMoving == other.isMoving
                else -> false
            }
        }

        /**
         * Keeps hashCode consistent with equals: moving gives 1, otherwise 0.
         */
        override fun hashCode(): Int {
            var result = if (isMoving) 1 else 0
            result *= 1
            return result
        }

        override fun toString(): String {
            return "NORMAL(isMoving=$isMoving)"
        }
    }

    /**
     * 非表示状態
     */
    object Hidden : ControlMode()
}
