/*
 * Drives account actions: registration, social and one-time-password login, logout, profile and
 * comment-setting updates, and message-status refresh. Each login path runs through completeLogin.
 * That path drops the push token, runs the login call, signs out the old session and signs in,
 * then pushes the new user and token into the shared AccountEvents processors. Logout does the
 * reverse and pushes empty values. Every failure is reported through
 * provider.actionStore.postError, sometimes with an API error code.
 */
package jp.co.cyberagent.valencia.ui.app.account

import android.app.Application
import timber.log.Timber
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.api.dto.ApiVerifyPassword
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import jp.co.cyberagent.valencia.data.mapper.AccountRepository
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository
import jp.co.cyberagent.valencia.data.mapper.MessageRepository
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository
import jp.co.cyberagent.valencia.data.mapper.OnetimePasswordRepository
import jp.co.cyberagent.valencia.data.model.AccessToken
import jp.co.cyberagent.valencia.data.model.RegisterUser
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.data.prefs.isCommentEnabled
import jp.co.cyberagent.valencia.data.prefs.getCommentUserName
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository

class AccountPresenter(
        private val provider: AppComponent,
        private val app: Application,
        private val databaseRepository: DatabaseRepository,
        private val commentsRepository: CommentsRepository,
        private val growthBeatRepository: GrowthBeatRepository,
        private val notificationRepository: NotificationRepository,
        private val messageRepository: MessageRepository,
        private val onetimePasswordRepository: OnetimePasswordRepository,
        private val userRepository: AccountRepository
) : UserSessionPresenter(
        provider,
        app,
        commentsRepository,
        growthBeatRepository,
        notificationRepository,
        userRepository
) {
    /**
     * Reads the same provider's accountEvents as the superclass field, which is private there.
     */
    private val events = provider.accountEvents

    /**
     * The given code is passed on to completeLogin, which reports it with any failure in place of
     * the code parsed from the API error body.
     */
    fun postUser(code: Any?) = completeLogin(userRepository.registerUser(), code)

    fun clearDatabase() {
        // Fire-and-forget: callers do not wait for this, and the Unit result is dropped, so a
        // failed clear is only logged and posted as an error.
        databaseRepository.clearMessageCache().subscribe(NoOpUnitConsumer, io.reactivex.functions.Consumer<Throwable> { e ->
            Timber.e(e)
            provider.actionStore.postError(this, e)
        })
    }

    /**
     * Called after maintenance ends, before the launch screen restarts: the cached account data
     * (messages) is dropped so the restarted screens load it again.
     */
    fun notifyReset() {
        clearDatabase()
    }

    fun registerSocialUser(registerUser: RegisterUser) {
        // The cache clear runs alongside the login chain below rather than before it, because
        // clearDatabase does not return its stream.
        clearDatabase()

        // SocialUserToUser turns a social response without a user into a stream error, which
        // completeLogin then reports.
        completeLogin(userRepository.registerSocialUser(registerUser).map(SocialUserToUser))
    }

    fun verifyPassword(password: String, userId: String) {
        clearDatabase()

        completeLogin(onetimePasswordRepository.verifyOnetimePassword(ApiVerifyPassword(password, userId)))
    }

    fun logout() {
        // The steps run strictly in order: unregister the push token, sign out, then clear the
        // message cache. Local state is reset only if every step succeeds.
        notificationRepository.unregisterToken()
                .andThen(userRepository.signOut())
                .flatMap { databaseRepository.clearMessageCache() }
                .subscribeOn(Schedulers.computation())
                .subscribe({
                    // Empty Optionals are pushed after the stored tokens are cleared, so
                    // AccountStreams subscribers see the signed-out state last.
                    userRepository.clearStoredTokens()
                    app.isCommentEnabled.set(false)
                    events.accessTokenSubject.onNext(Optional.empty<AccessToken>())
                    events.userSubject.onNext(Optional.empty<User>())
                }, { e ->
                    provider.actionStore.postError(this, e, recoverAction = { logout() })
                })
    }

    /**
     * Loads the signed-in user again from the stored access token; the user goes to the user
     * subject like any other load.
     */
    fun fetchCurrentUser() {
        // firstElement takes only the token held now and then completes, unlike
        // observeAccessToken, which keeps listening. If there is no token, or its accessToken is
        // null, nothing is loaded and nothing is posted.
        userRepository.observeAccessToken().firstElement().subscribe({ token ->
            token.getOrNull()?.accessToken?.let { loadUser(it) }
        }, { e ->
            provider.actionStore.postError(this, e)
        })
    }

    fun refresh() {
        messageRepository
                .getMessageStatus()
                .subscribe({ status ->
                    events.messageStatusSubject.onNext(status)
                }, { e ->
                    this.provider.actionStore.postError(this, e)
                })
    }

    fun updateProfile(displayName: String, gender: String?, birthYear: Int?) {
        userRepository.updateProfile(displayName, gender, birthYear)
                .subscribe({ user ->
                    events.userSubject.onNext(user)
                }, { e ->
                    if (e is RetrofitException) {
                        // This is the first error code from the parsed body, or null when the body
                        // does not parse or lists no errors.
                        val code = e.parseErrorBody()?.errors?.firstOrNull()?.code
                        provider.actionStore.postError(this, e, code)
                    } else {
                        provider.actionStore.postError(this, e)
                    }
                })
    }

    fun updateCommentSetting(enabled: Boolean) {
        commentsRepository.putCommentSettings(enabled)
                .subscribeOn(Schedulers.io())
                .subscribe({ commentSettings ->
                    app.isCommentEnabled.set(commentSettings.isSigned)
                    // A signed setting turns on both preferences. An unsigned one turns off only
                    // isCommentEnabled and leaves the user-name preference as it was.
                    if (commentSettings.isSigned) {
                        app.getCommentUserName().set(true)
                    }
                }, { e ->
                    provider.actionStore.postError(this, e)
                })
    }

    /**
     * For example, verifyPassword passes the verify call, so the chain is: unregister token,
     * verify, sign out, then sign in to get (user, accessToken). An error at any step skips all
     * later steps and the state updates.
     */
    private fun completeLogin(flowable: Flowable<User>, code: Any? = null) {
        notificationRepository.unregisterToken()
                .andThen(flowable)
                // The login call still needs the old session's token: the old session is signed out once it answers.
                .flatMap { user -> userRepository.signOut().map { user } }
                .flatMap { user -> userRepository.signIn(user) }
                .subscribeOn(Schedulers.computation())
                .subscribe({ pair ->
                    val (user, accessToken) = pair
                    // ofNullable turns a null user or token into an empty value instead of failing
                    // the stream. The user is emitted before the token.
                    events.userSubject.onNext(Optional.ofNullable(user))
                    events.accessTokenSubject.onNext(Optional.ofNullable(accessToken))

                    // The push token is registered after the local state above is updated.
                    registerNotificationToken(user, true)
                }, { e ->
                    if (e is RetrofitException) {
                        // Without a given code, the first API error code is reported.
                        val code = code ?: e.parseErrorBody()?.errors?.firstOrNull()?.code
                        // Here the caller's code, then the first parsed API code, is reported. A
                        // non-API error below gets only the caller's code, which may be null.
                        provider.actionStore.postError(this, e, code)
                    } else {
                        provider.actionStore.postError(this, e, code)
                    }
                })
    }
}
