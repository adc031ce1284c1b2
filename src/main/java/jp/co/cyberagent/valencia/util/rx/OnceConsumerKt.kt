/*
 * Wraps an action in a consumer that runs only for the first item.
 */
package jp.co.cyberagent.valencia.util.rx

import jp.co.cyberagent.valencia.util.e.OnceConsumer

fun <T> toOnceConsumer(action: (T) -> Unit) = OnceConsumer(action)
