package jp.co.cyberagent.valencia.data.model

/**
 * meta is nullable, so callers must handle responses without it.
 */
data class Response<T>(
    val data: T,
    val meta: MetaInterface?
)
