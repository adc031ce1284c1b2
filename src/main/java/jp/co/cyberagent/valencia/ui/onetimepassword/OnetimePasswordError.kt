/*
 * Wraps the string resource id of a one-time password error message.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword

data class OnetimePasswordError(val message: Int)
