/*
 * Runs a Twitter login as soon as the activity is created and finishes the activity when the login
 * ends, whether it succeeds or fails. The Single from TwitterAuth is observed on the main thread.
 * On success it can follow the official account if the launching intent asks for it; on failure it
 * shows either a network error or a toast. onActivityResult must forward results to TwitterAuth
 * for the login to complete, and onDestroy disposes the subscription.
 */
package jp.co.cyberagent.valencia.ui.auth.sns

import android.accounts.NetworkErrorException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.util.extensions.ViewUtils

class TwitterLoginActivity : MaintenanceAwareActivity() {
    @Inject override lateinit var systemStore: VideoQualityController
    @Inject lateinit var twitterAuthManager: TwitterAuth
    @Inject lateinit var snsAction: SnsFollowActions
    @Inject lateinit var socialAccountStore: AccountPresenter
    private var loginDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the injected fields, including the
        // overridden systemStore, are already set when the base class's onCreate runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        loginDisposable = twitterAuthManager.login(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The flag defaults to false when the extra is missing, for example when the
                    // activity is started without createIntent.
                    val isFollowOfficialAccount = intent.getBooleanExtra(EXTRA_FOLLOW_OFFICIAL_ACCOUNT, false)
                    if (isFollowOfficialAccount) {
                        snsAction.followOfficialAccount()
                    }
                    finish()
                }, { e ->
                    when (e) {
                        is NetworkErrorException -> ViewUtils.showNetworkError(this)
                        else -> if (!isFinishing) ToastUtil.show(applicationContext, R.string.auth_login_failure, Toast.LENGTH_SHORT)
                    }
                    finish()
                })
    }

    override fun onDestroy() {
        // Disposing stops the success and error handlers from running if the activity is destroyed
        // before the login ends, so neither can call finish or show a toast afterwards.
        loginDisposable?.dispose()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        twitterAuthManager.handleActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val EXTRA_FOLLOW_OFFICIAL_ACCOUNT = "extra_follow_official_account"

        fun createIntent(context: Context, followOfficialAccount: Boolean = false) =
                Intent(context, TwitterLoginActivity::class.java)
                        .apply {
                            putExtra(EXTRA_FOLLOW_OFFICIAL_ACCOUNT, followOfficialAccount)
                        }
    }
}
