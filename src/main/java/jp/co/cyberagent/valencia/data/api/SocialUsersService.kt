/*
 * Declares the social-user endpoints, which return Flowable rather than Single. A Retrofit call
 * adapted to Flowable emits its one parsed response and then completes.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Flowable
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiSocialUser
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SocialUsersService {

    /**
     * The social access token and secret travel as query parameters; isConnect is a String, so the
     * caller chooses its text form.
     */
    @GET("social_users")
    fun getSocialUsers(
            @Query("isConnect") isConnect: String?,
            @Query("socialAccessToken") socialAccessToken: String?,
            @Query("socialAccessTokenSecret") socialAccessTokenSecret: String?,
            @Query("socialType") socialType: String?): Flowable<ApiResponse<ApiSocialUser>>

    @POST("social_users")
    fun postSocialUsers(
            @Body body: ApiRegisterUser): Flowable<ApiResponse<ApiSocialUser>>

}
