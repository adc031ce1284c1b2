package jp.co.cyberagent.valencia

import android.content.Intent
import android.net.Uri
import android.os.HandlerThread
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.TextView
import apiserver.ApiServer
import com.github.aakira.playermanager.ExoPlayerManager
import com.solvoria.android.sdk.common.Solvoria
import com.solvoria.server.SignInServer
import com.squareup.leakcanary.internal.LeakCanaryInternals
import jp.co.cyberagent.base.Base
import jp.co.cyberagent.glasgow.Glasgow
import jp.co.cyberagent.valencia.data.model.SocialProfile
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.data.model.SocialUser
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.di.BaseDaggerApplication
import jp.co.cyberagent.valencia.ui.auth.RegisterActivity
import jp.co.cyberagent.valencia.ui.dispatch.DispatchActivity
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.misc.clickRow
import jp.co.cyberagent.valencia.ui.main.injection.MainComponentHolder
import jp.co.cyberagent.valencia.ui.util.ClickThrottle
import jp.co.cyberagent.base.server.SdkServer
import rpcserver.CommentServer
import rpcserver.CurrencyServer
import java.time.Duration
import java.util.concurrent.ThreadPoolExecutor
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import rpcserver.PlasmaServer

/**
 * Starts every stand-in server on this machine once per test JVM and points the app's settings at
 * them: the HTTP API, the Base/Glasgow SDK server, the sign-in server, Plasma, coins and comments.
 * Call [start] before FeatureMainApp is created (a test's @BeforeClass).
 */
object StandIns {
    val api = ApiServer()
    val plasma = PlasmaServer()
    val coins = CurrencyServer()
    val comments = CommentServer()
    private var sdk: SdkServer? = null

    @Synchronized
    fun start() {
        if (sdk == null) {
            sdk = SdkServer.start()
            SignInServer.start()
            comments.start()
            api.start()
            plasma.start()
            coins.start()
            api.coins = { userId, amount, title -> coins.cheer(userId, amount, title) }
            api.liveComment = { id -> comments.comment(id) != null }
        }
        // Other tests point the settings at their own servers, so they are pointed back each time.
        System.setProperty(SdkServer.SETTING, sdk!!.url())
        comments.pointApp()
        api.pointApp()
        plasma.pointApp()
        coins.pointApp()
    }

    /**
     * Call after each test that created FeatureMainApp (an @After): the Base, Solvoria and Glasgow
     * SDKs, LeakCanary and MainComponentHolder take one app per process, so the next test's app could
     * not start them again.
     */
    fun reset() {
        // The app's main-looper work still runs while waiting here; should it fail, the SDKs are reset all the same.
        try {
            ExoPlayerManager.releaseAllForTest()
            awaitSdkWork()
        } finally {
            Base.destroy()
            Solvoria.destroy()
            Glasgow::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            // MainActivity's component holder is a process-wide object: the next app builds its own.
            BaseDaggerApplication::class.java.getDeclaredField("injectionPending").apply { isAccessible = true }
                    .setBoolean(MainComponentHolder, true)
            LeakCanaryInternals.installedRefWatcher = null
        }
    }

    private fun awaitSdkWork() {
        if (Base.isSetup()) {
        // The Base SDK's start (ParrotBase's device token, answered on another thread) may still be in flight:
        // its callback, posted to the main looper after Base.destroy(), would run inside the next test.
            var started = false
            Base.to().addInitializeCallback { _, _ -> started = true }
            await(10_000) { if (started) true else null }
            // Work the SDK has taken on (the Mine logs of the test's screens, token requests) finishes while Base is
            // still there: run after Base.destroy(), it fails on the SDK's threads and its callbacks reach a later test.
            val executor = Base::class.java.getDeclaredMethod("getExecutor").apply { isAccessible = true }.invoke(Base.to())
            fun field(name: String) = Class.forName("jp.co.cyberagent.base.AbstractExecutor").getDeclaredField(name)
                    .apply { isAccessible = true }.get(executor)
            val pool = field("executor") as ThreadPoolExecutor
            val queue = (field("thread") as HandlerThread).looper.queue
            var idleTurns = 0
            await(10_000) { true.takeIf { if (pool.activeCount == 0 && pool.queue.isEmpty() && queue.isIdle) ++idleTurns >= 3 else { idleTurns = 0; false } } }
        }
    }

    /**
     * One frame of the main looper. Whole-app tests pause the choreographer (the screens run endless
     * animations), and a layout pass waiting for its frame holds back every other post: so a frame a turn.
     */
    fun frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        Thread.sleep(20)
    }

    /** Runs frames until [what] gives a value or [millis] passed; that value, or null. */
    fun <T> await(millis: Long = 20_000, what: () -> T?): T? {
        val deadline = System.currentTimeMillis() + millis
        var value = what()
        while (value == null && System.currentTimeMillis() < deadline) {
            frame()
            value = what()
        }
        return value
    }

    /** Signs in an anonymous user through the launcher (frames paused from here on); MainActivity's intent. */
    fun signIn(): Intent {
        ShadowChoreographer.setPaused(true)
        // What the main looper holds behind a frame's layout runs first, as on a device before a new launch: after a
        // logout, the token stream's answer to the cleared token, which a launcher opened before it would see as a second
        // signed-out state, signing in two guests at once.
        frame()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val next = await { shadowOf(launch.get()).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        // Closed, as the launcher closes itself: left running, a late answer made it start MainActivity again,
        // and a later test's await of a started activity took that stale one.
        launch.pause().stop().destroy()
        return next!!
    }

    /**
     * After [signIn]: registers the signed-in user as a Twitter user named [name] through RegisterActivity (only
     * a social account may log out or buy coins); the registered user. The register screen is closed.
     */
    fun registerSocialUser(name: String): User {
        val app = RuntimeEnvironment.getApplication()
        val register = Robolectric.buildActivity(RegisterActivity::class.java, RegisterActivity.createIntent(app,
                SocialUser("new", SocialProfile(1990, "female", name, "twitter"), null), SocialToken("t${System.nanoTime()}", "s", "twitter"))).setup()
        await { register.get().findViewById<TextView>(R.id.displayNameEditText)!!.text.takeIf { it.isNotEmpty() } }
        register.get().findViewById<View>(R.id.submitButton)!!.performClick()
        val users = FeatureMainApp.componentFrom(app).provideAccountStreams()
        val user = await { users.currentUser().blockingFirst().getOrNull()?.takeIf { it.isSocialLogin } }
        register.pause().stop().destroy()
        return user ?: throw AssertionError("$name was not signed in as a social user")
    }

    /** My page's logout row, then yes in the dialog it opens (laid out tall: the row is near the end). */
    fun logOutFromMyPage(main: MainActivity) {
        main.bottomBar.getTabWithId(R.id.bottomBarMyPage)!!.performClick()
        val logout = main.getString(R.string.settings_logout)
        val dialog = await {
            main.supportFragmentManager.findFragmentById(R.id.container)?.view?.let { clickRow(tall(it), logout) }
            main.supportFragmentManager.findFragmentByTag("dialog_logout") as DialogFragment?
        }!!
        await { dialog.dialog?.takeIf { it.isShowing } }!!.findViewById<View>(R.id.positiveButton)!!.performClick()
    }

    /** Lays [view] out on a tall screen (1080 x 4000), so that whole lists are bound; [view]. */
    fun tall(view: View): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
        return view
    }

    /** A link from outside the app, through DispatchActivity; the intent it starts MainActivity with. */
    fun dispatch(link: String): Intent {
        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val next = await { shadowOf(dispatch.get()).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        // Closed, as it closes itself: left running, a later token would make it start MainActivity again.
        dispatch.pause().stop().destroy()
        return next!!
    }
}

/** Base of the whole-app tests: the stand-ins start once per class and are reset after each test. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
abstract class WholeAppTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    @After
    fun reset() = StandIns.reset()

    /**
     * The app's click throttle is process-wide and the test clock starts again in each test: a tap
     * of an earlier test could still block this test's taps.
     */
    @Before
    fun unblockClicks() = ClickThrottle.block(0)
}
