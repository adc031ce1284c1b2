/*
 * Declares one Retrofit endpoint for pickup tags; a null categoryId sends tags/pickup with no
 * query.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiTag
import retrofit2.http.GET
import retrofit2.http.Query

interface TagService {

    @GET("tags/pickup")
    fun getPickupTags(
        @Query("categoryId") categoryId: String?): Single<ApiResponse<List<ApiTag>>>

}
