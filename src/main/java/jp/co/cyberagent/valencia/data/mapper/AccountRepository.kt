/*
 * Manages the user's sign-in state by combining REST calls for registration, OAuth password login
 * and profile data with the Android AccountManager and two preference-backed token values. signIn
 * posts the credentials and saves the returned access token to preferences. It then loads the user
 * with that token, records an account holding the token in AccountManager, and caches the token in
 * tokenHolder. observeAccessToken reads the preference token first and otherwise falls back to
 * fetchAccountToken, which reads the AccountManager token and writes it back to both tokenHolder
 * and preferences. signOut removes the account and clears tokenHolder, while clearStoredTokens
 * deletes the preference values separately.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.os.Build
import android.os.Bundle

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.SocialUsersService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.api.dto.ApiRegisterUser
import jp.co.cyberagent.valencia.data.api.dto.ApiUser
import jp.co.cyberagent.valencia.data.model.AccessToken
import jp.co.cyberagent.valencia.data.model.RegisterUser
import jp.co.cyberagent.valencia.data.model.SocialUser
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.data.prefs.prefsToken
import jp.co.cyberagent.valencia.data.prefs.prefsTokenExpired
import jp.co.cyberagent.valencia.util.AccountTokenProvider
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.orDefault

/**
 * tokenHolder is the in-memory token cache: signIn, signOut, observeAccessToken and
 * fetchAccountToken write it, and updateProfile reads it to build its Bearer header.
 */
class AccountRepository(
    val app: Application,
    private val usersService: UsersService,
    private val oAuthService: OAuthService,
    private val socialUsersService: SocialUsersService,
    val tokenHolder: AccessTokenHolder
) {

    /**
     * Makes the request on the io scheduler and unwraps the response's data field into a
     * SocialUser; media may be null and is passed through unchanged.
     */
    fun fetchSocialUser(token: String, media: String?, type: String): Flowable<SocialUser> {
        return socialUsersService.getSocialUsers(
                "false",
                token,
                media,
                type)
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .map(::toSocialUser)
    }


    fun registerSocialUser(registerUser: RegisterUser): Flowable<SocialUser> {
        return socialUsersService.postSocialUsers(body = toApiRegisterUser(registerUser, true))
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .map(::toSocialUser)
    }

    /**
     * With a null user it posts an ApiRegisterUser of three nulls and false instead of converting
     * one. Both paths send the basic auth header from AuthConfig.
     */
    fun registerUser(user: RegisterUser? = null): Flowable<User> {
        val authHeader = AuthConfig.basicAuthHeader

        return usersService.postUsers(authorization = authHeader,
                body = user?.let { toApiRegisterUser(it, true) } ?: ApiRegisterUser(null, null, null, false))
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .map { toUser(it) }
    }

    fun signIn(user: User): Flowable<Pair<User, AccessToken>> {
        // The nested lets check password first, then username. If either is null, it returns an
        // error Flowable naming that field and makes no network call.
        return user.password
                ?.let { password ->
                    user.username
                            ?.let { userName ->
                                postOauthToken(userName, password)
                                        .flatMap { token ->
                                            token.accessToken
                                                    ?.let { accessToken ->
                                                        app.prefsToken().set(accessToken)
                                                        // Pairs the fetched user with the full token
                                                        // response so the doOnNext below can use both.
                                                        fetchUser(accessToken)
                                                                .map { it to token }
                                                    }
                                                    ?: Flowable.error<Pair<User, AccessToken>>(IllegalStateException("Response access token is null."))
                                        }
                                        .doOnNext {
                                            val (user, token) = it

                                            // The account name is PROVIDER and its type is
                                            // AUTHORITY, the same type findAccount searches by.
                                            val account = Account(PROVIDER, AUTHORITY)

                                            // The user id and display name are stored as account
                                            // user data under the KEY_ constants.
                                            val userData = Bundle().apply {
                                                putString(KEY_FRESH_USER_ID, user.id)
                                                putString(KEY_FRESH_USER_NAME, user.displayName)
                                            }

                                            with(AccountManager.get(app)) {
                                                addAccountExplicitly(account, null, userData)
                                                // The token is stored under AUTH_TOKEN_TYPE, the
                                                // type fetchAccountToken later requests from
                                                // AccountManager.
                                                setAuthToken(account, AUTH_TOKEN_TYPE, token.accessToken)
                                            }

                                            // The in-memory token is cached only after the account
                                            // has been written.
                                            tokenHolder.accessToken = token
                                        }

                            }
                            ?: Flowable.error<Pair<User, AccessToken>>(IllegalStateException("Invalid account, UserName is null."))
                }
                ?: Flowable.error<Pair<User, AccessToken>>(IllegalStateException("Invalid account, Password is null"))
    }

    /**
     * Runs lazily on subscription and sets no scheduler, so the work happens on the subscriber's
     * thread. With no account it emits Unit and leaves tokenHolder as it is. Preference tokens are
     * not touched here; clearStoredTokens handles those.
     */
    fun signOut(): Flowable<Unit> {
        return Flowable.fromCallable {
            findAccount().getOrNull()?.let { account ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    AccountManager.get(app).removeAccountExplicitly(account)
                } else {
                    @Suppress("DEPRECATION")
                    AccountManager.get(app).removeAccount(account, null, null)
                }

                // memory-cacheも削除
                tokenHolder.accessToken = null
            } ?: Unit
        }
    }

    /**
     * Sends the basic auth header and the password grant type along with the credentials, then
     * maps the raw response to an AccessToken.
     */
    private fun postOauthToken(userName: String, password: String): Flowable<AccessToken> {
        return oAuthService.postToken(
                AuthConfig.basicAuthHeader,
                GRANT_TYPE_PASSWORD,
                password,
                "scope",
                userName)
                .subscribeOn(Schedulers.io())
                .map(::toAccessToken)
    }

    fun fetchUser(token: String): Flowable<User> {
        return usersService.getMe("Bearer $token")
                .subscribeOn(Schedulers.io())
                .map { it.data }
                .map(::toUser)
    }

    /**
     * Only the first account of type AUTHORITY is used: with two such accounts, accounts[0] is
     * returned and the other is ignored.
     */
    fun findAccount(): Optional<Account> {
        val accounts = AccountManager.get(app).getAccountsByType(AUTHORITY)
        return if (accounts.isEmpty()) {
            Optional.empty()
        } else {
            Optional.of(accounts[0])
        }
    }


    /**
     * アクセストークン観察用
     * Prefに保存されていない場合はAccountManagerから取得する
     */
    fun observeAccessToken(): Observable<Optional<AccessToken>> {
        return app.prefsToken().asObservable()
                .subscribeOn(Schedulers.io())
                .concatMap {
                    // A non-empty preference token is trusted as is, and its expiry defaults to 0
                    // when none is stored.
                    if (it.isNotEmpty()) {

                        val expired = app.prefsTokenExpired().orDefault(0)
                        tokenHolder.accessToken = AccessToken(it, expired)
                        // fromCallable reads tokenHolder at subscription time, so it emits the
                        // value just assigned above.
                        return@concatMap Observable.fromCallable {
                            Optional.ofNullable(tokenHolder.accessToken)
                        }
                    }

                    // concatMap handles each emitted preference value in order, so every emission
                    // without a token triggers its own AccountManager lookup.
                    return@concatMap fetchAccountToken()
                }
    }

    /**
     * 各Prefの値を削除する.
     */
    fun clearStoredTokens(){
            // Only the preferences are cleared here; the AccountManager account and tokenHolder
            // keep their values.
            app.prefsToken().delete()
            app.prefsTokenExpired().delete()
    }

    /**
     * AccountManagerから取得
     */
    fun fetchAccountToken(): Observable<Optional<AccessToken>> {
        // Without an account it emits a single empty Optional instead of an error.
        return findAccount().getOrNull()?.let { account ->
            AccountTokenProvider.Factory
                    .create(AccountManager.get(app))
                    .fetchAuthToken(
                            account = account,
                            authTokenType = AUTH_TOKEN_TYPE,
                            options = null,
                            notifyAuthFailure = false,
                            handler = null)
                    .subscribeOn(Schedulers.io())
                    .map {
                        // The token is read from the result bundle under KEY_AUTHTOKEN, and the
                        // expiry from its "expires_in" int.
                        Optional.of(AccessToken(it.getString(AccountManager.KEY_AUTHTOKEN), it.getInt("expires_in")))
                    }.doOnNext {
                        tokenHolder.accessToken = it.value

                        app.prefsToken().set(it.value.accessToken)
                        // Persists the fetched token and expiry so that later reads can take the
                        // preference branch.
                        app.prefsTokenExpired().set(it.value.expiresIn)
                    }
                    .onErrorResumeNext(
                            Observable.fromCallable {
                                Optional.empty<AccessToken>()
                            }
                    )

        } ?: Observable.fromCallable<Optional<AccessToken>> {
            Optional.empty()
        }
    }

    /**
     * ユーザー情報の更新(変更するもののみ)
     */
    fun updateProfile(displayName: String, gender: String?, birthYear: Int?): Flowable<Optional<User>> {
        // Without a cached in-memory token it emits an empty Optional and makes no request.
        // Otherwise only displayName, gender and birthYear are sent, and gender and birthYear may
        // be null.
        return tokenHolder.accessToken?.accessToken
                ?.let { token ->
                    usersService.putMe(
                        authorization = "Bearer $token",
                        body = ApiUser(
                                displayName = displayName,
                                gender = gender,
                                birthYear = birthYear)
                    ).subscribeOn(Schedulers.io())
                            .map { it.data }
                            .map { Optional.of(toUser(it)) }
                } ?: Flowable.fromCallable<Optional<User>> {
                    Optional.empty()
                }
    }

    /**
     * These constants tie together account creation in signIn, lookup in findAccount and token
     * retrieval in fetchAccountToken.
     */
    companion object {
        const val AUTH_TOKEN_TYPE = "user"
        const val KEY_FRESH_USER_ID = "fresh_id"
        const val KEY_FRESH_USER_NAME = "display_name"

        const val PROVIDER = "Ameba Fresh!"
        const val AUTHORITY = "jp.co.cyberagent.valencia"

        private const val GRANT_TYPE_PASSWORD = "password"

    }
}
