/*
 * Exception carrying a separate userMessage alongside the message passed to Exception.
 */
package jp.co.cyberagent.valencia.data.model

class RequireLoginError(
    message: String,
    val userMessage: String
) : Exception(message)
