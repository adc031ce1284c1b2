/*
 * Declares the purchase endpoints: getPurchases pages by count and offset with a devices filter
 * that is dropped when null, and postPurchases sends an ApiTokens body and gets back a list of
 * ApiPurchases.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single
import jp.co.cyberagent.valencia.data.api.dto.ApiPurchases
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiTokens
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PurchaseService {

    @GET("purchases")
    fun getPurchases(
            @Query("count") count: Int?,
            @Query("offset") offset: Int?,
            @Query("devices") devices: String?): Single<ApiResponse<List<ApiPurchases>>>

    @POST("purchases/android")
    fun postPurchases(
            @Body body: ApiTokens): Single<ApiResponse<List<ApiPurchases>>>

}
