/*
 * Wraps AccountManager.getAuthToken in an RxJava Observable that emits the result Bundle once and
 * then completes, or else errors. fetchAuthToken builds a new AuthTokenObservable for each call,
 * and no request runs until someone subscribes. On subscription the request starts, and an
 * AuthTokenCallback bound to that subscription's emitter receives the finished future. Disposing
 * the subscription cancels the pending AccountManagerFuture.
 */
package jp.co.cyberagent.valencia.util

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.os.Bundle
import android.os.Handler
import timber.log.Timber
import java.io.IOException

/**
 * The constructor is private, so instances come only from Factory.create.
 */
class AccountTokenProvider private constructor(private val accountManager: AccountManager) {
    companion object Factory {
        fun create(manager: AccountManager): AccountTokenProvider {
            return AccountTokenProvider(manager)
        }
    }

    class AuthTokenObservable(
            private val accountManager: AccountManager,
            private val account: Account,
            private val authTokenType: String,
            private val options: Bundle?,
            private val notifyAuthFailure: Boolean,
            private val handler: Handler?
    ) : io.reactivex.ObservableOnSubscribe<Bundle> {
        /**
         * Holds the future of the latest request. It is set in subscribe and cleared by that
         * subscription's cancellable.
         */
        private var pendingFuture: AccountManagerFuture<Bundle>? = null

        /**
         * Synchronized so that concurrent subscribers cannot interleave their writes to
         * pendingFuture. Each subscription starts its own getAuthToken request.
         */
        @Synchronized
        override fun subscribe(emitter: io.reactivex.ObservableEmitter<Bundle>) {
            pendingFuture = accountManager
                    .getAuthToken(
                            account,
                            authTokenType,
                            options,
                            notifyAuthFailure,
                            AuthTokenCallback(emitter),
                            handler)

            // Captures this subscription's future in a local. The cancellable then cancels its own
            // request even if a later subscribe has replaced pendingFuture.
            val future = pendingFuture
            emitter.setCancellable {
                future?.apply {
                    cancel(true)
                    pendingFuture = null
                }
            }
        }
    }

    class AuthTokenCallback(private val subscriber: io.reactivex.ObservableEmitter<in Bundle>) :
            AccountManagerCallback<Bundle> {
        /**
         * AccountManager runs this on the handler's thread, or on the main thread when the handler
         * is null.
         */
        override fun run(future: AccountManagerFuture<Bundle>) {
            // CheckStatus

            if (subscriber.isDisposed) {
                // A disposed emitter would drop any event, so the result is logged and ignored.
                Timber.w("subscriber is disposed.")
                return
            }

            // A future that is not done when the callback fires is reported as a cancellation.
            if (!future.isDone) {
                subscriber.onError(OperationCanceledException())
                return
            }

            try {
                // Reading result can throw any of the three checked exceptions caught below, and
                // each one is passed to onError.
                val result = future.result
                subscriber.onNext(result)
                subscriber.onComplete()
            } catch (e: AuthenticatorException) {
                subscriber.onError(e)
            } catch (e: OperationCanceledException) {
                subscriber.onError(e)
            } catch (e: IOException) {
                subscriber.onError(e)
            }

        }
    }

    /**
     * The Observable is cold: each subscription issues a fresh request with these same arguments.
     */
    fun fetchAuthToken(
            account: Account,
            authTokenType: String,
            options: Bundle?,
            notifyAuthFailure: Boolean,
            handler: Handler?
    ): io.reactivex.Observable<Bundle> {
        return io.reactivex.Observable.create(
                AuthTokenObservable(
                        accountManager,
                        account,
                        authTokenType,
                        options,
                        notifyAuthFailure,
                        handler))
    }

}
