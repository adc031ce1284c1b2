package jp.co.cyberagent.valencia

import apiserver.ApiServer
import com.solvoria.android.sdk.common.Solvoria
import com.solvoria.server.SignInServer
import com.squareup.leakcanary.internal.LeakCanaryInternals
import jp.co.cyberagent.base.Base
import jp.co.cyberagent.glasgow.Glasgow
import jp.co.cyberagent.valencia.di.BaseDaggerApplication
import jp.co.cyberagent.valencia.ui.main.injection.MainComponentHolder
import jp.co.cyberagent.base.server.SdkServer
import rpcserver.CommentServer
import rpcserver.CurrencyServer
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
        Base.destroy()
        Solvoria.destroy()
        Glasgow::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // MainActivity's component holder is a process-wide object: the next app builds its own.
        BaseDaggerApplication::class.java.getDeclaredField("injectionPending").apply { isAccessible = true }
                .setBoolean(MainComponentHolder, true)
        LeakCanaryInternals.installedRefWatcher = null
    }
}
