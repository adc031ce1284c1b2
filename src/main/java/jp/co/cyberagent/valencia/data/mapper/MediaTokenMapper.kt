/*
 * Turns a media token response into an Optional that is empty when the token is null;
 * fetchMediaToken maps with it.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.api.dto.ApiMediaToken
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.util.Optional

object MediaTokenMapper : Function<ApiResponse<ApiMediaToken>, Optional<String>> {
    override fun apply(it: ApiResponse<ApiMediaToken>): Optional<String> {
        return Optional.ofNullable(it.data.token)
    }
}
