/*
 * Maps an API pickup banner to the model; all six fields are required, and any null one throws
 * NullPointerException.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.dto.ApiPickupBanner
import jp.co.cyberagent.valencia.data.model.PickupBanner

internal fun ApiPickupBanner.toPickupBanner(): PickupBanner {
  return PickupBanner(altText = this.altText!!,
                      bannerImageUrl = this.bannerImageUrl!!,
                      hrefUrl = this.hrefUrl!!,
                      runningEndAt = this.runningEndAt!!,
                      runningStartAt = this.runningStartAt!!,
                      title = this.title!!)
}
