/*
 * Lets a user sign in with a one-time ID and password. Edits to the two fields decide whether the
 * submit button is enabled, and submitting passes both values to the account presenter. The
 * outcome comes back only through observed streams: a newly stored user closes the screen with
 * RESULT_OK, and view-model states and presenter errors are mapped to error events that mark the
 * fields. The field and error subscriptions are made in onResume and bound to the activity through
 * AutoDispose.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.TextView

import kotterknife.bindView

import com.jakewharton.rxbinding2.widget.RxTextView
import com.uber.autodispose.AutoDispose

import dagger.android.AndroidInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

import javax.inject.Inject

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordViewModel
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.extensions.ViewUtils
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class OnetimePasswordInputActivity : MaintenanceAwareActivity() {

    companion object {

        /**
         * Builds an explicit intent with no extras; success is reported back only through
         * setResult(RESULT_OK) just before the screen finishes.
         */
        fun createIntent(activity: Activity): Intent {
            return Intent(activity, OnetimePasswordInputActivity::class.java)
        }
    }

    /**
     * Supplies the states and errors streams and the errorMessages mapping that turns them into
     * error events in onResume.
     */
    @Inject
    lateinit var onetimePasswordStore: OnetimePasswordViewModel

    /**
     * Receives the verification request in submit; errors whose action is an AccountPresenter are
     * the only errors this screen shows.
     */
    @Inject
    lateinit var userAction: AccountPresenter

    @Inject
    lateinit var userStore: AccountStreams

    /**
     * Overrides the property declared by MaintenanceAwareActivity and is injected like the other
     * fields.
     */
    @Inject
    override lateinit var systemStore: VideoQualityController

    /**
     * Views are looked up lazily on first access, so they must not be touched before
     * setContentView.
     */
    private val idEditTextLayout by bindView<TextInputLayout>(R.id.idEditTextLayout)
    private val idEditText by bindView<AppCompatEditText>(R.id.idEditText)
    private val passwordEditTextLayout by bindView<TextInputLayout>(R.id.passwordEditTextLayout)
    private val passwordEditText by bindView<AppCompatEditText>(R.id.passwordEditText)
    private val button by bindView<Button>(R.id.button)
    private val helpText by bindView<TextView>(R.id.helpText)
    private val toolbar by bindView<Toolbar>(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so every @Inject field, including the overridden
        // systemStore, is set before the base class's onCreate runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onetime_password_input_activity)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        button.setThrottledClickListener { submit() }
        helpText.setThrottledClickListener {
            ExternalIntents.openOnetimePasswordHelp(this@OnetimePasswordInputActivity)
            AppTracking.trackOnetimePasswordHelp()
        }

        // 認証完了メッセージを表示して画面終了
        userStore.currentUser()
            // Skip the user already stored (replayed on subscribe): only the verified one closes the screen
            .skip(1)
            .unwrapPresentFlowable()
            .take(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forFlowable())
            .subscribe { user ->
                ToastUtil.show(this@OnetimePasswordInputActivity, getString(R.string.onetime_password_login, user.id))
                // Because of take(1), this block runs at most once, for the first present user
                // after the skipped one.
                AppTracking.trackActivateOnetimePassword()
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
    }

    override fun onResume() {
        super.onResume()

        // combineLatest emits only after both fields have emitted; textChanges emits the current
        // text on subscribe, so the button state is set as soon as the screen resumes.
        Observables.combineLatest(RxTextView.textChanges(idEditText), RxTextView.textChanges(passwordEditText))
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable())
            .subscribe { (id, password) ->
                idEditTextLayout.error = null
                // Any edit clears both field errors, and so does the initial emission, which drops
                // errors shown before a pause.
                passwordEditTextLayout.error = null

                // Whitespace counts as blank, e.g. id "abc" with password "  " leaves the button
                // disabled.
                button.isEnabled = id.isNotBlank() && password.isNotBlank()
            }

        // The type check on action keeps only errors raised by the account presenter; both sources
        // pass through errorMessages to become error events.
        onetimePasswordStore.states
            .mergeWith(onetimePasswordStore.errors().filter { it.action is AccountPresenter })
            .map(onetimePasswordStore.errorMessages)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable())
            .subscribe { errorEvent ->
                val error = errorEvent.extras as? OnetimePasswordError
                // Events without OnetimePasswordError extras leave the fields as they are, but the
                // network check below still runs.
                if (error != null) {
                    when (error.message) {
                        // Not found cannot say which value was wrong, so both fields get the
                        // message.
                        R.string.onetime_password_error_not_found -> {
                            idEditTextLayout.error = getString(error.message)
                            passwordEditTextLayout.error = getString(error.message)
                        }
                        // Used or expired codes concern only the password, so the ID field is
                        // cleared of errors.
                        R.string.onetime_password_error_used,
                        R.string.onetime_password_error_expired -> {
                            idEditTextLayout.error = null
                            passwordEditTextLayout.error = getString(error.message)
                        }
                        else -> {
                            idEditTextLayout.error = getString(error.message)
                            passwordEditTextLayout.error = getString(error.message)
                        }
                    }
                }

                // Network errors also show the general network message, whatever the extras hold.
                if (errorEvent.kind == ErrorEvent.Kind.NETWORK) {
                    ViewUtils.showNetworkError(this)
                }
            }

        // Tracked on every resume, not once per screen.
        AppTracking.trackFreshIdAuthScreen()
    }

    private fun submit() {
        val id = idEditText.text.toString()
        val password = passwordEditText.text.toString()

        // Returns without verifying when either field is empty.
        if (id.isEmpty() || password.isEmpty()) return

        // The password is passed before the id; the result reaches this screen only through the
        // streams subscribed in onCreate and onResume.
        userAction.verifyPassword(password, id)
    }
}
