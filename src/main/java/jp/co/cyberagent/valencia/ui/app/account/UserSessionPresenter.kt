/*
 * Base presenter for session work shared by account presenters. It watches the stored access
 * token, loads the matching user, syncs the comment preference and registers the push token.
 * Results go into the shared AccountEvents processors, and errors go to provider.actionStore.
 */
package jp.co.cyberagent.valencia.ui.app.account

import android.app.Application
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.mapper.AccountRepository
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository
import jp.co.cyberagent.valencia.data.mapper.NotificationRepository
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.data.prefs.isCommentEnabled
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatRepository

open class UserSessionPresenter(
        private val provider: AppComponent,
        private val app: Application,
        private val commentsRepository: CommentsRepository,
        private val growthBeatRepository: GrowthBeatRepository,
        private val notificationRepository: NotificationRepository,
        private val userRepository: AccountRepository
) {
    /**
     * Shared processors; AccountStreams reads the same provider.accountEvents, so values pushed here
     * reach its subscribers.
     */
    private val events = provider.accountEvents

    /**
     * The subscription stays open, so every later token change is forwarded and reloads the user.
     * Each call adds another subscription.
     */
    fun observeAccessToken() {
        userRepository.observeAccessToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ accessToken ->
                    events.accessTokenSubject.onNext(accessToken)
                    // The token, even an empty one, is pushed first. return@subscribe then ends
                    // this emission without loading, so an empty token does not clear the user
                    // here.
                    loadUser(accessToken.getOrNull()?.accessToken ?: return@subscribe)
                }, { e ->
                    provider.actionStore.postError(this, e)
                })
    }

    /**
     * Open so subclasses can replace it. This overwrites only isCommentEnabled, with the server's
     * signed flag.
     */
    open fun syncCommentSetting() {
        commentsRepository.getCommentSettings()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    app.isCommentEnabled.set(it.isSigned)
                }, { e ->
                    provider.actionStore.postError(this, e)
                })
    }

    /**
     * force is passed straight to registerToken, and completeLogin sets it to true. Tracking the
     * user does not wait for the registration result and is skipped when the user is null.
     */
    fun registerNotificationToken(user: User?, force: Boolean = false) {
        notificationRepository.registerToken(force).subscribe(NotificationTokenLogger, io.reactivex.functions.Consumer<Throwable> { error ->
            provider.actionStore.postError(this, error)
        })
        user?.let { growthBeatRepository.trackUser(it) }
    }

    /**
     * Optional.of needs a non-null user. Each successful fetch replaces the user held in
     * userSubject.
     */
    protected fun loadUser(accessToken: String) {
        userRepository.fetchUser(accessToken)
                .subscribe({ user ->
                    events.userSubject.onNext(Optional.of(user))
                }, { e ->
                    provider.actionStore.postError(this, e)
                })
    }
}
