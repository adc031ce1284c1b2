/*
 * Retrofit call for a token request. The Authorization header is sent as a header, for example a
 * string like AuthConfig.basicAuthHeader builds, and the other four values are sent form-encoded.
 * ApiAccessToken is emitted through a Flowable.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Flowable

import jp.co.cyberagent.valencia.data.api.dto.ApiAccessToken

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface OAuthService {

    /**
     * アクセストークン取得APIです。
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun postToken(
        @Header("Authorization") authHeader: String,
        @Field("grant_type") grantType: String,
        @Field("password") password: String,
        @Field("scope") scope: String,
        @Field("username") username: String): Flowable<ApiAccessToken>
}
