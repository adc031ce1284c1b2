/*
 * Predicate that matches any StatusRuntimeException with code UNAVAILABLE, whatever its
 * description. Every other throwable yields false.
 */
package jp.co.cyberagent.valencia.data.api

import io.grpc.Status
import io.grpc.StatusRuntimeException

/**
 * unavalaible errorを検出する
 */
object UnavailableFilter {

    fun isUnavailable(it: Throwable) = it is StatusRuntimeException &&
            it.status.code == Status.UNAVAILABLE.code
}
