/*
 * Builds a "my page" screen: a RecyclerView split into sections keyed by the Section enum, each
 * holding divider-and-row pairs that open other screens or start login and logout. Fixed rows
 * (history, project history, account, one-time password) are added once. Each is guarded by
 * isSectionEmpty, because the adapter outlives the view. Rows that depend on state (message read
 * status, Twitter session, current user) are rebuilt from the injected store streams, each bound
 * to the fragment through AutoDispose. Logout confirmations travel as dialog events that onResume
 * dispatches by tag to the Twitter or account logout action.
 */
package jp.co.cyberagent.valencia.ui.mypage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.support.v7.widget.childAttachStateChangeEvents
import com.twitter.sdk.android.core.TwitterSession
import com.uber.autodispose.AutoDispose

import dagger.android.support.AndroidSupportInjection

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.withLatestFrom

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.satorufujiwara.binder.Section
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.MessageStatus
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.account.AccountPresenter
import jp.co.cyberagent.valencia.ui.app.account.AccountStreams
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.app.sns.SnsFollowActions
import jp.co.cyberagent.valencia.ui.app.sns.SnsStatusSource
import jp.co.cyberagent.valencia.ui.auth.AuthActivity
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterLoginActivity
import jp.co.cyberagent.valencia.ui.currency.CurrencyManagementFragment
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.ui.dialog.event.AlertDialogEvent
import jp.co.cyberagent.valencia.ui.history.HistoryFragment
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.message.MessageFragment
import jp.co.cyberagent.valencia.ui.onetimepassword.OnetimePasswordIssueActivity
import jp.co.cyberagent.valencia.ui.project.ProjectHistoryFragment
import jp.co.cyberagent.valencia.ui.settings.profile.SettingsProfileActivity
import jp.co.cyberagent.valencia.ui.subscription.SubscriptionManagementFragment
import jp.co.cyberagent.valencia.ui.util.extensions.setupSearchView
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.IconItemBinder
import jp.co.cyberagent.valencia.ui.mypage.binder.IconItemNotificationBinder
import jp.co.cyberagent.valencia.ui.mypage.binder.MyPageUserNameBinder
import jp.co.cyberagent.valencia.ui.mypage.binder.ViewType
import jp.co.cyberagent.valencia.util.extensions.fadeIn
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.makeInvisible
import jp.co.cyberagent.valencia.util.extensions.setPaddings
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight
import jp.co.cyberagent.valencia.util.Optional

import kotlin.properties.Delegates

/**
 * The adapter is a field of the fragment rather than of its view, so its rows persist across view
 * re-creation until onDestroy clears them.
 */
class MyPageFragment : AbstractFragment() {

    /**
     * Both views are assigned in onCreateView; reading either before that throws
     * IllegalStateException from Delegates.notNull.
     */
    private var toolbar: Toolbar by Delegates.notNull()
    private var recyclerView: RecyclerView by Delegates.notNull()

    @Inject
    lateinit var mainAction: MainActionsImpl

    @Inject
    lateinit var googleCastAction: CastPlayer

    @Inject
    lateinit var snsAction: SnsFollowActions

    @Inject
    lateinit var snsStore: SnsStatusSource

    @Inject
    lateinit var dialogAction: DialogLauncherImpl

    @Inject
    lateinit var dialogStore: ReviewDialogHandler

    @Inject
    lateinit var userAction: AccountPresenter

    @Inject
    lateinit var userStore: AccountStreams

    override fun getScreenName(): String? = null

    /**
     * Created once per fragment instance, so onViewCreated can run again against a populated
     * adapter; that is why fixed sections check isSectionEmpty before adding.
     */
    private val adapter = RecyclerBinderAdapter<Section, ViewType>()

    companion object {
        fun newInstance(): MyPageFragment {
            return MyPageFragment()
        }
    }

    /**
     * position() returns the ordinal, so the declaration order here is the section order on
     * screen, e.g. ONE_TIME_ISSUE (6) sits above LOGIN (7) whichever is added first.
     */
    private enum class Section : jp.satorufujiwara.binder.Section {
        USER_NAME,
        HISTORY,
        MESSAGE,
        PROJECT_HISTORY,
        ACCOUNT,
        TWITTER,
        ONE_TIME_ISSUE,
        LOGIN,
        LOGOUT;

        override fun position(): Int = ordinal
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Injection happens right after super.onAttach, so every injected field is ready before
        // onCreateView and onViewCreated use them.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an activity or an inflated layout, null is returned and no view is created.
        val context = activity ?: return null
        val view = inflateLayout(R.layout.mypage_fragment, inflater, container) ?: return null
        // Top padding equal to the status bar height keeps the toolbar from drawing under the
        // status bar.
        view.setPaddings(0, context.statusBarHeight(), 0, 0)
        toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        toolbar.inflateMenu(R.menu.menu_first_level)

        // If the fragment is no longer added, the view is returned without wiring the cast,
        // settings and search menu items.
        if (!isAdded) {
            return view
        }
        toolbar.menu?.apply {
            googleCastAction.attachMenuButton(this, R.id.menu_cast)
            setupSettingsMenuItem(context)
            setupSearchView(mainAction)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both context and activity are captured for the row click handlers; if either is missing,
        // no list is set up.
        val context = context ?: return
        val activity = activity ?: return
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Only on the first population (empty adapter) is the list hidden and later faded in, so a
        // re-created view over existing rows shows at once.
        if (adapter.itemCount == 0) {
            recyclerView.makeInvisible()
            recyclerView.alpha = 0f

            // Each child attach or detach is paired with the latest message status, Twitter
            // session and user, and withLatestFrom drops events until all three have emitted.
            // debounce then waits for 700 ms without layout changes, and first(Unit) takes one
            // value, or the default Unit if the stream completes empty. The fade-in therefore runs
            // once, after rows stop changing.
            recyclerView.childAttachStateChangeEvents()
                    .toFlowable(BackpressureStrategy.LATEST)
                    .withLatestFrom(
                            userStore.messageStatus(),
                            snsStore.twitterSession(),
                            userStore.currentUser()
                    ) { _, _, _, _ -> Unit }
                    .debounce(700, TimeUnit.MILLISECONDS)
                    .first(Unit)
                    .toMaybe()
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.with(this).forMaybe<Unit>())
                    .subscribe { recyclerView.fadeIn() }
        }

        // register history
        if (adapter.isSectionEmpty(Section.HISTORY)) {
            // Every row is preceded by its own divider in the same section, so removing a section
            // removes its divider too.
            addDivider(adapter, context, Section.HISTORY)
            adapter.add(Section.HISTORY, IconItemBinder(
                    context,
                    ViewType.ITEM,
                    text = getString(R.string.history_title),
                    iconRes = R.drawable.ic_history,
                    backgroundResId = R.drawable.selectable_secondary) {
                // The row's text becomes its transition name; the name and the view both go to
                // postChangeFragment for the shared-element transition.
                ViewCompat.setTransitionName(it, it.text.toString())
                mainAction.postChangeFragment(HistoryFragment.newInstance(ViewCompat.getTransitionName(it)), it)
            })
        }

        // register message
        userStore.messageStatus()
                .map(MessageStatus::isRead)
                .startWith(userStore.messageStatus().firstElement().timeout(100, TimeUnit.MILLISECONDS).map(MessageStatus::isRead).onErrorReturnItem(true).toFlowable())
                .onErrorReturn { true }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Boolean>())
                .subscribe { hasNew ->
                    adapter.replaceAll(Section.MESSAGE, listOf(
                            DividerBinder(context, ViewType.DIVIDER),
                            IconItemNotificationBinder(
                                    context,
                                    ViewType.NOTIFICATION_ITEM,
                                    text = getString(R.string.message_title),
                                    visible = hasNew.not(),
                                    iconRes = R.drawable.ic_mail,
                                    backgroundResId = R.drawable.selectable_secondary) {
                                // The MESSAGE section is replaced whole (divider plus row) on
                                // every read-status emission, so it needs no isSectionEmpty guard.
                                // hasNew carries MessageStatus.isRead, so the indicator shows only
                                // when the status is unread. The startWith seed takes the first
                                // status within 100 ms or falls back to true, and errors also map
                                // to true, so the row appears promptly with the indicator hidden.
                                ViewCompat.setTransitionName(it, it.text.toString())
                                mainAction.postChangeFragment(MessageFragment.newInstance(ViewCompat.getTransitionName(it)), it)
                            }
                    ))
                }

        // Added once, like the history section.
        if (adapter.isSectionEmpty(Section.PROJECT_HISTORY)) {
            addDivider(adapter, context, Section.PROJECT_HISTORY)
            adapter.add(Section.PROJECT_HISTORY, IconItemBinder(
                    context,
                    ViewType.ITEM,
                    text = getString(R.string.project_history_title),
                    iconRes = R.drawable.ic_program_list,
                    backgroundResId = R.drawable.selectable_secondary) {
                ViewCompat.setTransitionName(it, it.text.toString())
                mainAction.postChangeFragment(ProjectHistoryFragment.newInstance(ViewCompat.getTransitionName(it)), it)
            })
        }

        // register account
        if (adapter.isSectionEmpty(Section.ACCOUNT)) {
            // The ACCOUNT section holds two rows, currency management then subscription
            // management, each with its own divider.
            addDivider(adapter, context, Section.ACCOUNT)
            adapter.add(Section.ACCOUNT, IconItemBinder(
                    context,
                    ViewType.ITEM,
                    text = getString(R.string.currency_manage_title),
                    iconRes = R.drawable.ic_currency,
                    backgroundResId = R.drawable.selectable_secondary) {
                ViewCompat.setTransitionName(it, it.text.toString())
                mainAction.postChangeFragment(CurrencyManagementFragment.newInstance(ViewCompat.getTransitionName(it)), it)
            })
            addDivider(adapter, context, Section.ACCOUNT)
            adapter.add(Section.ACCOUNT, IconItemBinder(
                    context,
                    ViewType.ITEM,
                    text = getString(R.string.settings_subscription),
                    iconRes = R.drawable.ic_channel_manage,
                    backgroundResId = R.drawable.selectable_secondary) {
                ViewCompat.setTransitionName(it, it.text.toString())
                mainAction.postChangeFragment(SubscriptionManagementFragment.newInstance(ViewCompat.getTransitionName(it)), it)
            })
        }

        // Each session emission clears the TWITTER section and rebuilds it, so it always holds
        // exactly one divider and one row.
        snsStore.twitterSession()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Optional<TwitterSession>>())
                .subscribe { session ->
                    adapter.removeAll(Section.TWITTER)
                    addDivider(adapter, context, Section.TWITTER)
                    if (session.isPresent) {
                        // With a session, the fourth positional argument shows "@" plus the user
                        // name, and tapping opens the Twitter logout dialog.
                        adapter.add(Section.TWITTER, IconItemBinder(
                                context,
                                ViewType.ITEM,
                                getString(R.string.settings_twitter),
                                "@" + session.value.userName,
                                R.drawable.ic_twitter,
                                R.drawable.selectable_secondary) {
                            dialogAction.showTwitterLogout(activity)
                        })
                    } else {
                        // Without a session, tapping starts the Twitter login flow.
                        adapter.add(Section.TWITTER, IconItemBinder(
                                context,
                                ViewType.ITEM,
                                text = getString(R.string.settings_twitter),
                                iconRes = R.drawable.ic_twitter,
                                backgroundResId = R.drawable.selectable_secondary) {
                            activity.startActivity(TwitterLoginActivity.createIntent(context))
                        })
                    }
                }

        // register other item
        val currentUserEvent = userStore.currentUser().distinctUntilChanged().publish()
        // The user stream is published and shared by two subscribers, one for present users and
        // one for absent ones; nothing flows until connect below.
        currentUserEvent.filter { it.isPresent }
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.with(this).forFlowable<Optional<User>>())
                .subscribe { user ->
                    adapter.removeAll(Section.LOGIN)
                    // Both LOGIN and LOGOUT are cleared, so switching between a social and a
                    // non-social user leaves only the matching row.
                    adapter.removeAll(Section.LOGOUT)

                    // A null displayName falls back to the default user-name string.
                    val text = user.value.displayName ?: getString(R.string.mypage_user_default_name)
                    // The USER_NAME section is replaced rather than appended, so repeated user
                    // emissions keep a single header; tapping it opens profile settings.
                    adapter.replace(Section.USER_NAME, MyPageUserNameBinder(context, text) {
                        startActivity(SettingsProfileActivity.createIntent(activity))
                    })
                    // Social-login users get a logout row; other users get a login row that starts
                    // AuthActivity.
                    if (user.value.isSocialLogin) {
                        addDivider(adapter, context, Section.LOGOUT)
                        adapter.add(Section.LOGOUT, IconItemBinder(
                                context,
                                ViewType.ITEM,
                                text = getString(R.string.settings_logout),
                                iconRes = R.drawable.ic_logout,
                                backgroundResId = R.drawable.selectable_secondary) {
                            // The tag "dialog_logout" must match the string that onResume checks
                            // before calling userAction.logout.
                            AlertDialogFragment.Builder(
                                    activity,
                                    getString(R.string.logout_dialog_title),
                                    getString(R.string.logout_dialog_message),
                                    getString(R.string.logout_dialog_positive_button),
                                    getString(R.string.logout_dialog_negative_button)
                            ).show("dialog_logout")
                        })
                    } else {
                        addDivider(adapter, context, Section.LOGIN)
                        adapter.add(Section.LOGIN, IconItemBinder(
                                context,
                                ViewType.ITEM,
                                text = getString(R.string.settings_profile_auth),
                                iconRes = R.drawable.ic_login,
                                backgroundResId = R.drawable.selectable_secondary) {
                            startActivity(AuthActivity.createIntent(context))
                        })
                    }
                }
        // An absent user restarts the app at LaunchActivity.
        currentUserEvent.filter { !it.isPresent }
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .to(AutoDispose.with(this).forFlowable<Optional<User>>())
                .subscribe {
                    val intent = LaunchActivity.createIntent(activity)
                    // NEW_TASK together with CLEAR_TASK discards the current back stack, so the
                    // user cannot navigate back to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
        // Connecting only after both subscribers are attached ensures neither misses the first
        // user value.
        currentUserEvent.connect()
        // The fetch is requested after connect, so a user it produces reaches both subscribers.
        userAction.fetchCurrentUser()

        // Added once; tapping opens the one-time password issue screen.
        if (adapter.isSectionEmpty(Section.ONE_TIME_ISSUE)) {
            addDivider(adapter, context, Section.ONE_TIME_ISSUE)
            adapter.add(Section.ONE_TIME_ISSUE, IconItemBinder(
                    context,
                    ViewType.ITEM,
                    text = getString(R.string.onetime_password_issue),
                    iconRes = R.drawable.ic_password,
                    backgroundResId = R.drawable.selectable_secondary) {
                startActivity(OnetimePasswordIssueActivity.createIntent(activity))
            })
        }
    }

    override fun onResume() {
        super.onResume()

        // Only positive (confirm) dialog results are acted on here.
        dialogStore.alertDialogEvent()
                .filter { it.value.isPositive }
                .to(AutoDispose.with(this).forFlowable<Optional<AlertDialogEvent>>())
                .subscribe {
                    // The match is by tag; any other tag falls through the when and is ignored.
                    when (it.value.tag) {
                        "dialog_tag_twitter_logout" -> {
                            snsAction.logout()
                        }
                        "dialog_logout" -> {
                            userAction.logout()
                        }
                    }
                }
    }

    override fun onDestroy() {
        // Clearing here rather than in onDestroyView matches the adapter's fragment-wide lifetime
        // and drops the binders that hold the context.
        adapter.clear()
        super.onDestroy()
    }

    /**
     * Dividers added through this helper use the secondary_black color; the message section builds
     * its divider directly without a color.
     */
    private fun addDivider(adapter: RecyclerBinderAdapter<Section, ViewType>, context: Context, section: Section) {
        adapter.add(section, DividerBinder(context, ViewType.DIVIDER, R.color.secondary_black))
    }
}
