/*
 * Registration form for a user arriving from a social login: it reads a SocialUser and SocialToken
 * from the launching intent, fills the fields from the stored current user and the social profile,
 * and checks the display name as it is typed. Submitting passes a RegisterUser to
 * AccountPresenter.registerSocialUser and then sends the comment-name setting. Completion is seen
 * on AccountStreams.currentUser: the first new emission after subscription tracks success, returns
 * RESULT_OK with the token and finishes. Errors from AccountPresenter actions are turned into a
 * toast, a field error or a network notice while the screen is resumed.
 */
package jp.co.cyberagent.valencia.ui.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.textChanges
import com.uber.autodispose.AutoDispose
import dagger.android.AndroidInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.RegisterUser
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.data.model.SocialUser
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.util.ProfileUtils
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.util.extensions.hideKeyboard
import jp.co.cyberagent.valencia.util.extensions.isGone
import jp.co.cyberagent.valencia.util.extensions.setHtmlWithLinkClicks
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.ViewUtils
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import java.util.Calendar
import javax.inject.Inject
import kotterknife.bindView

class RegisterActivity : MaintenanceAwareActivity() {

    @Inject lateinit var userStore: AccountStreams
    @Inject lateinit var userAction: AccountPresenter
    @Inject override lateinit var systemStore: VideoQualityController

    /**
     * Read once per instance and used both to build the birth-year labels and to convert spinner
     * positions to and from years, so the two always use the same year.
     */
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Both extras must be present; build the intent with createIntent so the keys match.
     */
    private val socialUser by lazy { intent.extras!!.getParcelable<SocialUser>(KEY_SOCIAL_USER)!! }
    /**
     * The same token is also handed back in the result intent when registration completes.
     */
    private val socialToken by lazy { intent.extras!!.getParcelable<SocialToken>(KEY_SOCIAL_TOKEN)!! }

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val displayNameInputLayout by bindView<TextInputLayout>(R.id.displayNameInputLayout)
    private val displayNameEditText by bindView<EditText>(R.id.displayNameEditText)
    private val displayNameSwitch by bindView<SwitchCompat>(R.id.displayNameSwitch)
    private val genderSpinner by bindView<Spinner>(R.id.genderSpinner)
    private val birthSpinner by bindView<Spinner>(R.id.birthSpinner)
    private val twitterFollowCheckBox by bindView<CheckBox>(R.id.followCheckBox)
    private val regulationText by bindView<TextView>(R.id.regulation)
    private val submitButton by bindView<TextView>(R.id.submitButton)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so every lateinit field is set before anything in
        // onCreate reads it.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_activity)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_back)
        }

        toolbar.setNavigationOnClickListener { onBackPressed() }

        regulationText.setHtmlWithLinkClicks(getString(R.string.register_regulation)) {
            ExternalIntents.openInChrome(this, it)
        }

        // Touching a spinner hides the keyboard and pulls focus away from the name field.
        genderSpinner.setOnTouchListener(focusTouchListener)
        birthSpinner.setOnTouchListener(focusTouchListener)
        submitButton.setOnClickListener { submitRegistration() }

        with(genderSpinner) {
            val items = this@RegisterActivity.resources.getStringArray(R.array.register_gender)
            adapter = ArrayAdapter<String>(this@RegisterActivity, android.R.layout.simple_spinner_item, items).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
        }

        with(birthSpinner) {
            val items = ProfileUtils.birthYearLabels(currentYear, this@RegisterActivity.resources)
            adapter = ArrayAdapter<String>(this@RegisterActivity, android.R.layout.simple_spinner_item, items).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
        }
        // The checkbox is only made visible for Twitter tokens; toTwitterFollowValue uses this
        // visibility to choose between null and the checked state.
        if (socialToken.isTwitter) {
            twitterFollowCheckBox.show()
        }

        // Skip the user already stored and finish on the next one
        userStore.currentUser()
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe {
                    AppTracking.trackRegisterSuccess()
                    // The caller receives the token back, not the new user.
                    setResult(Activity.RESULT_OK, Intent().putExtra(KEY_SOCIAL_TOKEN, socialToken))
                    finish()
                }

        userStore.currentUser()
                .unwrapPresentFlowable()
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forMaybe())
                .subscribe {
                    // firstElement makes this prefill run once, from the first present user; a
                    // stored display name wins over the social profile name.
                    val name = it.displayName
                    val socialProfile = socialUser.socialProfile
                    // Turned off so filling the text programmatically does not animate the hint;
                    // the text watcher below turns it back on once the field is emptied.
                    displayNameInputLayout.isHintAnimationEnabled = false
                    displayNameEditText.setText(name ?: socialProfile.name)

                    // Pre-fill fields with SNS data
                    socialProfile.birthYear?.toInt()?.let {
                        // The spinner position is currentYear - birthYear + 1, so a birth year
                        // equal to currentYear selects position 1 and one year earlier selects
                        // position 2. submitRegistration passes this position to
                        // calculateBirthYear, so the two mappings have to agree.
                        birthSpinner.setSelection(currentYear - it + 1)
                    }
                    socialProfile.gender?.let {
                        // The value from genderToCode is used directly as the spinner position.
                        // genderName maps that position back on submit.
                        genderSpinner.setSelection(ProfileUtils.genderToCode(it))
                    }
                }

        userStore.commentWithUserName()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe {
                    displayNameSwitch.isChecked = it
                    // Skips the switch's toggle animation so the stored setting shows at once.
                    displayNameSwitch.jumpDrawablesToCurrentState()
                }

        displayNameEditText.textChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe {
                    // RxBinding's textChanges emits the current text on subscription. The button
                    // state is therefore set right away, not just after the first edit.
                    if (it.isEmpty()) {
                        displayNameInputLayout.isHintAnimationEnabled = true
                    }
                    // Any error from an earlier rejected name is cleared as soon as the user
                    // edits.
                    displayNameInputLayout.error = null
                    val isValid = ProfileUtils.isValidDisplayName(it)
                    // The click listener stays attached, but an invalid name makes the button
                    // unclickable. The grey colour shows that state.
                    submitButton.isClickable = isValid
                    submitButton.setTextColor(
                            ContextCompat.getColor(this,
                                    if (isValid) R.color.primary
                                    else R.color.text_secondary_gray))
                }
    }

    override fun onResume() {
        super.onResume()

        userStore.errorEvents
                .filter { it.action is AccountPresenter }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe {
                    // The branches are checked in order, so a numeric extras match wins even when
                    // the event's kind is NETWORK. The 10007 code is shown on the name field
                    // rather than as a toast.
                    when {
                        it.extras == 6 -> ToastUtil.show(
                                this, resources.getString(R.string.register_error_input))
                        it.extras == 10007 -> displayNameInputLayout.error = resources.getString(R.string.register_error_input_ng_word)
                        it.kind == ErrorEvent.Kind.NETWORK -> ViewUtils.showNetworkError(this)
                        else -> ToastUtil.show(
                                this, resources.getString(R.string.register_error_create_user))
                    }
                }

        // Screen tracking fires on every resume, not only the first.
        AppTracking.trackAccountRegisterScreen()
    }

    private fun submitRegistration() {
        // Birth year and gender come from the spinner positions; the display name is sent as
        // typed.
        userAction.registerSocialUser(RegisterUser(
                birthYear = ProfileUtils.calculateBirthYear(currentYear, birthSpinner.selectedItemPosition),
                gender = ProfileUtils.genderName(genderSpinner.selectedItemPosition),
                displayName = displayNameEditText.text.toString(),
                isFollowOfficialAccount = twitterFollowCheckBox.toTwitterFollowValue(),
                socialOauth = socialToken
        ))
        // The comment setting is sent straight after the register call, without waiting for its
        // outcome.
        userAction.updateCommentSetting(displayNameSwitch.isChecked)
    }

    /**
     * Returns null when the checkbox is gone, which is every non-Twitter token, so those
     * registrations carry no follow choice instead of false.
     */
    private fun CheckBox.toTwitterFollowValue(): Boolean? {
        return when (isGone()) {
            true -> null
            false -> isChecked
        }
    }

    private val focusTouchListener = View.OnTouchListener { v, _ ->
        v.hideKeyboard()
        // Its Boolean result becomes the listener's return value, which tells Android whether the
        // touch was consumed.
        v.requestFocus()
    }

    companion object {
        private const val KEY_SOCIAL_USER = "key_social_user"
        private const val KEY_SOCIAL_TOKEN = "key_social_token"

        /**
         * Puts in the two extras that the lazy socialUser and socialToken properties require.
         */
        fun createIntent(context: Context?, socialUser: SocialUser, socialToken: SocialToken): Intent {
            return Intent(context, RegisterActivity::class.java)
                    .putExtra(KEY_SOCIAL_USER, socialUser)
                    .putExtra(KEY_SOCIAL_TOKEN, socialToken)
        }
    }
}
