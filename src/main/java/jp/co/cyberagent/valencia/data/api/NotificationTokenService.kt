/*
 * Retrofit bindings that register and remove a notification token on the notification_tokens/me
 * path.
 */
package jp.co.cyberagent.valencia.data.api

import io.reactivex.Single

import jp.co.cyberagent.valencia.data.api.dto.ApiNotificationToken
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse

import kotlin.Unit

import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.POST

/**
 * The delete call returns Result<Unit>, which in the RxJava2 adapter delivers HTTP and network
 * errors as values instead of failing the Single. Callers must therefore inspect the Result to
 * learn whether deletion succeeded.
 */
interface NotificationTokenService {

    /**
     * 通知トークン登録APIです。
     *
     * @param body トークン
     */
    @POST("notification_tokens/me")
    fun postNotificationToken(@Body body: ApiNotificationToken): Single<ApiResponse<ApiNotificationToken>>

    /**
     * 通知トークン削除APIです。
     *
     * @param body トークン
     */
    @HTTP(method = "DELETE", path = "notification_tokens/me", hasBody = true)
    fun deleteNotificationToken(@Body body: ApiNotificationToken): Single<Result<Unit>>
}
