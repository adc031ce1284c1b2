/*
 * Holds one bonus row; dbId defaults to null, as insertBonus leaves it.
 */
package jp.co.cyberagent.valencia.ui.app

class BonusRecord(val screenId: String, val bonusId: String, val bonusJson: String, val dbId: Int? = null)
