/*
 * Declares the user endpoints as Retrofit methods returning Flowable of ApiResponse wrapping
 * ApiUser. Each one takes the Authorization header value as a non-null argument, so the caller
 * builds and supplies it on every call.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Flowable
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiUser
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface UsersService {

    @GET("users/me")
    fun getMe(
            @Header("Authorization") authorization: String): Flowable<ApiResponse<ApiUser>>

    @POST("users")
    fun postUsers(
            @Header("Authorization") authorization: String,
            @Body body: ApiRegisterUser): Flowable<ApiResponse<ApiUser>>

    /**
     * Sends the whole ApiUser as the body of a PUT to users/me.
     */
    @PUT("users/me")
    fun putMe(
            @Header("Authorization") authorization: String,
            @Body body: ApiUser): Flowable<ApiResponse<ApiUser>>

}
