/*
 * Declares the search endpoints as Retrofit methods. Channel, program and project searches page by
 * count and offset, and each has a default sortOrder that Kotlin callers get unless they pass
 * another value. Any argument passed as null, sortOrder included, is left out of the query.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single
import jp.co.cyberagent.valencia.data.api.dto.ApiChannel
import jp.co.cyberagent.valencia.data.api.dto.ApiProgram
import jp.co.cyberagent.valencia.data.api.dto.ApiProject
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiSearch
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {

    /**
     * q and tag have no default, so callers must name them even when passing null.
     */
    @GET("search/channels")
    fun getChannels(
        @Query("q") q: String?,
        @Query("tag") tag: String?,
        @Query("count") count: Int?,
        @Query("offset") offset: Int?,
        @Query("sortField") sortField: String? = null,
        @Query("sortOrder") sortOrder: String? = "desc"): Single<ApiResponse<List<ApiChannel>>>

    /**
     * onair and upcoming default to ascending order and share archive's signature.
     */
    @GET("search/programs/onair")
    fun getProgramsOnair(
        @Query("q") q: String?,
        @Query("tag") tag: String?,
        @Query("count") count: Int?,
        @Query("offset") offset: Int?,
        @Query("sortField") sortField: String? = null,
        @Query("sortOrder") sortOrder: String? = "asc",
        @Query("categoryId") categoryId: String? = null): Single<ApiResponse<List<ApiProgram>>>

    @GET("search/programs/upcoming")
    fun getProgramsUpcoming(
        @Query("q") q: String?,
        @Query("tag") tag: String?,
        @Query("count") count: Int?,
        @Query("offset") offset: Int?,
        @Query("sortField") sortField: String? = null,
        @Query("sortOrder") sortOrder: String? = "asc",
        @Query("categoryId") categoryId: String? = null): Single<ApiResponse<List<ApiProgram>>>

    /**
     * Archive defaults to descending order: q=x, tag=null, count=10 and offset=0 send
     * search/programs/archive?q=x&count=10&offset=0&sortOrder=desc.
     */
    @GET("search/programs/archive")
    fun getProgramsArchive(
        @Query("q") q: String?,
        @Query("tag") tag: String?,
        @Query("count") count: Int?,
        @Query("offset") offset: Int?,
        @Query("sortField") sortField: String? = null,
        @Query("sortOrder") sortOrder: String? = "desc",
        @Query("categoryId") categoryId: String? = null): Single<ApiResponse<List<ApiProgram>>>

    @GET("search/projects")
    fun getProjects(
            @Query("q") q: String?,
            @Query("count") count: Int?,
            @Query("offset") offset: Int?,
            @Query("sortOrder") sortOrder: String? = "asc"): Single<ApiResponse<List<ApiProject>>>

    /**
     * The three counts are non-null with default 5, so channelCount=5, programCount=5 and
     * programUpcomingCount=5 are sent unless the caller changes them.
     */
    @GET("search")
    fun getTop(
        @Query("q") q: String?,
        @Query("tag") tag: String?,
        @Query("channelCount") channelCount: Int = 5,
        @Query("programCount") programCount: Int = 5,
        @Query("programUpcomingCount") programUpcomingCount: Int = 5): Single<ApiResponse<ApiSearch>>

}
