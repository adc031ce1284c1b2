/*
 * Converts every entry of the versions response with toVersion, keeping their order. One entry
 * with a missing field fails the whole list.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiVersion
import jp.co.cyberagent.valencia.data.model.Version

object VersionListMapper : Function<ApiResponse<List<ApiVersion>>, List<Version>> {
    override fun apply(it: ApiResponse<List<ApiVersion>>): List<Version> {
        return it.data.map(::toVersion)
    }
}
