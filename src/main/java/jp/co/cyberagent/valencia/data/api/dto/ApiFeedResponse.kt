/*
 * Wraps a payload of type T with non-null feed metadata; out makes the type covariant.
 */
package jp.co.cyberagent.valencia.data.api.dto

data class ApiFeedResponse<out T> (
        val data: T,
        val meta: ApiFeedMeta
)
