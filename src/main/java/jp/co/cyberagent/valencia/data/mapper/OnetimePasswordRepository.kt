/*
 * Creates and verifies one-time passwords through the service, subscribing each request on the io
 * scheduler and mapping the response body into models. Creation yields an OnetimePassword built by
 * toOnetimePassword, and verification yields the User found in the response, built by toUser. A
 * null required field throws inside map, which ends the Flowable with an error. No state is kept
 * between calls.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.data.api.OnetimePasswordsService
import jp.co.cyberagent.valencia.data.api.dto.ApiOnetimePassword
import jp.co.cyberagent.valencia.data.api.dto.ApiPassword
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiVerifyOnetimePassword
import jp.co.cyberagent.valencia.data.api.dto.ApiVerifyPassword
import jp.co.cyberagent.valencia.data.model.OnetimePassword
import jp.co.cyberagent.valencia.data.model.User
import javax.inject.Inject

class OnetimePasswordRepository
@Inject constructor(
  private val onetimePasswordsService: OnetimePasswordsService
) {

  // Each emitted response becomes one OnetimePassword.
  fun createOnetimePassword(password: ApiPassword)
    : io.reactivex.Flowable<OnetimePassword> {
    val response = onetimePasswordsService.postOnetimePasswords(password)
    return response
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .map(OnetimePasswordMapper)
  }

  // The request body goes to the service unchanged; only the user part of the response is kept.
  fun verifyOnetimePassword(verifyPassword: ApiVerifyPassword): io.reactivex.Flowable<User> {
    val response = onetimePasswordsService.postOnetimePasswordsVerify(verifyPassword)
    return response
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .map(UserVerifyMapper)
  }

  private object OnetimePasswordMapper
    : io.reactivex.functions.Function<ApiResponse<ApiOnetimePassword>, OnetimePassword> {
    override fun apply(response: ApiResponse<ApiOnetimePassword>): OnetimePassword {
      return toOnetimePassword(response.data)
    }
  }

  private object UserVerifyMapper
    : io.reactivex.functions.Function<ApiResponse<ApiVerifyOnetimePassword>, User> {
    override fun apply(response: ApiResponse<ApiVerifyOnetimePassword>): User {
      // A response without a user throws NullPointerException before toUser runs.
      return toUser(response.data.user!!)
    }
  }
}
