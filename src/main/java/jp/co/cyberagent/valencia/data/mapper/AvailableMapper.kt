/*
 * Maps any successful region response to true, ignoring its body.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.functions.Function

internal object AvailableMapper : Function<String, Boolean> {
    override fun apply(it: String): Boolean {
        return true
    }
}
