package jp.co.cyberagent.valencia

import apiserver.ApiServer
import com.solvoria.server.SignInServer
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
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        SdkServer.start()
        SignInServer.start()
        comments.start()
        comments.pointApp()
        api.start()
        api.pointApp()
        plasma.start()
        plasma.pointApp()
        coins.start()
        coins.pointApp()
        api.coins = { userId, amount, title -> coins.cheer(userId, amount, title) }
        started = true
    }
}
