/*
 * Lets the signed-in user edit their display name, the comment-with-name switch, gender and birth
 * year, then send the edits. onCreate sets up the views and records the first user and switch
 * values as a baseline. It keeps the form in step with the account streams and closes the screen
 * if either stream later emits a value different from the one shown. Leaving by the toolbar arrow
 * or the back key goes through isUnchanged, and a positive answer in the confirm dialog finishes
 * the activity. Saving hands the inputs to the account presenter, and failures arrive through the
 * error stream subscribed in onResume.
 */
package jp.co.cyberagent.valencia.ui.settings.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.textChanges
import com.uber.autodispose.AutoDispose
import dagger.android.AndroidInjection
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.rxkotlin.Flowables
import java.util.Calendar
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.ui.MaintenanceAwareActivity
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.ui.util.ProfileUtils
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.hideKeyboard
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.ViewUtils
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import kotterknife.bindView

class SettingsProfileActivity : MaintenanceAwareActivity() {

    companion object {
        /**
         * Key under which createIntent stores the optional user; the user shown on screen comes
         * from the account stream instead.
         */
        val extraUserKey = "extra_user"
        @JvmStatic
        fun createIntent(activity: Activity, user: User? = null) =
                Intent(activity, SettingsProfileActivity::class.java).apply {
                    putExtra(extraUserKey, user)
                }
    }

    @Inject
    override lateinit var systemStore: VideoQualityController
    @Inject
    lateinit var dialogAction: DialogLauncherImpl
    @Inject
    lateinit var userAction: AccountPresenter
    @Inject
    lateinit var userStore: AccountStreams
    @Inject
    lateinit var dialogStore: ReviewDialogHandler

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val saveButton by bindView<TextView>(R.id.saveButton)
    private val displayNameInputLayout by bindView<TextInputLayout>(R.id.displayNameInputLayout)
    private val displayNameEditText by bindView<EditText>(R.id.displayNameEditText)
    private val displayNameSwitch by bindView<SwitchCompat>(R.id.displayNameSwitch)
    private val genderSpinner by bindView<Spinner>(R.id.genderSpinner)
    private val birthSpinner by bindView<Spinner>(R.id.birthSpinner)
    private val genderInputtedText by bindView<TextView>(R.id.genderInputtedText)
    private val birthInputtedText by bindView<TextView>(R.id.birthInputtedText)

    /**
     * Last user shown. It is null until the first emission, and after that any user that is not
     * equal to it closes the screen.
     */
    private var user: User? = null
    private var commentWithUserName: Boolean? = null
    /**
     * Baseline values, filled once by the first combined emission. While they are still null,
     * isUnchanged returns false, so leaving asks for confirmation.
     */
    private var initialDisplayName: String? = null
    private var initialDisplayNameSwitch: Boolean? = null
    private var initialGender: String? = null
    private var initialBirthYear: Int? = null

    /**
     * Read once per activity instance; the birth-year labels and every conversion between spinner
     * position and year use this same value.
     */
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields, including the overridden
        // systemStore, are set before the base class's onCreate runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_profile_activity)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        // The arrow leaves directly only when nothing was edited; otherwise it shows the confirm
        // dialog, whose positive answer is handled by the alertDialogEvent subscription below.
        toolbar.setNavigationOnClickListener {
            when {
                isUnchanged() -> onBackPressed()
                else -> dialogAction.showProfileConfirmDialog(this)
            }
        }
        saveButton.setOnClickListener { saveProfile() }

        // Touching a spinner hides the keyboard and moves focus to the spinner; see
        // focusOnTouchListener.
        genderSpinner.setOnTouchListener(focusOnTouchListener)
        val genderLabels = resources.getStringArray(R.array.register_gender)
        val genderAdapter = ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, genderLabels)
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        genderSpinner.adapter = genderAdapter

        birthSpinner.setOnTouchListener(focusOnTouchListener)
        // Labels are built from currentYear; showUser and the save path map between these
        // positions and years using the same currentYear.
        val birthYearLabels = ProfileUtils.birthYearLabels(currentYear, resources)
        val birthYearAdapter = ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, birthYearLabels)
        birthYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        birthSpinner.adapter = birthYearAdapter

        // Remember the values loaded at start so unsaved changes can be detected
        Flowables.combineLatest(userStore.currentUser().unwrapPresentFlowable(), userStore.commentWithUserName()) { user, signed ->
            user to signed
        }.firstElement().subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(mainThread())
                .to(AutoDispose.with(this).forMaybe())
                .subscribe { (user, signed) ->
            initialDisplayName = user.displayName ?: ""
            // firstElement takes only the first pair that has a present user, so later updates
            // never move the baseline.
            initialDisplayNameSwitch = signed
            initialGender = user.gender
            initialBirthYear = user.birthYear
        }

        // Every user emission refills the form. A null user is logged and finishes the screen, and
        // a user different from the one already shown also finishes it, so the form is never
        // refilled with changed data.
        userStore.currentUser()
                .observeOn(mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { optionalUser ->
                    val fetchedUser = optionalUser.getOrNull() ?: run {
                        Timber.e("error : user is null")
                        finish()
                        return@subscribe
                    }
                    // Compared with equals; the first emission always passes because user is still
                    // null.
                    if (user != null && fetchedUser != user) {
                        finish()
                        return@subscribe
                    }
                    showUser(fetchedUser)
                    // Stored after showUser so the next emission is compared with the value now on
                    // screen.
                    user = fetchedUser
                }
        // Follows the same rule as the user stream: the first value fills the switch, and any
        // later different value closes the screen.
        userStore.commentWithUserName()
                .observeOn(mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { signed ->
                    if (commentWithUserName != null && signed != commentWithUserName) {
                        finish()
                        return@subscribe
                    }
                    displayNameSwitch.isChecked = signed
                    // Skips the toggle animation so the loaded state appears at once.
                    displayNameSwitch.jumpDrawablesToCurrentState()
                    commentWithUserName = signed
                }
        // Only a positive answer on the dialog with the profile confirm tag closes the screen;
        // negative answers and events from other dialogs are ignored.
        dialogStore.alertDialogEvent()
                .filter { it.value.tag == "dialog_tag_profile_confirm" && it.value.isPositive }
                .observeOn(mainThread())
                .to(AutoDispose.with(this).forFlowable())
                .subscribe { finish() }

        // RxBinding's textChanges also emits the current text on subscription, so the save button
        // state is set before the user types anything.
        displayNameEditText.textChanges()
                .observeOn(mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe { input ->
                    if(input.isEmpty()){
                        // Turns back on the hint animation that showUser switches off while
                        // filling the field.
                        displayNameInputLayout.isHintAnimationEnabled = true
                    }
                    // Each edit clears any error message that the error stream placed on the
                    // field.
                    displayNameInputLayout.error = null
                    val isValid = ProfileUtils.isValidDisplayName(input)
                    // An invalid name makes the button unclickable and grey; a valid one makes it
                    // clickable in the primary color.
                    saveButton.isClickable = isValid
                    saveButton.setTextColor(
                            android.support.v4.content.ContextCompat.getColor(
                                    this@SettingsProfileActivity,
                                    when (isValid) {
                                        true -> R.color.primary
                                        false -> R.color.text_secondary_gray
                                    }))
                }
    }

    override fun onResume() {
        super.onResume()
        // Subscribed on every onResume; only errors whose action is an AccountPresenter are
        // handled here.
        userStore.errorEvents.filter {
            it.action is AccountPresenter
        }.observeOn(mainThread())
                .to(AutoDispose.with(this).forObservable())
                .subscribe {
                    // Branches are checked in order, so the two extras codes take priority over
                    // the network kind. Code 6 shows a toast, code 10007 shows its message on the
                    // name field, a network error gets the shared network view, and anything else
                    // gets a generic toast.
                    when {
                        it.extras == 6 ->
                            ToastUtil.show(this, resources.getString(R.string
                                    .settings_profile_input_error))
                        it.extras == 10007 -> displayNameInputLayout.error =
                                resources.getString(R.string
                                        .settings_profile_ng_word_input_error)
                        it.kind == ErrorEvent.Kind.NETWORK -> ViewUtils.showNetworkError(this)
                        else -> ToastUtil.show(this, resources.getString(R.string
                                .settings_profile_error))
                    }
                }
        // The tracking call runs on every resume, not only on first display.
        AppTracking.trackAccountUsernameScreen()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when {
            // Only the back key with unsaved edits is intercepted: it shows the confirm dialog and
            // returns false without passing the event on. Every other key, and back with no edits,
            // goes to the default dispatch.
            event.keyCode == KeyEvent.KEYCODE_BACK && !isUnchanged() -> {
                dialogAction.showProfileConfirmDialog(this)
                return false
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun showUser(user: User) {
        user.displayName?.let {
            // Turned off so filling the text does not animate the hint; the text watcher turns it
            // back on when the field becomes empty.
            displayNameInputLayout.isHintAnimationEnabled = false
            displayNameEditText.setText(it)
        }
        // Once a gender is set, the spinner is hidden behind fixed text. Its selection is still
        // set because isUnchanged and saveProfile read the spinner position, not the text.
        user.gender?.let { gender ->
            genderSpinner.setSelection(ProfileUtils.genderToCode(gender))
            genderInputtedText.show()
            genderInputtedText.text = ProfileUtils.genderLabel(gender, resources)
            genderSpinner.hide()

        }
        // The position is currentYear minus birthYear plus one; for example, a birth year 30 years
        // back selects position 31. isUnchanged and saveProfile convert the position back through
        // ProfileUtils.calculateBirthYear.
        user.birthYear?.let { birthYear ->
            birthSpinner.setSelection(currentYear - birthYear + 1)
            birthInputtedText.show()
            birthInputtedText.text = resources.getString(R.string.register_birth_year, birthYear.toString())
            birthSpinner.hide()
        }
    }

    // True while every input still matches the values loaded at start
    private fun isUnchanged() =
            displayNameEditText.text.toString() == initialDisplayName &&
            displayNameSwitch.isChecked == initialDisplayNameSwitch &&
            ProfileUtils.genderName(genderSpinner.selectedItemPosition) == initialGender &&
            ProfileUtils.calculateBirthYear(currentYear, birthSpinner.selectedItemPosition) == initialBirthYear

    /**
     * Sends two separate requests: the profile fields, then the switch setting. Nothing here
     * closes the screen. If the account streams then emit the changed values, the subscriptions in
     * onCreate finish the activity, and errors come back through errorEvents.
     */
    private fun saveProfile() {
        userAction.updateProfile(
                displayName = displayNameEditText.text.toString(),
                gender = ProfileUtils.genderName(genderSpinner.selectedItemPosition),
                birthYear = ProfileUtils.calculateBirthYear(currentYear, birthSpinner.selectedItemPosition)
        )
        userAction.updateCommentSetting(displayNameSwitch.isChecked)
    }

    /**
     * The listener returns requestFocus's result. When the view takes focus, the touch counts as
     * consumed; otherwise the spinner handles it as usual.
     */
    private val focusOnTouchListener = View.OnTouchListener { v, _ ->
        v.hideKeyboard()
        v.requestFocus()
    }
}
