/*
 * Retrofit bindings for events. They fetch one event by ID, an optionally limited event list, one
 * project's ranking within an event, and all rankings of an event.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiEvent
import jp.co.cyberagent.valencia.data.api.dto.ApiEventRanking
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * getEventRanking fills two path segments, so it needs both IDs. getEvents and getEventRankings
 * default count to null, which Retrofit drops from the query, so no count parameter is sent.
 */
interface EventService {

    /**
     * イベント詳細を取得する
     *
     * @param id イベントID
     */
    @GET("events/{id}")
    fun getEvent(@Path("id") id: String): Single<ApiResponse<ApiEvent>>

    /**
     * イベント一覧を取得する
     *
     * @param count 取得件数
     */
    @GET("events")
    fun getEvents(@Query("count") count: Int? = null): Single<ApiResponse<List<ApiEvent>>>

    /**
     * イベントランキングを取得する
     *
     * @param id イベントID
     * @param projectId プロジェクトID
     */
    @GET("events/{id}/rankings/{projectId}")
    fun getEventRanking(
        @Path("id") id: String,
        @Path("projectId") projectId: String
    ): Single<ApiResponse<ApiEventRanking>>

    /**
     * イベントランキングを取得する
     *
     * @param id イベントID
     * @param count 取得件数
     */
    @GET("events/{id}/rankings")
    fun getEventRankings(
        @Path("id") id: String,
        @Query("count") count: Int? = null
    ): Single<ApiResponse<List<ApiEventRanking>>>
}
