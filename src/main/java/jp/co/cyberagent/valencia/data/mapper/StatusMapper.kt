/*
 * Wraps the converted status in a non-empty Optional. A conversion failure propagates as an error,
 * which fetchStatus replaces with an empty Optional.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiStatus
import jp.co.cyberagent.valencia.data.model.Status
import jp.co.cyberagent.valencia.util.Optional

internal object StatusMapper : (ApiStatus) -> Optional<Status> {
    override fun invoke(status: ApiStatus): Optional<Status> {
        return Optional.of(status.toStatusModel())
    }
}
