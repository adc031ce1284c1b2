package jp.co.cyberagent.valencia.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.EditText
import apiserver.ApiServer
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solvoria.android.sdk.common.ShadowBrowserWebView
import com.solvoria.android.sdk.common.SolvoriaOAuthActivity
import com.twitter.sdk.android.core.TwitterCore
import jp.co.cyberagent.valencia.AppStartTest.Companion.texts
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.data.config.AuthConfig
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.data.model.User
import jp.co.cyberagent.valencia.data.prefs.getGcmToken
import jp.co.cyberagent.valencia.data.prefs.prefsToken
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterLoginActivity
import jp.co.cyberagent.valencia.ui.launch.LaunchActivity
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.misc.clickRow
import jp.co.cyberagent.valencia.ui.onetimepassword.OnetimePasswordInputActivity
import jp.co.cyberagent.valencia.ui.project.ProjectHistoryFragment
import jp.co.cyberagent.valencia.ui.util.ClickThrottle
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import twitterserver.LocalTwitter

/**
 * The account jobs through the app from its start, and the comment with a tweet:
 * log in with Ameba, Facebook, Google and Twitter from My page's login row, register the typed name, log
 * out, a one-time password entered on a second device, Twitter connect, My page's rows and the cheered
 * projects. The sign-in services hand their results over as their SDKs do; the Twitter Kit stand-in signs
 * in the device's local account.
 */
@Config(shadows = [ShadowBrowserWebView::class])
class AccountJobsTest : WholeAppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val users get() = FeatureMainApp.componentFrom(app).provideAccountStreams()
    private val opened = ArrayList<ActivityController<out Activity>>()

    /** The API stand-in keeps its users for the class: each test signs in to Twitter with an account it doesn't know yet. */
    @Before
    fun newTwitterAccount() = LocalTwitter.newAccount()

    /**
     * Closes the screens the test opened (the Mine logs of their pauses go out in StandIns.reset, before the Base
     * SDK is destroyed). The Twitter session is the SDK's, process-wide: each test starts signed out of Twitter.
     */
    @After
    fun closeAll() {
        opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        TwitterCore.getInstance().sessionManager.clearActiveSession()
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    private fun main(next: Intent = StandIns.signIn()) = open(MainActivity::class.java, next)

    private fun user(): User? = users.currentUser().blockingFirst().getOrNull()

    /** The next activity [from] started of class [cls] (the others it started are passed over). */
    private fun started(from: Activity, cls: Class<*>): Intent = StandIns.await {
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
    } ?: throw AssertionError("${from.javaClass.simpleName} started no ${cls.simpleName}")

    /** Taps the My page row showing [text] (laid out tall: some rows are near the end). */
    private fun tapMyPageRow(main: MainActivity, text: String) {
        main.bottomBar.getTabWithId(R.id.bottomBarMyPage)!!.performClick()
        StandIns.await {
            main.supportFragmentManager.findFragmentById(R.id.container)?.view?.let { clickRow(StandIns.tall(it), text) }?.takeIf { it }
        } ?: throw AssertionError("no My page row $text")
    }

    private fun myPageTexts(main: MainActivity): List<String> =
            main.supportFragmentManager.findFragmentById(R.id.container)?.view?.let { texts(StandIns.tall(it)) }.orEmpty()

    /** My page's login row opens the login screen. */
    private fun loginScreen(main: MainActivity): AuthActivity {
        tapMyPageRow(main, app.getString(R.string.settings_profile_auth))
        return open(AuthActivity::class.java, started(main, AuthActivity::class.java))
    }

    /** The registration screen the login opened: [name] typed and sent; its result handed back to the login screen. */
    private fun register(auth: AuthActivity, name: String): RegisterActivity {
        val request = started(auth, RegisterActivity::class.java)
        val register = open(RegisterActivity::class.java, request)
        val field = register.findViewById<EditText>(R.id.displayNameEditText)!!
        StandIns.await { field.text.takeIf { it.isNotEmpty() } }
        field.setText(name)
        register.findViewById<View>(R.id.submitButton)!!.performClick()
        StandIns.await { register.isFinishing.takeIf { it } } ?: throw AssertionError("registration did not finish")
        shadowOf(auth).receiveResult(request, shadowOf(register).resultCode, shadowOf(register).resultIntent)
        StandIns.await { auth.isFinishing.takeIf { it } } ?: throw AssertionError("the login screen stayed open")
        return register
    }

    /** A click once the app's shared click throttle lets clicks through again. */
    private fun click(view: View) {
        StandIns.await { true.takeIf { !ClickThrottle.isBlocked() } }
        view.performClick()
        StandIns.frame()
    }

    private val http = OkHttpClient()

    /** A call to the API stand-in, as another device of the app makes it; the answer's data. */
    private fun api(method: String, path: String, auth: String, body: String? = null): JsonObject {
        val request = Request.Builder().url("${StandIns.api.baseUrl}/api/v1/$path").header("Authorization", auth)
                .method(method, body?.let { RequestBody.create(MediaType.parse(if (path == "oauth/token") "application/x-www-form-urlencoded" else "application/json"), it) })
                .build()
        http.newCall(request).execute().use { return JsonParser().parse(it.body()!!.string()).asJsonObject.let { o -> o.getAsJsonObject("data") ?: o } }
    }

    /** Ameba's login on the login screen: the account SDK's own sign-in screen, [name] typed on the sign-in stand-in's page. */
    private fun amebaLogin(auth: AuthActivity, name: String) {
        auth.findViewById<View>(R.id.amebaLoginButton)!!.performClick()
        open(SolvoriaOAuthActivity::class.java, started(auth, SolvoriaOAuthActivity::class.java))
        StandIns.await { true.takeIf { ShadowBrowserWebView.submit("login_name", name) } } ?: throw AssertionError("no sign-in page")
    }

    @Test
    fun amebaLoginOfANewAccountRegistersTheTypedNameAndSignsInAsThatUser() {
        val main = main()
        val guest = user()!!.id
        val auth = loginScreen(main)
        // An account new to the sign-in stand-in: its token is unknown to the API.
        amebaLogin(auth, "kumo")
        val request = StandIns.await { shadowOf(auth).peekNextStartedActivity()?.takeIf { it.component?.className == RegisterActivity::class.java.name } }
                ?: throw AssertionError("no registration for a new Ameba account")
        assertEquals("ameba", request.getParcelableExtra<SocialToken>("key_social_token")!!.socialType)

        // An empty name is refused by the screen itself (not tappable); the typed name reaches the API.
        val register = open(RegisterActivity::class.java, shadowOf(auth).nextStartedActivity)
        val field = register.findViewById<EditText>(R.id.displayNameEditText)!!
        val submit = register.findViewById<View>(R.id.submitButton)!!
        field.setText("")
        StandIns.await { true.takeIf { !submit.isClickable } } ?: throw AssertionError("an empty name can be sent")
        field.setText("Kumo Taro")
        StandIns.await { true.takeIf { submit.isClickable } } ?: throw AssertionError("the typed name can't be sent")
        submit.performClick()
        StandIns.await { register.isFinishing.takeIf { it } } ?: throw AssertionError("registration did not finish")
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        shadowOf(auth).receiveResult(request, shadowOf(register).resultCode, shadowOf(register).resultIntent)
        assertTrue(StandIns.await { auth.isFinishing.takeIf { it } } == true)

        // Signed in as the registered user: the API's own record of the user the app loaded.
        val signedIn = StandIns.await { user()?.takeIf { it.isSocialLogin } }!!
        assertEquals(guest, signedIn.id)
        assertEquals("Kumo Taro", signedIn.displayName)
        assertEquals("ameba", signedIn.socialType)
        assertEquals("Kumo Taro", api("GET", "users/me", "Bearer " + app.prefsToken().get()).get("displayName").asString)
    }

    @Test
    fun facebookLoginResultHandedBackByTheSdkRegistersAndSignsIn() {
        val auth = loginScreen(main())
        // Robolectric doesn't install the manifest's content providers: the test does what Android does at the
        // app's start for the SDK's start-up provider.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "jp.co.cyberagent.valencia.FacebookInitProvider")
        auth.findViewById<View>(R.id.facebookLoginButton)!!.performClick()
        // The SDK starts its own login screen; Facebook's servers can't be had, so its result is handed back
        // as that screen hands it over (a token result for the SDK's request).
        val login = started(auth, FacebookActivity::class.java)
        val sdkRequest = login.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val token = AccessToken("fb-token-of-user-7", FacebookSdk.getApplicationId(), "7", listOf("public_profile"), null,
                AccessTokenSource.WEB_VIEW, null, null)
        val result = Class.forName("com.facebook.login.LoginClient\$Result").getDeclaredMethod("createTokenResult", sdkRequest.javaClass, AccessToken::class.java)
                .apply { isAccessible = true }.invoke(null, sdkRequest, token) as Parcelable
        shadowOf(auth).receiveResult(login, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))

        // The app carries the token on: unknown to the API, so registration, then signed in as the new user.
        assertEquals("facebook", StandIns.await { shadowOf(auth).peekNextStartedActivity()?.getParcelableExtra<SocialToken>("key_social_token")?.socialType })
        register(auth, "Mori")
        val signedIn = StandIns.await { user()?.takeIf { it.isSocialLogin } }!!
        assertEquals("facebook", signedIn.socialType)
        assertEquals("Mori", signedIn.displayName)
    }

    @Test
    fun googleSignInResultHandedBackRegistersAndTheSameAccountSignsInAgainAsThatUser() {
        val main = main()
        val hub = Class.forName("com.google.android.gms.auth.api.signin.internal.SignInHubActivity")
        // Google's sign-in hub hands back the account picked (in the library's own stored form) and its status.
        val account = GoogleSignInAccount.zaa("""{"id":"1081","email":"umi@gmail.example","expirationTime":"${Long.MAX_VALUE / 1000}","grantedScopes":["email"],"obfuscatedIdentifier":"1081"}""")
        val picked = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        val first = loginScreen(main)
        first.findViewById<View>(R.id.googleLoginButton)!!.performClick()
        val signIn = started(first, hub)
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.action)
        shadowOf(first).receiveResult(signIn, Activity.RESULT_OK, picked)
        register(first, "Umi")
        val registered = StandIns.await { user()?.takeIf { it.isSocialLogin } }!!
        assertEquals("google", registered.socialType)

        // Logged out, the same Google account asks, then signs in as that user.
        StandIns.logOutFromMyPage(main)
        started(main, LaunchActivity::class.java)
        opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        val auth = loginScreen(main())
        auth.findViewById<View>(R.id.googleLoginButton)!!.performClick()
        shadowOf(auth).receiveResult(started(auth, hub), Activity.RESULT_OK, picked)
        val confirm = StandIns.await { auth.supportFragmentManager.findFragmentByTag("dialog_tag_social_login_confirmation") as DialogFragment? }
                ?: throw AssertionError("no confirmation for a known Google account")
        StandIns.await { confirm.dialog?.takeIf { it.isShowing } }!!.findViewById<View>(R.id.positiveButton)!!.performClick()
        assertEquals(registered.id, StandIns.await { user()?.id?.takeIf { it == registered.id } })
        assertEquals("Umi", user()!!.displayName)
    }

    @Test
    fun loggingOutFromMyPageRestartsTheLauncherAndTwitterLogsBackInAsTheSameUser() {
        val main = main()
        register(loginScreen(main).apply { findViewById<View>(R.id.twitterLoginButton)!!.performClick() }, "Sora")
        val registered = StandIns.await { user()?.takeIf { it.isSocialLogin } }!!
        // The server holds the token as soon as the post lands; the app stores it (what logout deletes) only when the
        // answer is back: wait for both to be the same token.
        StandIns.await { app.getGcmToken().get()?.takeIf { StandIns.api.notificationTokens(registered.id) == setOf(it) } }
                ?: throw AssertionError("no push token registered")

        // My page's logout row, confirmed: the push token is deleted, the user signed out, the launcher started.
        tapMyPageRow(main, app.getString(R.string.settings_logout))
        val dialog = StandIns.await { main.supportFragmentManager.findFragmentByTag("dialog_logout") as DialogFragment? }!!
        StandIns.await { dialog.dialog?.takeIf { it.isShowing } }!!.findViewById<View>(R.id.positiveButton)!!.performClick()
        started(main, LaunchActivity::class.java)
        assertEquals(emptySet<String>(), StandIns.api.notificationTokens(registered.id))
        assertNull(user())

        // The launcher signs in a new guest; Twitter's login of the same account asks, then signs in as that user.
        opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        val again = main()
        assertNotEquals(registered.id, user()!!.id)
        val auth = loginScreen(again)
        auth.findViewById<View>(R.id.twitterLoginButton)!!.performClick()
        val confirm = StandIns.await { auth.supportFragmentManager.findFragmentByTag("dialog_tag_social_login_confirmation") as DialogFragment? }
                ?: throw AssertionError("no confirmation for a known Twitter account")
        StandIns.await { confirm.dialog?.takeIf { it.isShowing } }!!.findViewById<View>(R.id.positiveButton)!!.performClick()
        assertEquals(registered.id, StandIns.await { user()?.id?.takeIf { it == registered.id } })
        assertEquals("Sora", user()!!.displayName)
        assertTrue(StandIns.await { auth.isFinishing.takeIf { it } } == true)
    }

    // An Ameba user who registered and logged out logs in again as the same account: asked, then signed in as that user.
    @Test
    fun aReturningAmebaUserSignsInAsTheRegisteredUser() {
        val main = main()
        val first = loginScreen(main)
        amebaLogin(first, "ame")
        register(first, "Ame Hana")
        val registered = StandIns.await { user()?.takeIf { it.isSocialLogin } }!!
        StandIns.await { app.getGcmToken().get()?.takeIf { StandIns.api.notificationTokens(registered.id) == setOf(it) } }
        StandIns.logOutFromMyPage(main)
        started(main, LaunchActivity::class.java)

        opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        val again = main()
        val auth = loginScreen(again)
        amebaLogin(auth, "ame")
        val confirm = StandIns.await { auth.supportFragmentManager.findFragmentByTag("dialog_tag_social_login_confirmation") as DialogFragment? }
                ?: throw AssertionError("no confirmation for a known Ameba account; started ${shadowOf(auth).peekNextStartedActivity()}")
        StandIns.await { confirm.dialog?.takeIf { it.isShowing } }!!.findViewById<View>(R.id.positiveButton)!!.performClick()
        assertEquals(registered.id, StandIns.await { user()?.id?.takeIf { it == registered.id } })
        again.bottomBar.getTabWithId(R.id.bottomBarMyPage)!!.performClick()
        StandIns.await { myPageTexts(again).takeIf { "Ame Hana" in it } } ?: throw AssertionError("My page shows ${myPageTexts(again)}")
    }

    @Test
    fun aOneTimePasswordFromTheFirstDeviceSignsInAsItsUserAndAWrongOneShowsTheFieldError() {
        // The first device: its user, signed in, issued a password (as its app does through the API).
        val basic = AuthConfig.basicAuthHeader
        val first = api("POST", "users", basic, "{}")
        val token = api("POST", "oauth/token", basic,
                "grant_type=password&username=${first.get("username").asString}&password=${first.get("password").asString}&scope=scope")
        api("POST", "onetime_passwords", "Bearer " + token.get("access_token").asString, "{\"password\":\"kumo7319a\"}")
        val firstId = first.get("id").asString

        val auth = loginScreen(main())
        auth.findViewById<View>(R.id.onetimePasswordButton)!!.performClick()
        val request = started(auth, OnetimePasswordInputActivity::class.java)
        val input = open(OnetimePasswordInputActivity::class.java, request)
        // The user the account stream replays on opening does not close the screen.
        repeat(20) { StandIns.frame() }
        assertFalse(input.isFinishing)

        val id = input.findViewById<EditText>(R.id.idEditText)!!
        val password = input.findViewById<EditText>(R.id.passwordEditText)!!
        val passwordLayout = input.findViewById<TextInputLayout>(R.id.passwordEditTextLayout)!!
        id.setText(firstId)
        password.setText("kumo0000x")
        click(input.findViewById(R.id.button)!!)
        assertEquals(app.getString(R.string.onetime_password_error_not_found), StandIns.await { passwordLayout.error?.toString() })
        assertFalse(input.isFinishing)

        password.setText("kumo7319a")
        click(input.findViewById(R.id.button)!!)
        StandIns.await { input.isFinishing.takeIf { it } } ?: throw AssertionError("the right password did not sign in")
        assertEquals(firstId, user()!!.id)
        assertEquals(app.getString(R.string.onetime_password_login, firstId), ShadowToast.getTextOfLatestToast())
        shadowOf(auth).receiveResult(request, shadowOf(input).resultCode, shadowOf(input).resultIntent)
        assertTrue(StandIns.await { auth.isFinishing.takeIf { it } } == true)
    }

    @Test
    fun myPageTwitterRowConnectsTheAccountAndShowsIt() {
        val main = main()
        val twitter = app.getString(R.string.settings_twitter)
        tapMyPageRow(main, twitter)
        open(TwitterLoginActivity::class.java, started(main, TwitterLoginActivity::class.java)).let {
            assertTrue(StandIns.await { it.isFinishing.takeIf { f -> f } } == true)
        }
        val name = "@" + LocalTwitter.signIn().userName
        assertTrue(StandIns.await { myPageTexts(main).takeIf { name in it } } != null)
    }

    @Test
    fun myPageOfASocialUserShowsItsNameAndTheLogoutRow() {
        val main = main()
        val login = app.getString(R.string.settings_profile_auth)
        val logout = app.getString(R.string.settings_logout)
        main.bottomBar.getTabWithId(R.id.bottomBarMyPage)!!.performClick()
        assertTrue(StandIns.await { myPageTexts(main).takeIf { login in it } }!!.none { it == logout })

        register(loginScreen(main).apply { findViewById<View>(R.id.twitterLoginButton)!!.performClick() }, "Hikari")
        val twitter = "@" + LocalTwitter.signIn().userName
        StandIns.await { myPageTexts(main).takeIf { "Hikari" in it && logout in it && twitter in it && login !in it } }
                ?: throw AssertionError("My page shows ${myPageTexts(main)}")
    }

    @Test
    fun cheeredProjectsListOnlyTheProjectsTheUserCheered() {
        val main = main()
        tapMyPageRow(main, app.getString(R.string.project_history_title))
        val page = StandIns.await { (main.supportFragmentManager.findFragmentById(R.id.container) as? ProjectHistoryFragment)?.view }!!
        // Nothing cheered yet: the open project is not listed.
        StandIns.await { page.findViewById<View>(R.id.emptyTextView)!!.takeIf { it.visibility == View.VISIBLE } }
                ?: throw AssertionError("cheered projects shows ${texts(page)}")
        assertFalse("Band to the Stage" in texts(StandIns.tall(page)))

        api("POST", "projects/201/cheer", "Bearer " + app.prefsToken().get(), "{\"point\":30}")
        val refresh = page.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(StandIns.await { texts(StandIns.tall(page)).takeIf { "Band to the Stage" in it } } != null)
    }

    @Test
    fun aCommentWithATweetSignsInToTwitterFollowsTheOfficialAccountAndPostsTheTweet() {
        StandIns.signIn()
        // A room of its own (the comment server keeps its rooms for the JVM; another test reads pg-band-live's last post).
        val main = main(StandIns.dispatch("https://livestream.example/chat/pg-chat-live"))
        // The input opens once the program plays (the first player start in a JVM is slow).
        StandIns.await(40_000) { main.findViewById<PlayerView>(R.id.playerView)!!.player?.takeIf { it.currentMediaItem != null } }
                ?: throw AssertionError("the program did not play")
        StandIns.await { main.findViewById<View>(R.id.commentView)?.findViewById<View>(R.id.commentPreviewText) }!!.performClick()
        val input = StandIns.await { main.findViewById<EditText>(R.id.commentEditText) }!!
        // The toggle of the input that holds this field.
        val withTweet = generateSequence(input.parent as View?) { it.parent as? View }.mapNotNull { it.findViewById<View>(R.id.withTweetButton) }.first() as Checkable
        click(withTweet as View)

        // Not signed in to Twitter: the dialog asks (with the official account's follow), then Twitter's login runs.
        val dialog = StandIns.await { main.supportFragmentManager.findFragmentByTag("dialog_tag_comment_with_tweet") as DialogFragment? }!!
        val window = StandIns.await { dialog.dialog?.takeIf { it.isShowing } }!!
        window.findViewById<CheckBox>(R.id.checkbox)!!.isChecked = true
        window.findViewById<View>(R.id.positiveButton)!!.performClick()
        val login = open(TwitterLoginActivity::class.java, started(main, TwitterLoginActivity::class.java))
        assertTrue(StandIns.await { login.isFinishing.takeIf { it } } == true)
        assertEquals(app.getString(R.string.official_twitter_id), StandIns.await { LocalTwitter.follows().lastOrNull() })
        StandIns.await { withTweet.isChecked.takeIf { it } } ?: throw AssertionError("the tweet toggle stayed off")

        // Sent again until the socket has joined the room (it refuses posts before); each send tweets as well.
        val before = LocalTwitter.tweets().size
        assertEquals("tweeting this talk", StandIns.await {
            input.setText("tweeting this talk")
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
            StandIns.comments.comments("room-pg-chat-live").lastOrNull()?.get("comment")
        })
        val tweeted = StandIns.await { LocalTwitter.tweets().drop(before).lastOrNull() }
        assertTrue(tweeted, tweeted!!.contains("tweeting this talk"))
    }
}
