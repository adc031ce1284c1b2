/*
 * Hosts a message screen that nests a list fragment and, on phones, a detail fragment inside its
 * own child fragment manager. Arguments built by newInstance carry an optional transition name and
 * message id. onCreate injects dependencies, asks the interactor to show a detail fragment when an
 * id is given, and places the list. onViewCreated subscribes to the use case's fragment stream:
 * each emission clears content, then the fragment is handed to the main actions on tablets or
 * swapped into the detail container on phones. The toolbar, the title transition and the cast and
 * settings menu are built only on phones.
 */
package jp.co.cyberagent.valencia.ui.message

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.uber.autodispose.kotlin.autoDisposable
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.message.presenter.MessageInteractor
import jp.co.cyberagent.valencia.ui.message.presenter.MessageUseCase
import jp.co.cyberagent.valencia.ui.util.extensions.setupSettingsMenuItem
import jp.co.cyberagent.valencia.util.extensions.applyMargins
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.co.cyberagent.valencia.util.extensions.isTablet
import jp.co.cyberagent.valencia.util.extensions.statusBarHeight

class MessageFragment : AbstractFragment(), HasSupportFragmentInjector {
    companion object {
        /**
         * Either argument may be null, in which case its key is left out of the bundle, so later
         * reads of that key return null.
         */
        fun newInstance(transitionName: String? = null, messageId: String? = null): MessageFragment {
            val fragment = MessageFragment()

            val bundle = Bundle()

            if (transitionName != null) {
                bundle.putString("key_transition_name", transitionName)
            }
            if (messageId != null) {
                bundle.putString("key_message_id", messageId)
            }

            fragment.arguments = bundle

            return fragment
        }
    }

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var messageAction: MessageInteractor
    @Inject
    lateinit var googleCastAction: CastPlayer
    @Inject
    lateinit var messageStore: MessageUseCase
    @Inject
    lateinit var mainAction: MainActionsImpl

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    /**
     * The screen name is the message id from the arguments, or null when the fragment was created
     * without one.
     */
    override fun getScreenName(): String? = arguments?.getString("key_message_id")

    private lateinit var title: TextView
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so the injected fields are set before the code below uses
        // messageAction.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared-element transitions need API 21, so older devices enter without the move
            // animation.
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        }

        arguments?.run {
            val messageId = getString("key_message_id", null)
            if (messageId != null) {
                // A given message id opens its detail directly, in addition to the list placed
                // below.
                messageAction.showFragment(MessageDetailFragment.createForMessageId(messageId))
            }
        }

        // On tablets the list takes the whole container; on phones it has its own layout
        replaceFragment(MessageListFragment.createFragment(arguments?.getString("key_transition_name", null)),
                if (context!!.isTablet) R.id.container else R.id.messageListLayout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = this.activity ?: return null
        // A null result from inflateLayout is passed on, leaving the fragment without a view.
        val view = inflateLayout(R.layout.message_fragment, inflater, container) ?: return null

        // The own title and toolbar are only set up on phones
        if (!activity.isTablet) {
            // The top margin equal to the status bar height keeps the content below the status
            // bar.
            view.applyMargins(0, activity.statusBarHeight(), 0, 0)

            // title and toolbar are lateinit and assigned only on phones, so reading them on a
            // tablet throws UninitializedPropertyAccessException.
            title = view.findViewById<View>(R.id.title) as TextView
            arguments?.getString("key_transition_name", null)?.let {
                ViewCompat.setTransitionName(title, it)
            }

            toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
            toolbar.setNavigationOnClickListener(BackClickListener(activity))
            toolbar.inflateMenu(R.menu.menu_low_level)

            // The menu is wired to the cast player and settings only while the fragment is
            // attached.
            if (isAdded) {
                toolbar.menu?.let {
                    googleCastAction.attachMenuButton(it, R.id.menu_cast)
                    it.setupSettingsMenuItem(activity)
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = context ?: return
        // doOnNext clears content on the emitting thread, before observeOn moves the fragment
        // switch to the main thread. autoDisposable(this) ends the subscription with the
        // fragment's lifecycle.
        messageStore.observeFragments().doOnNext {
            messageAction.clearContent()
        }.observeOn(AndroidSchedulers.mainThread()).autoDisposable(this).subscribe {
            if (ctx.isTablet) {
                mainAction.postChangeFragment(it.fragment, it.sharedElement)
            } else {
                // The emission's sharedElement is not passed here, so replaceFragment adds no
                // shared element on phones.
                replaceFragment(it.fragment, R.id.messageDetailLayout)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun replaceFragment(fragment: Fragment, @IdRes containerId: Int, sharedElement: View? = null) {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        // A shared element is added only when the view has a transition name and the device runs
        // API 21 or later. Otherwise the replace runs without one.
        val transitionName = sharedElement?.let { ViewCompat.getTransitionName(it) }
        if (transitionName != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transaction.addSharedElement(sharedElement, transitionName)
        }
        // replace removes whatever fragment the container held. commit schedules the transaction
        // rather than running it immediately.
        transaction.setAllowOptimization(true)
                .replace(containerId, fragment)
                .commit()
    }

    /**
     * The toolbar's navigation icon uses the activity's back handling, so it behaves like the
     * system back button.
     */
    private class BackClickListener(private val activity: FragmentActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.onBackPressed()
        }
    }
}
