/*
 * Declares the program endpoints as Retrofit methods whose relative paths resolve against the base
 * URL of the Retrofit instance that builds the service. Any query argument passed as null is left
 * out of the request, so callers send only the filters they set. Reads return a Single of an
 * ApiResponse wrapper, and postProgramPlay and postQuestionnaireChoice return Completable and so
 * report only success or failure.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Completable
import io.reactivex.Single
import jp.co.cyberagent.valencia.data.api.dto.ApiProgram
import jp.co.cyberagent.valencia.data.api.dto.ApiProgramId
import jp.co.cyberagent.valencia.data.api.dto.ApiProgramPlay
import jp.co.cyberagent.valencia.data.api.dto.ApiProgramViews
import jp.co.cyberagent.valencia.data.api.dto.ApiQuestionnaire
import jp.co.cyberagent.valencia.data.api.dto.ApiQuestionnaireChoiceId
import jp.co.cyberagent.valencia.data.api.dto.ApiRankingProgram
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiTopicComment
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProgramService {

    /**
     * count and offset have no default, so every caller must name them, though null still drops
     * them. pickup and ignoreArchiveNotPublished are non-null with default false, so they are
     * always sent: count=20 and offset=0 alone give
     * programs?count=20&offset=0&pickup=false&ignoreArchiveNotPublished=false.
     */
    @GET("programs")
    fun getPrograms(
        @Query("channelId") channelId: String? = null,
        @Query("categoryId") categoryId: String? = null,
        @Query("count") count: Int?,
        @Query("ignoreStatus") ignoreStatus: String? = null,
        @Query("includeTempRelive") includeTempRelive: Boolean? = null,
        @Query("isAsc") isAsc: Boolean? = null,
        @Query("offset") offset: Int?,
        @Query("orderBy") orderBy: String? = null,
        @Query("status") status: String? = null,
        @Query("pickup") pickup: Boolean = false,
        @Query("ignoreArchiveNotPublished") ignoreArchiveNotPublished: Boolean = false): Single<ApiResponse<List<ApiProgram>>>

    /**
     * The three feed endpoints share one signature and differ only in path.
     */
    @GET("programs/feed/onair")
    fun getProgramsFeedOnair(
        @Query("count") count: Int?,
        @Query("offset") offset: Int?): Single<ApiResponse<List<ApiProgram>>>

    @GET("programs/feed/upcoming")
    fun getProgramsFeedUpcoming(
        @Query("count") count: Int?,
        @Query("offset") offset: Int?): Single<ApiResponse<List<ApiProgram>>>

    @GET("programs/feed/archive")
    fun getProgramsFeedArchive(
        @Query("count") count: Int?,
        @Query("offset") offset: Int?): Single<ApiResponse<List<ApiProgram>>>


    @GET("programs/{id}")
    fun getProgram(
        @Path("id") id: String,
        @Query("accessToken") accessToken: String?): Single<ApiResponse<ApiProgram>>

    /**
     * The program id travels in the JSON body here, unlike getProgram, which puts it in the path.
     */
    @POST("program_views")
    fun postProgramViews(
        @Body body: ApiProgramId,
        @Query("accessToken") accessToken: String?): Single<ApiResponse<ApiProgramViews>>

    /**
     * rankingType has no default and must be named by the caller; the other filters default to
     * null and are omitted unless set.
     */
    @GET("program_rankings")
    fun getProgramRankings(
        @Query("count") count: Int?,
        @Query("offset") offset: Int?,
        @Query("stickyId") stickyId: String? = null,
        @Query("categoryId") categoryId: String? = null,
        @Query("excludesArchiveUnpublished") excludesArchiveUnpublished: Boolean? = null,
        @Query("rankingType") rankingType: String?): Single<ApiResponse<List<ApiRankingProgram>>>

    @GET("program_rankings/tops")
    fun getProgramRankingsTops(): Single<ApiResponse<List<ApiRankingProgram>>>

    @GET("programs/recommend")
    fun getProgramRecommend(
        @Query("categoryId") categoryId: String? = null,
        @Query("count") count: Int?,
        @Query("id") id: String? = null,
        @Query("offset") offset: Int?,
        @Query("q") q: String? = null,
        @Query("search") search: String? = null,
        @Query("sortField") sortField: String? = null,
        @Query("sortOrder") sortOrder: String? = null,
        @Query("tag") tag: String? = null,
        @Query("target") target: String? = null): Single<ApiResponse<List<ApiProgram>>>

    /**
     * Sends a batch of play records in one request.
     */
    @POST("programs/play")
    fun postProgramPlay(
        @Body programPlays: List<ApiProgramPlay>): Completable

    /**
     * count is a non-null Int and so is always sent; since is dropped when null.
     */
    @GET("programs/{id}/questionnaires")
    fun getQuestionnaires(
        @Path("id") id: String,
        @Query("count") count: Int,
        @Query("since") since: String?): Single<ApiResponse<List<ApiQuestionnaire>>>

    @GET("programs/{id}/questionnaires/latest")
    fun getLatestQuestionnaire(
        @Path("id") id: String): Single<ApiResponse<ApiQuestionnaire>>

    @GET("programs/{id}/questionnaires/{questionnaireId}")
    fun getQuestionnaire(
        @Path("id") id: String,
        @Path("questionnaireId") questionnaireId: String): Single<ApiResponse<ApiQuestionnaire>>

    /**
     * Both ids go in the path and the chosen choice id goes in the body.
     */
    @POST("programs/{id}/questionnaires/{questionnaireId}/questionnaire_choices")
    fun postQuestionnaireChoice(
        @Path("id") id: String,
        @Path("questionnaireId") questionnaireId: String,
        @Body body: ApiQuestionnaireChoiceId): Completable

    @GET("programs/{id}/topic_comments/latest")
    fun getLatestTopicComment(
        @Path("id") id: String): Single<ApiResponse<ApiTopicComment>>

}
