package jp.co.cyberagent.valencia.util.e

/**
 * Wraps the action so that it runs for only the first accepted item.
 */
fun <T> toOnceConsumer(action: (T) -> Unit) = OnceConsumer(action)
