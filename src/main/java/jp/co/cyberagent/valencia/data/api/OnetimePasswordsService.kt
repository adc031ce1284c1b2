package jp.co.cyberagent.valencia.data.api

import io.reactivex.Flowable as f_2

import jp.co.cyberagent.valencia.data.api.dto.ApiOnetimePassword
import jp.co.cyberagent.valencia.data.api.dto.ApiPassword
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiVerifyOnetimePassword
import jp.co.cyberagent.valencia.data.api.dto.ApiVerifyPassword

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Requesting and verifying are separate POSTs with different body types; verification posts
 * ApiVerifyPassword to onetime_passwords/verify.
 */
interface OnetimePasswordsService {

    /**
     * ワンタイムパスワードをリクエストAPIです。
     *
     * @param body リクエスト情報
     */
    @POST("onetime_passwords")
    fun postOnetimePasswords(@Body body: ApiPassword): f_2<ApiResponse<ApiOnetimePassword>>

    /**
     * ワンタイムパスワードを認証APIです。
     *
     * @param body パスワード
     */
    @POST("onetime_passwords/verify")
    fun postOnetimePasswordsVerify(@Body body: ApiVerifyPassword): f_2<ApiResponse<ApiVerifyOnetimePassword>>
}
