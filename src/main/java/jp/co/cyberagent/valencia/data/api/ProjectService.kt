/*
 * Declares the project endpoints as Retrofit methods, each returning a Single of an ApiResponse
 * wrapper. Lists are paged by a marker plus a count rather than by an offset, and any query
 * argument left null is not sent.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single
import jp.co.cyberagent.valencia.data.api.dto.ApiBonus
import jp.co.cyberagent.valencia.data.api.dto.ApiCheeredBalance
import jp.co.cyberagent.valencia.data.api.dto.ApiProject
import jp.co.cyberagent.valencia.data.api.dto.ApiProjectCheer
import jp.co.cyberagent.valencia.data.api.dto.ApiProjectCheerHistory
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiSupporterRanking
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProjectService {

    @GET("projects")
    fun getProjectByChannelId(
            @Query("channelId") channelId: String?): Single<ApiResponse<List<ApiProject>>>

    /**
     * Uses the same projects path as getProjectByChannelId but different queries; cheering is
     * non-null with default true, so a call with no arguments requests projects?cheering=true.
     */
    @GET("projects")
    fun getProjectsByCheering(
            @Query("marker") marker: String? = null,
            @Query("count") count: Int? = null,
            @Query("cheering") cheering: Boolean = true): Single<ApiResponse<List<ApiProject>>>

    @GET("projects/{id}")
    fun getProject(
            @Path("id") id: String): Single<ApiResponse<ApiProject>>

    @GET("projects/{id}/bonuses/{bonusId}")
    fun getProjectBonuses(
            @Path("id") id: String,
            @Path("bonusId") bonusId: String): Single<ApiResponse<ApiBonus>>

    /**
     * Paged by marker and count like getProjectsByCheering.
     */
    @GET("projects/{id}/cheer_histories")
    fun getProjectCheerHistroies(
            @Path("id") id: String,
            @Query("marker") marker: String? = null,
            @Query("count") count: Int? = null): Single<ApiResponse<List<ApiProjectCheerHistory>>>

    /**
     * The cheer request goes in the body, and the response body is parsed into ApiCheeredBalance.
     */
    @POST("projects/{id}/cheer")
    fun postProjectCheer(
            @Path("id") id: String,
            @Body body: ApiProjectCheer): Single<ApiResponse<ApiCheeredBalance>>

    @GET("projects/{id}/supporter_rankings/me")
    fun getSupporterRankingMe(
            @Path("id") id: String): Single<ApiResponse<ApiSupporterRanking>>

}
