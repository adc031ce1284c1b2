/*
 * Loads ad requests for one program context: the service call is subscribed on the IO scheduler,
 * the response envelope is unwrapped to its data list, and each item is then converted to the
 * app's AdRequest model.
 */
package jp.co.cyberagent.valencia.data.mapper

import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.AdService
import jp.co.cyberagent.valencia.data.api.dto.ApiAdRequest
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.model.AdRequest

class AdRequestRepository(private val adService: AdService) {
    fun fetchAdRequests(
        programId: String,
        channelId: String,
        category: String,
        programStatus: String,
        deliveryType: String
    ): Single<List<AdRequest>> {
        // Extraction must run before conversion, because the converter expects the bare list; an
        // exception from the service call or from either mapper reaches the subscriber as onError.
        return adService
            .getAdRequest(programId, channelId, category, programStatus, deliveryType)
            .subscribeOn(Schedulers.io())
            .map(AdRequestExtractor)
            .map(AdRequestConverter)
    }

    private object AdRequestExtractor : Function<ApiResponse<List<ApiAdRequest>>, List<ApiAdRequest>> {
        override fun apply(response: ApiResponse<List<ApiAdRequest>>): List<ApiAdRequest> {
            return response.data
        }
    }

    private object AdRequestConverter : Function<List<ApiAdRequest>, List<AdRequest>> {
        override fun apply(apiAdRequests: List<ApiAdRequest>): List<AdRequest> {
            return apiAdRequests.map { apiAdRequest -> AdMappers.toAdRequest(apiAdRequest) }
        }
    }

    companion object
}
