/*
 * Retrofit bindings for a two-step one-time password flow. A request posts ApiPassword and yields
 * ApiOnetimePassword, and a verify call posts ApiVerifyPassword and yields
 * ApiVerifyOnetimePassword.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Flowable

import jp.co.cyberagent.valencia.data.api.dto.ApiOnetimePassword
import jp.co.cyberagent.valencia.data.api.dto.ApiPassword
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiVerifyOnetimePassword
import jp.co.cyberagent.valencia.data.api.dto.ApiVerifyPassword

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Both calls return Flowable rather than Single; for one HTTP response this emits one item, then
 * completes.
 */
interface OnetimePasswordsService {

    /**
     * ワンタイムパスワードをリクエストAPIです。
     *
     * @param body リクエスト情報
     */
    @POST("onetime_passwords")
    fun postOnetimePasswords(@Body body: ApiPassword): Flowable<ApiResponse<ApiOnetimePassword>>

    /**
     * ワンタイムパスワードを認証APIです。
     *
     * @param body パスワード
     */
    @POST("onetime_passwords/verify")
    fun postOnetimePasswordsVerify(@Body body: ApiVerifyPassword): Flowable<ApiResponse<ApiVerifyOnetimePassword>>
}
