/*
 * Fetches one page of pickup banners on the io scheduler and converts each entry with
 * toPickupBanner into the model list.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.PickupService
import jp.co.cyberagent.valencia.data.api.dto.ApiPickupBanner
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.model.PickupBanner
import jp.co.cyberagent.valencia.util.extensions.mapAll
import javax.inject.Inject

class PickupRepository
@Inject constructor(
  private val pickupService: PickupService
) {

  // With no arguments the call requests 25 banners at offset 0.
  fun fetchPickupBanners(
    limit: Int = 25,
    offset: Int = 0): io.reactivex.Single<List<PickupBanner>> {
    return pickupService.getPickupBanners(limit, offset)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .map(PickupBannerMapper)
  }

  private object PickupBannerMapper
    : io.reactivex.functions.Function<ApiResponse<List<ApiPickupBanner>>, List<PickupBanner>> {
    override fun apply(responses: ApiResponse<List<ApiPickupBanner>>): List<PickupBanner> {
      // toPickupBanner throws on a banner with a missing field, and RxJava delivers an exception
      // thrown in map as the Single's error.
      return responses.data.mapAll(ApiPickupBanner::toPickupBanner)
    }
  }
}
