// Stand-in for the Twitter service that Twitter Kit signs in to and calls (its REST API): the device's account, posted tweets and follows, in memory.
package twitterserver

import com.google.gson.JsonObject
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterSession
import java.net.URLDecoder
import java.security.SecureRandom
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * One Twitter account for this device (id and screen name made once, or anew by [newAccount]); each sign-in issues a new token pair in
 * Twitter's form ("userId-secret"). [INTERCEPTOR] answers the REST calls Twitter Kit's clients make
 * (statuses/update, friendships/create) from this state, so nothing reaches the real service.
 */
object LocalTwitter {
    private val random = SecureRandom()
    @Volatile private var userId = newId()
    private val screenName get() = "valencia_$userId"
    private val tweets = ArrayList<String>()
    private val follows = ArrayList<String>()

    /** A new session of the device's account. */
    @JvmStatic
    fun signIn() = TwitterSession(TwitterAuthToken("$userId-${secret()}", secret()), userId, screenName)

    /** Another Twitter account on the device from now on (a test's own call: each test starts with an unknown account). */
    @JvmStatic
    fun newAccount() {
        userId = newId()
    }

    private fun newId() = 100_000_000L + random.nextInt(900_000_000)

    /** The texts posted (statuses/update), oldest first. */
    @JvmStatic
    @Synchronized
    fun tweets(): List<String> = ArrayList(tweets)

    /** The accounts followed (friendships/create: user_id or screen_name). */
    @JvmStatic
    @Synchronized
    fun follows(): List<String> = ArrayList(follows)

    /** Answers the Twitter REST calls from the state above, without the network. */
    @JvmField
    val INTERCEPTOR = Interceptor { chain ->
        val request = chain.request()
        val params = parse(request.url().encodedQuery()) + parse(request.body()?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() })
        val path = request.url().encodedPath()
        synchronized(this) {
            when {
                path.endsWith("/1.1/statuses/update.json") && params["status"] != null -> {
                    tweets.add(params.getValue("status"))
                    answer(request, 200, JsonObject().apply { addProperty("id", tweets.size); addProperty("full_text", params["status"]) })
                }
                path.endsWith("/1.1/friendships/create.json") -> {
                    val who = params["user_id"] ?: params["screen_name"]
                    if (who == null) answer(request, 400, error(38, "user_id or screen_name missing"))
                    else {
                        follows.add(who)
                        answer(request, 200, JsonObject().apply { addProperty("id_str", who) })
                    }
                }
                else -> answer(request, 404, error(34, "Sorry, that page does not exist"))
            }
        }
    }

    private fun error(code: Int, message: String) = JsonObject().apply {
        add("errors", com.google.gson.JsonArray().apply { add(JsonObject().apply { addProperty("code", code); addProperty("message", message) }) })
    }

    private fun answer(request: Request, code: Int, json: JsonObject): Response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
            .code(code).message(if (code == 200) "OK" else "Error").body(ResponseBody.create(MediaType.parse("application/json"), json.toString())).build()

    private fun parse(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun secret() = java.lang.Long.toHexString(random.nextLong()) + java.lang.Long.toHexString(random.nextLong())
}
