/*
 * Sign-in screen that turns button taps into AuthPresenter calls and reacts to the presenter's
 * Callback results. The presenter is built with this activity as both its context and callback,
 * but it gets its injected members only in onCreate, so nothing may touch it earlier. Some taps
 * show a progress overlay first, and later callbacks or onPause hide it again. Sub-screens are
 * started for a result, and their results go back to the presenter through onActivityResult. A
 * successful login or registration closes the screen.
 */
package jp.co.cyberagent.valencia.ui.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.github.aakira.compoundicontextview.CompoundIconTextView
import dagger.MembersInjector
import dagger.android.AndroidInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.data.model.SocialUser
import jp.co.cyberagent.valencia.data.track.EventTracker
import jp.co.cyberagent.valencia.data.track.TrackActionType
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.onetimepassword.OnetimePasswordInputActivity
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.growthbeat.GrowthBeatAnalytics
import jp.co.cyberagent.valencia.util.view.IconCenterButton
import kotterknife.bindView

class AuthActivity : MaintenanceAwareActivity(), AuthPresenter.Callback {

    @Inject
    override lateinit var systemStore: VideoQualityController

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val amebaLoginButton: IconCenterButton by bindView(R.id.amebaLoginButton)
    private val facebookLoginButton: IconCenterButton by bindView(R.id.facebookLoginButton)
    private val googleLoginButton: IconCenterButton by bindView(R.id.googleLoginButton)
    private val twitterLoginButton: IconCenterButton by bindView(R.id.twitterLoginButton)
    private val onetimePasswordButton: TextView by bindView(R.id.onetimePasswordButton)
    private val helpButton: CompoundIconTextView by bindView(R.id.helpButton)
    private val progressLayout: View by bindView(R.id.progressLayout)
    /**
     * The presenter exists from construction, but its dependencies are filled in only by
     * injector.injectMembers in onCreate.
     */
    private val presenter: AuthPresenter = AuthPresenter(this, this)

    @Inject
    lateinit var injector: MembersInjector<AuthPresenter>

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AuthActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting this activity first sets injector and systemStore, which the next line and the
        // base class's onCreate depend on.
        AndroidInjection.inject(this)
        injector.injectMembers(presenter)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Only the ameba, google and twitter taps show the overlay, and it stays up until
        // onUserChanged, onFirstLogin or onPause hides it.
        amebaLoginButton.setOnClickListener {
            progressLayout.show()
            presenter.startLogin()
        }
        facebookLoginButton.setOnClickListener {
            presenter.startRegistration()
        }
        googleLoginButton.setOnClickListener {
            progressLayout.show()
            presenter.startAuthFlow()
        }
        twitterLoginButton.setOnClickListener {
            progressLayout.show()
            presenter.startPasswordReset()
        }
        onetimePasswordButton.setOnClickListener {
            presenter.cancelAuth()
        }
        helpButton.setOnClickListener {
            ExternalIntents.openHelp(this)
        }
        // Runs after every listener is in place, so presenter updates can arrive at once.
        presenter.observeStores()
    }

    override fun onResume() {
        super.onResume()
        AppTracking.trackAccountLoginScreen()
    }

    override fun onPause() {
        // Hides the overlay when the screen leaves the foreground, so it is not still showing
        // after a launched screen returns.
        progressLayout.makeInvisible()
        super.onPause()
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears down the activity.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the activities started in onAuthError and onFirstLogin arrive here,
        // carrying the request code those calls chose.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onUserChanged() {
        progressLayout.makeInvisible()
    }

    override fun onAuthError(errorCode: Int) {
        // The error code doubles as the request code, so an error code of 3 comes back as
        // onActivityResult(3, ...) to the presenter.
        startActivityForResult(OnetimePasswordInputActivity.createIntent(this), errorCode)
    }

    override fun onFirstLogin(socialUser: SocialUser, socialToken: SocialToken, requestCode: Int) {
        progressLayout.makeInvisible()
        startActivityForResult(RegisterActivity.createIntent(this, socialUser, socialToken), requestCode)
    }

    override fun onRegisterCompleted() {
        finish()
    }

    /**
     * isRegister picks the event: REGISTER when true, otherwise CONNECT_SNS with the token's
     * socialType as connect_type.
     */
    override fun onLoginSuccess(socialToken: SocialToken, isRegister: Boolean) {
        GrowthBeatAnalytics.syncUserInfo(true)
        val socialType = socialToken.socialType
        if (isRegister) {
            EventTracker.trackAction(TrackActionType.REGISTER)
        } else {
            EventTracker.trackAction(TrackActionType.CONNECT_SNS, params = mapOf("connect_type" to socialType))
        }
        // Login-success tracking is skipped if the activity is already finishing, though finish is
        // still called.
        if (!isFinishing) {
            AppTracking.trackLoginSuccess(socialType)
        }
        finish()
    }
}
