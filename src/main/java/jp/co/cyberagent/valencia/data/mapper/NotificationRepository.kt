/*
 * Registers and unregisters this device's push token with the backend, and turns incoming push
 * extras into NotificationData. registerToken reads the token from GrowthPush and compares it with
 * the token saved in preferences. It skips the network call when the two match and the registered
 * flag is set. Otherwise it clears the flag, posts the token on the io scheduler, and saves the
 * returned token and flag on success. unregisterToken removes the saved token locally only after
 * the server accepts the delete, while parseNotification reads only the Bundle.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.app.Application
import android.os.Bundle
import com.f2prateek.rx.preferences2.Preference
import com.google.gson.JsonSyntaxException
import jp.co.cyberagent.valencia.data.JsonConverter
import jp.co.cyberagent.valencia.data.api.NotificationTokenService
import jp.co.cyberagent.valencia.data.api.dto.ApiNotificationPayload
import jp.co.cyberagent.valencia.data.api.dto.ApiNotificationToken
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.model.NotificationData
import jp.co.cyberagent.valencia.data.prefs.getGcmToken
import jp.co.cyberagent.valencia.data.prefs.prefsGcmTokenRegistered
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.orDefault
import java.util.concurrent.Callable
import javax.inject.Inject

class NotificationRepository
@Inject constructor(
  val app: Application,
  private val tokenService: NotificationTokenService,
  private val jsonConverter: JsonConverter
) {

  companion object {
    const val PAYLOAD = "payload"
    const val MESSAGE = "message"
    const val URL = "url"
  }

  fun registerToken(force: Boolean): io.reactivex.Single<Optional<String>> {
    val gcmToken = com.growthpush.GrowthPush.getInstance().getToken(app)

    // A null token ends the call with an empty Optional and makes no request.
    if (gcmToken == null) {
      timber.log.Timber.w("Failed to register token ")
      return io.reactivex.Single.just(Optional.empty())
    }

    val preExistingToken = app.getGcmToken().get()
    val hasToken = gcmToken == preExistingToken

    // The shortcut needs all three conditions: not forced, the same token as the saved one, and
    // the registered flag true, where a missing flag counts as false through orDefault.
    if (!force &&
        hasToken &&
        app.prefsGcmTokenRegistered()
      .orDefault(false)
    ) {
      return io.reactivex.Single.just(Optional.of(
        gcmToken))
    } else {
      // Clearing the flag before the request means a failed post leaves the token marked
      // unregistered, so a later call will not take the shortcut and posts again.
      app.prefsGcmTokenRegistered().set(false)
    }

    timber.log.Timber.d("registerToken : %s", gcmToken)

    // On success the response is reduced to the server's token, which is saved with the flag
    // before being wrapped; an error from the service reaches the subscriber and skips the saving
    // step.
    return tokenService.postNotificationToken(ApiNotificationToken(deviceType = "android",
                                                                   token = gcmToken))
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .map(TokenMapper)
      .doOnSuccess(io.reactivex.functions.Consumer<String> { token ->
        app.prefsGcmTokenRegistered().set(true)
        app.getGcmToken().set(token)
      })
      .map(OptionalWrapper)
  }

  fun unregisterToken(): io.reactivex.Completable {
    val tokenPref = app.getGcmToken()
    val token = tokenPref.get()

    // With no saved token the returned Completable completes at once without calling the service.
    if (token != null) {
      // ResultChecker turns a missing or unsuccessful response into an error, so
      // TokenDeleteCallback runs only after the server accepts the delete.
      return tokenService.deleteNotificationToken(ApiNotificationToken(token = token))
        .map(ResultChecker)
        .doOnSuccess(TokenDeleteCallback(tokenPref))
        .toCompletable()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    } else {
      return io.reactivex.Completable.fromCallable(EmptyCallable)
    }
  }

  fun parseNotification(data: Bundle): NotificationData? {
    // A Bundle without a message yields no notification, whatever else it holds.
    val message = data.getString(MESSAGE) ?: return null
    val payload = data.getString(PAYLOAD)

    if (payload != null) {
      // Malformed JSON is logged and treated like an absent payload, so parsing falls through to
      // the url key.
      val apiPayload = try {
        jsonConverter.fromJson<ApiNotificationPayload>(payload, ApiNotificationPayload::class.java)
      } catch (exception: JsonSyntaxException) {
        timber.log.Timber.e(exception, "error")
        null
      }

      // Only a payload whose provider is "fresh" builds the rich notification; any other provider
      // falls back to the url key.
      if (apiPayload != null && apiPayload.provider == "fresh") {
        val link = apiPayload.link
        val linkNotNull = when {
          link != null -> link
          else         -> ""
        }

        // Without a channelId the link's hashCode is used, so the same link always gives the same
        // id; an empty link hashes to 0.
        val channelId = apiPayload.channelId ?: linkNotNull.hashCode()

        return NotificationData(channelId,
                                message,
                                linkNotNull,
                                true,
                                apiPayload.largeIconUrl,
                                apiPayload.bigPictureUrl)
      }
    }

    val url = data.getString(URL)
    if (url != null) {
      // A plain url notification always gets id 0 and false as its fourth argument.
      return NotificationData(0,
                              message,
                              url,
                              false)
    } else {
      return null
    }
  }

  private object TokenMapper
    : io.reactivex.functions.Function<ApiResponse<ApiNotificationToken>, String> {
    override fun apply(data: ApiResponse<ApiNotificationToken>): String {
      // The !! throws NullPointerException when the response carries no token, and map turns that
      // into the Single's error.
      return data.data.token!!
    }
  }

  private object OptionalWrapper : io.reactivex.functions.Function<String, Optional<String>> {
    override fun apply(t: String): Optional<String> {
      return Optional.of(t)
    }
  }

  private object ResultChecker : io.reactivex.functions.Function<retrofit2.adapter.rxjava2.Result<Unit>, Unit> {
    override fun apply(data: retrofit2.adapter.rxjava2.Result<Unit>) {
      val response = data.response()

      // A Result without a response fails the stream with its error, as does an unsuccessful HTTP
      // response.
      if (response != null) {
        if (response.isSuccessful) {
          return
        }
        throw IllegalStateException()
      }
      throw data.error() ?: IllegalStateException()
    }
  }

  private class TokenDeleteCallback(private val pref: Preference<String>)
    : io.reactivex.functions.Consumer<Unit> {
    override fun accept(t: Unit?) {
      // Removing the stored token means a later unregisterToken completes without a request.
      pref.delete()
    }
  }

  // Backs the no-token branch of unregisterToken with a Completable that completes immediately.
  private object EmptyCallable : Callable<Unit> {
    override fun call() {
      // do nothing
    }
  }
}
