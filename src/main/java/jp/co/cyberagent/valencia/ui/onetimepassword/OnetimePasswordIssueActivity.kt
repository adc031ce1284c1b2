/*
 * Lets a signed-in user set a one-time password and then counts down until it expires. The two
 * password fields control whether the submit button is enabled, and matching input goes through
 * validateAndSubmit to the presenter. A password arriving on the view model's passwordSubject
 * swaps the input form for the countdown and starts a one-second timer. Each tick sends the
 * remaining time back through the presenter's publishTime, and timeSubject returns it to drive the
 * progress bar. Error events from states become field errors or a network error display, and
 * timerDisposable records whether a countdown is still running.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.textChanges
import com.uber.autodispose.AutoDispose
import dagger.android.AndroidInjection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.model.OnetimePassword
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordPresenter
import jp.co.cyberagent.valencia.ui.onetimepassword.logic.OnetimePasswordViewModel
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeFromMilliSec
import jp.co.cyberagent.valencia.ui.util.setThrottledClickListener
import jp.co.cyberagent.valencia.util.LifecycleStage
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.ViewUtils
import jp.co.cyberagent.valencia.util.extensions.autoDisposeObservable
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.show

class OnetimePasswordIssueActivity : MaintenanceAwareActivity() {
    companion object Launcher {
        /**
         * Builds an explicit intent with no extras, so the screen always opens on the input form.
         */
        fun createIntent(activity: Activity): Intent {
            return Intent(activity, OnetimePasswordIssueActivity::class.java)
        }
    }
    /**
     * These four are used from onCreate onward, so they must be assigned before then; onCreate
     * calls AndroidInjection.inject before anything else for that reason.
     */
    lateinit var onetimePasswordAction: OnetimePasswordPresenter
    lateinit var onetimePasswordStore: OnetimePasswordViewModel
    lateinit var userStore: AccountStreams
    override lateinit var systemStore: VideoQualityController

    /**
     * Each view getter calls findViewById on every access instead of caching, and !! throws if it
     * is read before setContentView or if the layout lacks the id.
     */
    private val toolbar: Toolbar
        get() = findViewById<Toolbar>(R.id.toolbar)!!

    private val idText: TextView
        get() = findViewById<TextView>(R.id.idText)!!

    private val inputLayout: RelativeLayout
        get() = findViewById<RelativeLayout>(R.id.inputLayout)!!

    private val passwordEditTextLayout: TextInputLayout
        get() = findViewById<TextInputLayout>(R.id.passwordEditTextLayout)!!

    private val passwordEditText: AppCompatEditText
        get() = findViewById<AppCompatEditText>(R.id.passwordEditText)!!

    private val passwordConfirmEditTextLayout: TextInputLayout
        get() = findViewById<TextInputLayout>(R.id.passwordConfirmEditTextLayout)!!

    private val passwordConfirmEditText: AppCompatEditText
        get() = findViewById<AppCompatEditText>(R.id.passwordConfirmEditText)!!

    private val submitButton: Button
        get() = findViewById<Button>(R.id.submitButton)!!

    private val countDownLayout: LinearLayout
        get() = findViewById<LinearLayout>(R.id.countDownLayout)!!

    private val progressBar: ProgressBar
        get() = findViewById<ProgressBar>(R.id.progressBar)!!

    private val progressText: TextView
        get() = findViewById<TextView>(R.id.progressText)!!

    private val expiredText: TextView
        get() = findViewById<TextView>(R.id.expiredText)!!

    private val reissueButton: Button
        get() = findViewById<Button>(R.id.reissueButton)!!

    private val helpText: TextView
        get() = findViewById<TextView>(R.id.helpText)!!

    /**
     * Total validity in milliseconds, kept so every tick can show the full duration next to the
     * remaining time.
     */
    private var expireMillis = 0L
    /**
     * Wall-clock deadline; remaining time is recomputed from it rather than counted down.
     */
    private var expiresAtMillis = 0L
    /**
     * Non-null from startCountDown until expiry or reissue, which is how onResume decides whether
     * to restart the timer.
     */
    private var timerDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.onetime_password_issue_activity)
        this.setSupportActionBar(this.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        this.toolbar.setNavigationOnClickListener { onBackPressed() }

        this.submitButton.setThrottledClickListener {
            validateAndSubmit()
        }

        this.reissueButton.setThrottledClickListener {
            // Stops the running countdown and nulls the handle so a later onResume does not
            // restart it, then shows the input form again.
            timerDisposable?.dispose()
            timerDisposable = null
            inputLayout.show()
            countDownLayout.hide()
        }

        this.helpText.setThrottledClickListener {
            ExternalIntents.openFreshIdHelp(this)
            AppTracking.trackFreshIdHelpScreen()
        }

        this.userStore.currentUser()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forFlowable<Optional<User>>())
            .subscribe { userOrNone ->
                val message = userOrNone.getOrNull()?.id
                // With no signed-in user id the screen cannot work, so it shows a toast and
                // closes.
                if (message == null) {
                    val message = getString(R.string.onetime_password_error_fresh_id)
                    ToastUtil.show(this, message)
                    finish()
                } else {
                    idText.text = message
                }
            }

        onetimePasswordStore.passwordSubject
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable<OnetimePassword>())
            .subscribe {
                // For example, expireSec 300 gives expireMillis 300000; the bar's max uses the
                // same millisecond unit that timeSubject values are set in.
                expireMillis = it.expireSec * 1000L
                expiresAtMillis = System.currentTimeMillis() + expireMillis
                progressBar.max = expireMillis.toInt()
                inputLayout.hide()
                countDownLayout.show()
                progressText.show()
                // Cleared because the interval's first tick arrives only after one second, so
                // there is no remaining time to show before then.
                progressText.text = ""
                expiredText.hide()
                startCountDown()
            }

        onetimePasswordStore.timeSubject
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable<Long>())
            .subscribe {
                // A negative remaining time means the deadline has passed, e.g. a tick at 300500
                // ms after issue with 300000 ms validity gives -500. The bar is emptied, expiry is
                // shown and the timer is stopped and nulled.
                if (it < 0) {
                    progressBar.progress = 0
                    progressText.makeInvisible()
                    expiredText.show()
                    timerDisposable?.dispose()
                    timerDisposable = null
                } else {
                    progressBar.progress = it.toInt()
                    // Shows remaining over total, e.g. 120000 and 300000 milliseconds, each
                    // formatted by toTextForTimeFromMilliSec.
                    progressText.text = "${it.toTextForTimeFromMilliSec()} / ${expireMillis.toTextForTimeFromMilliSec()}"
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // The timer is disposed at PAUSE, so a countdown that was still running is resumed here;
        // the deadline-based time makes up for any time spent paused.
        if (timerDisposable != null) {
            startCountDown()
        }

        this.passwordEditText.textChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable<CharSequence>())
            .subscribe {
                // Typing in a field removes its stale error message.
                passwordEditTextLayout.error = null
            }
        this.passwordConfirmEditText.textChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable<CharSequence>())
            .subscribe {
                passwordConfirmEditTextLayout.error = null
            }
        // RxBinding's textChanges emits the current text on subscribe, so the button state is set
        // at once and then kept in step with both fields.
        Observable.combineLatest(
            this.passwordEditText.textChanges(),
            this.passwordConfirmEditText.textChanges(),
            BiFunction<CharSequence, CharSequence, Pair<CharSequence, CharSequence>> { t1, t2 ->
                Pair(t1, t2)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable<Pair<CharSequence, CharSequence>>())
            .subscribe {
                // Both fields need at least 8 characters, e.g. 8 and 7 characters leaves submit
                // disabled; whether they match is checked only on click.
                submitButton.isEnabled = it.first.length >= 8 && it.second.length >= 8
            }

        onetimePasswordStore.states
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.with(this).forObservable<ErrorEvent>())
            .subscribe {
                val error = it.extras
                // The `is` check also rules out null and smart-casts extras so that message can be
                // read.
                if (error != null && error is OnetimePasswordError) {
                    when (error.message) {
                        // A length error concerns both entries, so both fields show it.
                        R.string.onetime_password_error_invalid_length -> {
                            passwordEditTextLayout.error = getString(error.message)
                            passwordConfirmEditTextLayout.error = getString(error.message)
                        }
                        R.string.onetime_password_error_same_user_id,
                        R.string.onetime_password_error_continuous_char,
                        R.string.onetime_password_error_invalid_word,
                        R.string.onetime_password_error_same_char,
                        R.string.onetime_password_error_invalid -> {
                            // 確認パスワードだけを一旦クリアする
                            passwordEditTextLayout.error = getString(error.message)
                            // Emptying the confirm field also clears its error through its
                            // textChanges subscription and disables submit until it is refilled.
                            passwordConfirmEditText.text?.clear()
                            passwordConfirmEditText.clearFocus()
                        }
                        else -> {
                            // Any other message id is shown on both fields.
                            passwordEditTextLayout.error = getString(error.message)
                            passwordConfirmEditTextLayout.error = getString(error.message)
                        }
                    }
                }
                // Network errors are handled whatever the extras hold, so an event can set field
                // errors and show the network error together.
                if (it.kind == ErrorEvent.Kind.NETWORK) {
                    ViewUtils.showNetworkError(this)
                }
            }
        // トラッキング
        AppTracking.trackOnetimePasswordAuthScreen()
    }

    private fun validateAndSubmit() {
        // A mismatch is reported only on the confirm field and is never sent to the presenter; any
        // error left on the first field is cleared.
        val password = passwordEditText.text.toString()
        if (password != passwordConfirmEditText.text.toString()) {
            passwordEditTextLayout.error = null
            passwordConfirmEditTextLayout.error = getString(R.string.onetime_password_error_confirm)
        } else {
            onetimePasswordAction.submitPassword(password)
        }
    }

    private fun startCountDown() {
        // Disposes any previous timer first, so issuing or resuming never leaves two intervals
        // publishing time.
        timerDisposable?.dispose()
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeObservable(this, LifecycleStage.PAUSE)
            .subscribe {
                // Remaining time is measured against the deadline each tick, so a late or skipped
                // tick does not make the display drift.
                onetimePasswordAction.publishTime(expiresAtMillis - System.currentTimeMillis())
            }
    }
}
