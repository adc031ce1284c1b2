/*
 * Holds an Int message and compares by value, as a data class.
 */
package jp.co.cyberagent.valencia.ui.player.state

data class QuestionnaireError(val message: Int)
