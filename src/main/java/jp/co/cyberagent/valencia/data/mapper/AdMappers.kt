/*
 * Converts ad DTOs into AdRequest and AdTime models. Each required field is asserted non-null, so
 * a missing value throws NullPointerException during mapping.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiAdRequest
import jp.co.cyberagent.valencia.data.api.dto.ApiAdTime
import jp.co.cyberagent.valencia.data.model.AdRequest
import jp.co.cyberagent.valencia.data.model.AdTime

object AdMappers {

    /**
     * adTime and its positions list are required. Only interval may be absent, and then it maps to
     * null.
     */
    fun toAdRequest(dto: ApiAdRequest) = AdRequest(
        programStatus = dto.programStatus!!,
        adType = dto.adType!!,
        targetingPosition = dto.targetingPosition!!,
        adSpot = dto.adSpot!!,
        vastRequestUrl = dto.vastRequestUrl!!,
        positions = dto.adTime!!.positions!!.map { toAdTime(it) },
        interval = dto.adTime!!.interval?.let { toAdTime(it) }
    )

    fun toAdTime(
        dto: ApiAdTime
    ): AdTime = AdTime(
        time = dto.time!!,
        duration = dto.duration!!
    )
}
