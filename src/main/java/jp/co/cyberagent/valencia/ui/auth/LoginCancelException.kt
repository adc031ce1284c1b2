/*
 * RuntimeException that carries an optional message and adds no behaviour.
 */
package jp.co.cyberagent.valencia.ui.auth

class LoginCancelException(detailMessage: String?) : RuntimeException(detailMessage)
