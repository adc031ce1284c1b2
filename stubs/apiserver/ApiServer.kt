// Stand-in for the app's HTTP API servers (web.example and promo.example /api/v1/, cdn.example, lookup.example, info.example, metrics.example): state in memory, seeded from api-seed.json.
package apiserver

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import javax.imageio.ImageIO

/**
 * One server on 127.0.0.1 for every host the app's Retrofit services call; all paths are distinct, so
 * each `valencia.server.<host>` setting (see NetworkModule.baseUrl) points at the same base URL.
 * Lists page by count/offset (or marker), posts and deletes change the state, and every call but
 * the public ones needs a bearer token that oauth/token issued. [maintenance] answers 503 to all.
 */
class ApiServer(seedFile: File = File(System.getProperty("valencia.api.seed") ?: "stubs/apiserver/api-seed.json")) {

    /** An error answer; [code] is the error code in its body (the app's own codes, e.g. 12501), the status by default. */
    class HttpError(val status: Int, message: String, val code: Int = status) : RuntimeException(message)

    private class Req(val method: String, val path: List<String>, val query: Map<String, String>,
                      val auth: String?, val body: String) {
        fun q(name: String): String? = query[name]?.takeIf { it.isNotEmpty() }
        fun int(name: String): Int? = q(name)?.toInt()
        fun json(): JsonObject = JsonParser().parse(body.ifEmpty { "{}" }).asJsonObject
    }

    private class Res(val status: Int, val body: String, val type: String = "application/json", val bytes: ByteArray? = null)

    /** A user and what the user changed: follows, footprints, read messages, comment setting, ... */
    private class Account(val user: JsonObject) {
        val id: String get() = user.str("id")!!
        val follows = LinkedHashMap<String, JsonObject>()
        val footprints = LinkedHashMap<String, JsonObject>()
        val readMessages = HashSet<String>()
        /** What `message_status` answers: the inbox seen since its latest message (each message keeps its own mark). */
        var messagesSeen = false
        var commentSetting = JsonObject()
        val notificationTokens = LinkedHashMap<String, JsonObject>()
        val purchases = ArrayList<JsonObject>()
        val choices = HashMap<String, String>()
        var onetimePassword: String? = null
        var onetimePasswordExpiry: Instant? = null
        val usedOnetimePasswords = HashSet<String>()
        var mediaTokens = 0
    }

    private val gson = Gson()
    private val seed = JsonParser().parse(seedFile.readText()).asJsonObject
    private val categories = seed.list("categories")
    private val channels = seed.list("channels")
    private val programs = seed.list("programs")
    private val comments = seed.list("comments")
    private val questionnaires = seed.list("questionnaires").toMutableList()
    private val topicComments = seed.list("topicComments")
    private val cheerItems = seed.list("cheerItems")
    private val events = seed.list("events")
    private val projects = seed.list("projects")
    private val messages = seed.list("messages")
    private val banners = seed.list("pickupBanners")
    private val tags = seed.list("tags")
    private val adRequests = seed.list("adRequests")
    private val defaults = seed.getAsJsonObject("defaults")
    private val accounts = LinkedHashMap<String, Account>()
    private val tokens = HashMap<String, Account>()
    private val cheerHistories = ArrayList<JsonObject>()
    private val supporters = HashMap<String, LinkedHashMap<String, Int>>()
    private val reports = ArrayList<JsonObject>()
    private val contacts = ArrayList<JsonObject>()
    private val plays = ArrayList<JsonObject>()
    private val tracks = ArrayList<JsonElement>()
    private val adTagRequests = ArrayList<String>()

    init {
        listOf(channels, programs).zip(listOf("channels", "programs")).forEach { (list, kind) -> list.forEach { withDefaults(it, kind) } }
    }

    /** Adds the seed's defaults for this kind of item to the fields the item doesn't give. */
    private fun withDefaults(item: JsonObject, kind: String) = item.apply {
        defaults.getAsJsonObject(kind).entrySet().forEach { (k, v) -> if (!has(k)) add(k, v.deepCopy()) }
    }

    /** When set, every call is answered 503 (maintenance). */
    @Volatile var maintenance = false
    /**
     * Spends the coins a cheer uses (userId, coins, project title): the coin server's cheer, once both run. It
     * answers the coins used and left, under the cheer answer's names (usedPaidCoin, paidBalance, ...).
     */
    var coins: ((String, Int, String) -> Map<String, Int>)? = null
    /** Whether the live comment server sent a comment of this id (the comment server's lookup, once both run): reports take those too. */
    var liveComment: ((String) -> Boolean)? = null
    private var http: HttpServer? = null
    var baseUrl = ""
        private set

    /** Starts on 127.0.0.1 (port 0: any free port) and returns the base URL, e.g. http://127.0.0.1:41234. */
    fun start(port: Int = 0): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        baseUrl = "http://127.0.0.1:${server.address.port}"
        return baseUrl
    }

    /** Points the app's HTTP hosts at this server (the settings NetworkModule reads). */
    fun pointApp() = HOSTS.forEach { System.setProperty("valencia.server.$it", baseUrl) }

    fun stop() {
        http?.stop(0)
        HOSTS.forEach { if (System.getProperty("valencia.server.$it") == baseUrl) System.clearProperty("valencia.server.$it") }
    }

    /** A store purchase the server has verified: a test's own call, or a posted receipt the store (the billing stand-in) holds. */
    @Synchronized
    fun grantPurchase(userId: String, channelId: String, device: String) {
        val account = accounts[userId] ?: throw IllegalArgumentException(userId)
        account.purchases.add(obj("channelId" to channelId, "device" to device, "expiresAt" to time(Instant.now().plus(30, ChronoUnit.DAYS))))
    }

    /**
     * A program's broadcast is rescheduled, starts or ends (what Plasma's setStatus tells the app, the API
     * record too): a program that goes on air starts now, on a live stream of its own (no ad break in it yet);
     * an upcoming one has not started.
     */
    @Synchronized
    fun setProgramStatus(id: String, status: String, scheduledStartAt: Instant? = null) {
        val program = program(id)
        program.addProperty("status", status)
        scheduledStartAt?.let { program.addProperty("scheduledStartAt", time(it)) }
        if (status == "upcoming") program.remove("startAt")
        if (status == "onair") {
            if (!program.has("liveStreamUrl")) program.addProperty("liveStreamUrl", "{base}/streams/$id.m3u8")
            program.addProperty("startAt", time(Instant.now()))
            adBreaks.remove(id)
        }
    }

    /** The ad tags (paths with their query) the app's ad player requested, in order. */
    @Synchronized
    fun adTagRequests(): List<String> = adTagRequests.toList()

    /** The bodies the app posted to tracks (one track, or a batch's array), in order. */
    @Synchronized
    fun tracks(): List<JsonElement> = tracks.toList()

    /** The ad breaks marked in live streams: program id to the break's start and end, in epoch seconds. */
    private val adBreaks = HashMap<String, Pair<Long, Long>>()

    /**
     * The channel starts an ad break of [seconds] in a live program's stream now: from here on each segment of
     * the stream carries the ID3 text frame the player reads (TXXX, described "ad" in the break and "program"
     * after it, with the segment's time in epoch milliseconds).
     */
    @Synchronized
    fun adBreak(programId: String, seconds: Long = 30) {
        val now = System.currentTimeMillis() / 1000
        adBreaks[program(programId).str("id")!!] = now to now + seconds
    }

    /** What plays in a live segment from [seconds] (epoch) on: "ad", "program", or null before any break. */
    private fun part(pr: JsonObject, seconds: Long): String? = adBreaks[pr.str("id")]?.takeIf { pr.str("status") == "onair" }
            ?.let { (from, to) -> if (seconds in from until to) "ad" else if (seconds >= to) "program" else null }

    /** Asks the store (the billing stand-in) whether it holds this subscription purchase with this signature. */
    private fun paidInStore(json: String?, signature: String?): Boolean {
        val store = BillingClient.newBuilder(null).setListener(PurchasesUpdatedListener { _, _ -> }).build()
        store.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {}
            override fun onBillingServiceDisconnected() {}
        })
        return store.queryPurchases(BillingClient.SkuType.SUBS).purchasesList.orEmpty().any { it.originalJson == json && it.signature == signature }
    }

    /** [n] views of [programId] by other users (as POST program_views counts them), e.g. a program climbing the rankings. */
    @Synchronized
    fun addViews(programId: String, n: Int) {
        val program = program(programId)
        program.addProperty("viewCount", (program.int("viewCount") ?: 0) + n)
        countPeriodViews(program, n)
    }

    /** The push tokens that [userId] registered (POST notification_tokens/me). */
    @Synchronized
    fun notificationTokens(userId: String): Set<String> = accounts[userId]?.notificationTokens?.keys?.toSet().orEmpty()

    /** The users who follow [channelId] (POST followings). */
    @Synchronized
    fun followers(channelId: String): List<String> = accounts.filterValues { channelId in it.follows }.keys.toList()

    /** The comment reports posted (POST comment_reports), oldest first: {id, reason, commentId, userId}. */
    @Synchronized
    fun reports(): List<JsonObject> = reports.map { it.deepCopy() }

    /**
     * A questionnaire the channel starts now on [programId] with these choices; answered as the app reads it,
     * which is what Plasma's program:<id>:questionnaire:start key carries.
     */
    @Synchronized
    fun startQuestionnaire(programId: String, question: String, vararg choices: String): String {
        val id = "qn-${questionnaires.size + 1}"
        val now = time(Instant.now())
        val qn = obj("id" to id, "programId" to program(programId).str("id"), "questionText" to question, "startAt" to now, "createdAt" to now, "updatedAt" to now,
                "questionnaireChoices" to arr(*choices.mapIndexed { i, text -> obj("id" to "$id-${i + 1}", "text" to text, "votes" to 0) }.toTypedArray()))
        questionnaires.add(qn)
        return gson.toJson(questionnaireJson(qn, null))
    }

    /** The questionnaire with the rates of its votes so far, showing its results from now: what Plasma's :start_displaying_result key carries. */
    @Synchronized
    fun questionnaireResult(programId: String, id: String): String =
            gson.toJson(questionnaireJson(questionnaire(programId, id), null).apply { addProperty("startDisplayingResultAt", time(Instant.now())) })

    private fun handle(exchange: HttpExchange) {
        val res = try {
            val uri = exchange.requestURI
            val query = (uri.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
                    .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val form = if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true)
                body.split('&').filter { it.isNotEmpty() }.associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) } else emptyMap()
            val req = Req(exchange.requestMethod, uri.path.split('/').filter { it.isNotEmpty() }, query + form,
                    exchange.requestHeaders.getFirst("Authorization"), body)
            if (maintenance) throw HttpError(503, "maintenance")
            synchronized(this) { route(req) }
        } catch (e: HttpError) {
            Res(e.status, gson.toJson(obj("meta" to obj("count" to null), "errors" to arr(obj("code" to e.code, "message" to e.message)))))
        } catch (e: RuntimeException) {
            Res(400, gson.toJson(obj("meta" to obj("count" to null), "errors" to arr(obj("code" to 400, "message" to e.toString())))))
        }
        val bytes = res.bytes ?: res.body.replace("{base}", baseUrl).toByteArray()
        exchange.responseHeaders.add("Content-Type", res.type)
        exchange.sendResponseHeaders(res.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(r: Req): Res {
        val p = r.path
        return when {
            p.take(2) == listOf("api", "v1") -> api(r, p.drop(2))
            p == listOf("region") -> Res(200, seed.str("region")!!, "text/plain")
            p == listOf("v1", "status") -> Res(200, gson.toJson(status()))
            p == listOf("10", "complete") -> Res(200, gson.toJson(complete(r.q("q") ?: "", r.int("lim") ?: 10)))
            p.firstOrNull() == "tracks" && r.method == "POST" -> { tracks.add(JsonParser().parse(r.body)); Res(204, "") }
            p.size == 2 && p[0] == "streams" && p[1].endsWith(".m3u8") -> playlist(program(p[1].removeSuffix(".m3u8")))
            p.size == 3 && p[0] == "streams" && p[2].endsWith(".ts") ->
                program(p[1]).let { pr ->
                    val seconds = p[2].removeSuffix(".ts").toLong() * segmentSeconds(pr)
                    Res(200, "", "video/mp2t", segment(seconds, part(pr, seconds)))
                }
            // The ad tag (the seed's vastRequestUrl): no ad to serve, so an empty VAST answer.
            p == listOf("ads", "vast.xml") -> {
                adTagRequests.add("/" + p.joinToString("/") + "?" + r.query.entries.joinToString("&") { "${it.key}=${it.value}" })
                Res(200, "<VAST version=\"3.0\"/>", "application/xml")
            }
            p.size == 2 && p[0] == "images" -> Res(200, "", "image/png", image(p[1]))
            else -> throw HttpError(404, "no such path: ${r.path}")
        }
    }

    private fun api(r: Req, p: List<String>): Res {
        val m = r.method
        // public calls: client-credential (Basic) calls, health, versions, categories, and the ad host's requests
        when {
            m == "GET" && p == listOf("health_check") -> return Res(200, "{}")
            m == "GET" && p == listOf("version", "android") -> return ok(JsonArray().apply { seed.list("versions").forEach { add(it) } })
            m == "POST" && p == listOf("users") -> return ok(registerUser(r))
            // the launcher loads the categories before the new user has a token
            m == "GET" && p == listOf("categories") -> return okList(categories.sortedBy { it.int("sortOrder") })
            m == "POST" && p == listOf("oauth", "token") -> return Res(200, gson.toJson(issueToken(r)))
            m == "GET" && p.size == 3 && p[0] == "programs" && p[2] == "ad_request" -> {
                val program = program(p[1])
                return okList(adRequests.filter { it.str("programStatus") == (r.q("programStatus") ?: program.str("status")) })
            }
        }
        val me = account(r.auth)
        val id = p.getOrNull(1)
        return when (m + " " + p.mapIndexed { i, s -> if (i == 1 && s !in LITERALS) "{}" else s }.joinToString("/")) {
            "GET media_token" -> ok(obj("token" to "media-${me.id}-${++me.mediaTokens}"))
            "GET users/me" -> ok(me.user)
            "PUT users/me" -> ok(me.user.apply {
                val body = r.json()
                listOf("displayName", "birthYear", "gender", "emailAddress").forEach { k -> body.get(k)?.takeIf { !it.isJsonNull }?.let { add(k, it) } }
            })
            "GET categories" -> okList(categories.sortedBy { it.int("sortOrder") })
            "GET channels" -> {
                val list = channels.filter { r.q("categoryId") == null || it.str("categoryId") == r.q("categoryId") }.map { channelJson(it, me) }
                page(r.q("orderBy")?.let { list.orderBy(CHANNEL_ORDERS[it] ?: it, true) } ?: list, r.int("count"), r.int("offset"))
            }
            "GET channels/{}" -> ok(channelJson(channel(id!!), me).apply { add("projects", arr(*channelProjects(id).map { projectJson(it, me) }.toTypedArray())) })
            "POST channels/contact" -> { channel(r.json().str("channelId")!!); contacts.add(r.json()); Res(204, "") }
            "GET programs" -> page(programs(r, me), r.int("count"), r.int("offset"))
            "GET programs/feed/onair", "GET programs/feed/upcoming", "GET programs/feed/archive" -> page(programs.filter { it.str("status") == p[2] && it.str("channelId") in me.follows }.map { programJson(it, me) }, r.int("count"), r.int("offset"))
            "GET programs/recommend" -> page(search(programs, r).filter { it.str("id") != r.q("id") }.map { programJson(it, me) }, r.int("count"), r.int("offset"))
            "GET programs/{}" -> ok(programJson(program(id!!), me))
            "POST program_views" -> {
                val program = program(r.json().str("programId")!!)
                program.addProperty("viewCount", (program.int("viewCount") ?: 0) + 1)
                countPeriodViews(program, 1)
                ok(programJson(program, me).apply { remove("channel") })
            }
            "POST programs/play" -> {
                JsonParser().parse(r.body).asJsonArray.forEach { program(it.asJsonObject.str("programId")!!); plays.add(it.asJsonObject) }
                Res(204, "")
            }
            "GET program_rankings" -> page(rankings(r.q("categoryId"), r.q("excludesArchiveUnpublished") == "true", r.q("rankingType")).map { rankingJson(it, me, r.q("rankingType")) },
                    r.int("count"), r.int("offset"))
            "GET program_rankings/tops" -> okList(categories.mapNotNull { c -> rankings(c.str("id"), false).firstOrNull() }.map { rankingJson(it, me) })
            "GET programs/{}/questionnaires" -> {
                program(id!!)
                val list = questionnaires.filter { it.str("programId") == id && (r.q("since") == null || it.str("startAt")!! > r.q("since")!!) }
                        .sortedByDescending { it.str("startAt") }.take(r.int("count")!!)
                okList(list.map { questionnaireJson(it, me) })
            }
            "GET programs/{}/questionnaires/latest" -> ok(questionnaireJson(questionnaires.filter { it.str("programId") == program(id!!).str("id") }
                    .maxBy { it.str("startAt")!! } ?: throw HttpError(404, "no questionnaire"), me))
            "GET programs/{}/questionnaires/${p.getOrNull(3)}" -> ok(questionnaireJson(questionnaire(id!!, p[3]), me))
            "POST programs/{}/questionnaires/${p.getOrNull(3)}/questionnaire_choices" -> {
                val questionnaire = questionnaire(id!!, p[3])
                val choiceId = r.json().str("questionnaireChoiceId")
                val choice = questionnaire.list("questionnaireChoices").firstOrNull { it.str("id") == choiceId } ?: throw HttpError(404, "no choice $choiceId")
                me.choices.put(questionnaire.str("id")!!, choiceId!!)?.let { old -> questionnaire.list("questionnaireChoices").first { it.str("id") == old }.count("votes", -1) }
                choice.count("votes", 1)
                Res(204, "")
            }
            "GET programs/{}/topic_comments/latest" -> ok(topicComments.filter { it.str("programId") == program(id!!).str("id") }
                    .maxBy { it.str("startAt")!! } ?: throw HttpError(404, "no topic comment"))
            "GET projects" -> {
                val channelId = r.q("channelId")
                if (channelId != null) okList(channelProjects(channelId).map { projectJson(it, me) })
                else {
                    // cheering=true: the projects this user has cheered (My page's cheered projects), open or not.
                    val list = projects.filter { r.q("cheering") != "true" || supporters[it.str("id")]?.containsKey(me.id) == true }
                    markerPage(list.map { projectJson(it, me) }, r.int("count"), r.q("marker"))
                }
            }
            "GET projects/{}" -> ok(projectJson(project(id!!), me))
            "GET projects/{}/bonuses/${p.getOrNull(3)}" -> ok(bonusJson(project(id!!), project(id).list("bonuses").firstOrNull { it.str("id") == p[3] }
                    ?: throw HttpError(404, "no bonus ${p[3]}"), me))
            "GET projects/{}/cheer_histories" -> markerPage(cheerHistories.filter { it.str("projectId") == project(id!!).str("id") }.reversed(), r.int("count"), r.q("marker"))
            "POST projects/{}/cheer" -> ok(cheer(project(id!!), r.json(), me))
            "GET projects/{}/supporter_rankings/me" -> ok(supporterRanking(project(id!!), me))
            "GET events" -> okList(events.take(r.int("count") ?: events.size).map { eventJson(it) })
            "GET events/{}" -> ok(eventJson(event(id!!)))
            "GET events/{}/rankings" -> okList(eventRankings(event(id!!)).let { it.take(r.int("count") ?: it.size) })
            "GET events/{}/rankings/${p.getOrNull(3)}" -> {
                val host = project(p[3]).str("hostChannelId")
                ok(eventRankings(event(id!!)).firstOrNull { it.str("channelId") == host } ?: throw HttpError(404, "project ${p[3]} not in event $id"))
            }
            "GET search" -> ok(obj().apply {
                val chs = search(channels, r); val live = searchPrograms(r, "onair"); val next = searchPrograms(r, "upcoming")
                add("channels", arr(*chs.take(r.int("channelCount") ?: 5).map { channelJson(it, me) }.toTypedArray()))
                add("programs", arr(*live.take(r.int("programCount") ?: 5).map { programJson(it, me) }.toTypedArray()))
                add("programUpcomings", arr(*next.take(r.int("programUpcomingCount") ?: 5).map { programJson(it, me) }.toTypedArray()))
                addProperty("channelHitCount", chs.size); addProperty("programHitCount", live.size); addProperty("programUpcomingHitCount", next.size)
            })
            "GET search/channels" -> page(sort(search(channels, r), r).map { channelJson(it, me) }, r.int("count"), r.int("offset"))
            "GET search/programs/onair", "GET search/programs/upcoming", "GET search/programs/archive" ->
                page(sort(searchPrograms(r, p[2]), r).map { programJson(it, me) }, r.int("count"), r.int("offset"))
            "GET search/projects" -> page(sort(search(projects, r), r).map { projectJson(it, me) }, r.int("count"), r.int("offset"))
            "GET tags/pickup" -> okList(tags.filter { r.q("categoryId") == null || it.str("categoryId") == r.q("categoryId") })
            "GET followings" -> page(me.follows.values.reversed().map { followingJson(it, me) }, r.int("count"), r.int("offset"))
            "GET followings/show" -> ok(followingJson(me.follows[r.q("channelId")] ?: throw HttpError(404, "not following ${r.q("channelId")}"), me))
            "POST followings", "PUT followings" -> {
                val body = r.json()
                val channel = channel(body.str("channelId")!!)
                val following = me.follows[channel.str("id")] ?: if (m == "PUT") throw HttpError(404, "not following") else
                    obj("id" to "fw-${me.id}-${channel.str("id")}", "channelId" to channel.str("id"), "userId" to me.id, "isNotifiable" to true, "createdAt" to time(Instant.now()))
                                .also { me.follows[channel.str("id")!!] = it; channel.count("followerCount", 1) }
                body.get("isNotifiable")?.takeIf { !it.isJsonNull }?.let { following.add("isNotifiable", it) }
                following.addProperty("updatedAt", time(Instant.now()))
                ok(followingJson(following, me))
            }
            "DELETE followings" -> {
                val channel = channel(r.json().str("channelId")!!)
                me.follows.remove(channel.str("id")) ?: throw HttpError(404, "not following ${channel.str("id")}")
                channel.count("followerCount", -1)
                ok(obj("followingCount" to me.follows.size.toString()))
            }
            "GET footprints" -> markerPage(me.footprints.values.sortedByDescending { it.str("watchedAt") }
                    .map { programJson(program(it.str("programId")!!), me) }, r.int("count"), r.q("marker"))
            "POST footprints" -> {
                val body = r.json()
                val programId = program(body.str("programId")!!).str("id")!!
                body.entrySet().removeAll { it.value.isJsonNull }
                withDefaults(body, "footprints").apply { if (!has("watchedAt")) addProperty("watchedAt", time(Instant.now())) }
                me.footprints.remove(programId)
                me.footprints[programId] = body
                Res(204, "")
            }
            "DELETE footprints" -> {
                val body = r.json()
                if (body.get("isDeleteAll")?.takeIf { !it.isJsonNull }?.asBoolean == true) me.footprints.clear()
                else me.footprints.remove(body.str("programId")) ?: throw HttpError(404, "no footprint ${body.str("programId")}")
                Res(204, "")
            }
            "GET messages" -> markerPage(messages.sortedByDescending { it.str("createdAt") }.map { messageJson(it, me) }, r.int("count"), r.q("marker"))
            "GET messages/{}" -> ok(messageJson(message(id!!), me))
            "PUT messages/{}" -> {
                val read = r.json().get("isRead")?.asBoolean ?: true
                if (read) me.readMessages.add(message(id!!).str("id")!!) else me.readMessages.remove(message(id!!).str("id"))
                ok(obj("isRead" to read))
            }
            "PUT message_status" -> {
                me.messagesSeen = r.json().get("isRead")?.asBoolean != false
                ok(messageStatus(me))
            }
            "GET message_status" -> ok(messageStatus(me))
            "POST notification_tokens/me" -> {
                val token = r.json().apply { addProperty("userId", me.id); addProperty("createdAt", time(Instant.now())); addProperty("updatedAt", time(Instant.now())) }
                me.notificationTokens[token.str("token")!!] = token
                ok(token)
            }
            "DELETE notification_tokens/me" -> { me.notificationTokens.remove(r.json().str("token")) ?: throw HttpError(404, "no such token"); Res(204, "") }
            "GET pickup_banners" -> page(banners, r.int("count"), r.int("offset"))
            "GET attention_programs" -> okList(programs.filter { it.bool("attention") && (r.q("categoryId") == null || channel(it.str("channelId")!!).str("categoryId") == r.q("categoryId")) }
                    .take(r.int("count") ?: programs.size)
                    .map { obj("id" to "at-${it.str("id")}", "createdAt" to it.str("createdAt"), "updatedAt" to it.str("updatedAt")).apply { add("program", programJson(it, me)) } })
            "GET feed" -> page(feed().map { programJson(it, me) }, r.int("count"), r.int("offset"), r.q("stickyId") ?: "sticky-${me.id}")
            "GET merged_feed" -> {
                val all = feed(); val from = r.int("offset") ?: 0; val list = all.drop(from).take(r.int("count") ?: all.size)
                val data = arr(*list.map { obj("feedType" to if (it.str("channelId") in me.follows) "follow" else "all").apply { add("program", programJson(it, me)) } }.toTypedArray())
                Res(200, gson.toJson(obj("data" to data, "meta" to obj("ads" to arr(), "count" to all.size, "stickyId" to (r.q("stickyId") ?: "sticky-${me.id}"),
                        "nextMarker" to (from + list.size).takeIf { it < all.size }?.toString()))))
            }
            "GET comments" -> {
                val since = r.q("sinceMillisecond")!!.toLong(); val max = r.q("maxMillisecond")!!.toLong()
                val list = comments.filter { it.str("programId") == program(r.q("programId")!!).str("id") && it.get("millisecond").asLong in since..max }
                        .sortedBy { it.get("millisecond").asLong }
                okList((if (r.q("order") == "desc") list.reversed() else list).take(r.int("count")!!))
            }
            "POST comment_reports" -> {
                val body = r.json()
                comments.firstOrNull { it.str("id") == body.str("commentId") } ?: body.str("commentId")?.takeIf { liveComment?.invoke(it) == true }
                        ?: throw HttpError(404, "no comment ${body.str("commentId")}")
                val report = obj("id" to "rp-${reports.size + 1}", "reason" to body.str("reason"), "commentId" to body.str("commentId"), "userId" to me.id)
                reports.add(report)
                ok(report)
            }
            "GET comment_settings" -> ok(commentSetting(me))
            "PUT comment_settings" -> {
                r.json().get("isSigned")?.takeIf { !it.isJsonNull }?.let { me.commentSetting.add("isSigned", it) }
                me.commentSetting.addProperty("updatedAt", time(Instant.now()))
                ok(commentSetting(me))
            }
            "GET rooms" -> {
                val program = program(r.q("programId") ?: throw HttpError(404, "no room without a program"))
                ok(obj("id" to "room-${program.str("id")}", "url" to (System.getProperty("valencia.server.comment") ?: seed.str("roomUrl")) + "?room=room-${program.str("id")}"))
            }
            "GET purchases" -> {
                val devices = r.q("devices")?.split(',')
                val byChannel = me.purchases.filter { devices == null || it.str("device") in devices }.groupBy { it.str("channelId")!! }
                page(byChannel.map { (channelId, list) -> obj("devices" to arr(*list.map { obj("device" to it.str("device"), "expiresAt" to it.str("expiresAt")) }.toTypedArray()))
                        .apply { add("channel", channelJson(channel(channelId), me)) } }, r.int("count"), r.int("offset"))
            }
            // A receipt the store (the billing stand-in) holds grants its channel; the answer is what the user holds.
            "POST purchases/android" -> {
                r.json().getAsJsonArray("tokens")?.map { it.asJsonObject }.orEmpty().filter { paidInStore(it.str("purchaseJson"), it.str("signature")) }.forEach { token ->
                    val sku = JsonParser().parse(token.str("purchaseJson")).asJsonObject.str("productId")
                    val held = channels.firstOrNull { it.getAsJsonObject("products")?.getAsJsonObject("android")?.str("productId") == sku } ?: return@forEach
                    if (me.purchases.none { it.str("channelId") == held.str("id") && it.str("device") == "android" }) grantPurchase(me.id, held.str("id")!!, "android")
                }
                okList(me.purchases.filter { it.str("device") == "android" }.map { obj("devices" to arr(obj("device" to "android", "expiresAt" to it.str("expiresAt"))))
                    .apply { add("channel", channelJson(channel(it.str("channelId")!!), me)) } })
            }
            // Social accounts are keyed on the provider's user id (a new token each login finds the same user).
            "GET social_users" -> {
                val type = r.q("socialType") ?: throw HttpError(400, "socialType missing")
                val (socialId, name) = socialProfile(type, r.q("socialAccessToken") ?: throw HttpError(400, "socialAccessToken missing"))
                val account = accounts.values.firstOrNull { it.user.str("socialType") == type && it.user.str("socialUserId") == socialId }
                if (account == null) ok(obj("connectStatus" to "nouser", "socialProfile" to obj("name" to name, "socialType" to type)))
                else ok(socialUser(account, if (account === me) "connected" else "exist"))
            }
            // A known social account signs in as its user; a new one is connected to the signed-in user with the profile given.
            "POST social_users" -> {
                val body = r.json()
                val oauth = body.getAsJsonObject("socialOAuth") ?: throw HttpError(400, "socialOAuth missing")
                val (socialId, _) = socialProfile(oauth.str("socialType")!!, oauth.str("accessToken")!!)
                val known = accounts.values.firstOrNull { it.user.str("socialType") == oauth.str("socialType") && it.user.str("socialUserId") == socialId }
                if (known == null) {
                    me.user.addProperty("socialType", oauth.str("socialType")); me.user.addProperty("socialUserId", socialId)
                    listOf("displayName", "birthYear", "gender").forEach { k -> body.get(k)?.takeIf { !it.isJsonNull }?.let { me.user.add(k, it) } }
                }
                ok(socialUser(known ?: me, "connected"))
            }
            "POST onetime_passwords" -> {
                me.onetimePassword = r.json().str("password") ?: (100000 + (Math.random() * 900000).toInt()).toString()
                me.onetimePasswordExpiry = Instant.now().plusSeconds(600)
                ok(obj("password" to me.onetimePassword, "userId" to me.id, "expireSec" to 600))
            }
            "POST onetime_passwords/verify" -> {
                val body = r.json()
                // The app's codes: 12501 not found, 12502 used, 12503 expired.
                val holder = accounts[body.str("userId")]
                if (holder != null && holder.usedOnetimePasswords.contains(body.str("password") ?: "")) throw HttpError(404, "one-time password used", 12502)
                val account = holder?.takeIf { it.onetimePassword != null && it.onetimePassword == body.str("password") }
                        ?: throw HttpError(404, "no such one-time password", 12501)
                if (Instant.now().isAfter(account.onetimePasswordExpiry)) throw HttpError(400, "one-time password expired", 12503)
                account.usedOnetimePasswords.add(account.onetimePassword!!)
                account.onetimePassword = null
                ok(obj("user" to account.user))
            }
            "GET cheer_items" -> okList(cheerItems.sortedBy { it.int("sortOrder") })
            else -> throw HttpError(404, "no such path: $m ${r.path}")
        }
    }

    // --- users and tokens ---

    private fun registerUser(r: Req): JsonObject {
        if (r.auth?.startsWith("Basic ") != true) throw HttpError(401, "client credentials required")
        val body = r.json()
        val n = accounts.size + 1
        val user = obj("id" to "user-$n", "username" to "user$n", "password" to UUID.randomUUID().toString(),
                "displayName" to (body.str("displayName") ?: "Guest $n"), "gender" to body.str("gender"), "followingCount" to 0)
        body.get("birthYear")?.takeIf { !it.isJsonNull }?.let { user.add("birthYear", it) }
        accounts[user.str("id")!!] = Account(user)
        return user
    }

    private fun issueToken(r: Req): JsonObject {
        if (r.auth?.startsWith("Basic ") != true) throw HttpError(401, "client credentials required")
        if (r.q("grant_type") != "password") throw HttpError(400, "unsupported grant_type ${r.q("grant_type")}")
        val account = accounts.values.firstOrNull { it.user.str("username") == r.q("username") && it.user.str("password") == r.q("password") }
                ?: throw HttpError(401, "bad username or password")
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return obj("access_token" to token, "expires_in" to 86400, "refresh_token" to UUID.randomUUID().toString(), "token_type" to "bearer")
    }

    private fun account(auth: String?): Account {
        if (auth == null || !auth.startsWith("Bearer ")) throw HttpError(401, "access token required")
        return tokens[auth.removePrefix("Bearer ")] ?: throw HttpError(401, "bad access token")
    }

    // --- lookups (404 for unknown ids) ---

    private fun find(list: List<JsonObject>, id: String, what: String) = list.firstOrNull { it.str("id") == id } ?: throw HttpError(404, "no $what $id")
    private fun channel(id: String) = find(channels, id, "channel")
    private fun program(id: String) = find(programs, id, "program")
    private fun project(id: String) = find(projects, id, "project")
    private fun event(id: String) = find(events, id, "event")
    private fun eventJson(ev: JsonObject) = ev.deepCopy().apply { addProperty("projectsCount", projects.count { it.str("eventId") == ev.str("id") }) }
    private fun message(id: String) = find(messages, id, "message")
    private fun questionnaire(programId: String, id: String) = find(questionnaires.filter { it.str("programId") == program(programId).str("id") }, id, "questionnaire")

    // --- JSON built from the state, in the shapes of data/api/dto ---

    private fun channelJson(c: JsonObject, me: Account) = c.deepCopy().apply {
        add("category", find(categories, c.str("categoryId")!!, "category"))
        // A channel sold by subscription is paid for the user who holds it.
        if (has("products")) addProperty("paymentStatus", if (me.purchases.any { it.str("channelId") == c.str("id") }) "paid" else "unpaid")
        addProperty("isFollowing", me.follows.containsKey(c.str("id")!!))
        addProperty("latestProgramId", programs.filter { it.str("channelId") == c.str("id") }.maxBy { it.str("createdAt")!! }?.str("id"))
    }

    /** The projects that [channelId] hosts or enters. */
    private fun channelProjects(channelId: String): List<JsonObject> = projects.filter { channelId in it.strings("entryChannelIds") || it.str("hostChannelId") == channelId }

    private fun programJson(pr: JsonObject, me: Account) = pr.deepCopy().apply {
        add("channel", channelJson(channel(pr.str("channelId")!!), me))
        // A program sold by its channel's subscription is paid, as the channel is, for the user who holds the channel.
        if (str(if (str("status") == "archive") "archivePaymentType" else "livePaymentType")?.contains("subscription", true) == true
                && getAsJsonObject("channel").str("paymentStatus") == "paid") addProperty("paymentStatus", "paid")
        addProperty("commentCount", comments.count { it.str("programId") == pr.str("id") })
        me.footprints[pr.str("id")!!]?.let { add("footprint", it) }
    }

    private fun rankingJson(pr: JsonObject, me: Account, period: String? = null) = obj("id" to "rk-${pr.str("id")}", "date" to time(Instant.now()).take(10),
            "viewCount" to views(pr, period), "createdAt" to pr.str("createdAt"), "updatedAt" to pr.str("updatedAt")).apply { add("program", programJson(pr, me)) }

    private fun followingJson(f: JsonObject, me: Account) = f.deepCopy().apply { add("channel", channelJson(channel(f.str("channelId")!!), me)) }

    private fun messageJson(ms: JsonObject, me: Account) = ms.deepCopy().apply {
        val c = channel(ms.str("channelId")!!)
        addProperty("channelTitle", c.str("title")); addProperty("channelImageUrl", c.str("imageUrl"))
        addProperty("isRead", ms.str("id")!! in me.readMessages)
    }

    private fun messageStatus(me: Account) = obj("isRead" to me.messagesSeen)

    private fun commentSetting(me: Account) = me.commentSetting.apply {
        addProperty("userId", me.id)
        if (!has("isSigned")) addProperty("isSigned", false)
        if (!has("createdAt")) { addProperty("createdAt", time(Instant.now())); addProperty("updatedAt", time(Instant.now())) }
    }.deepCopy()

    private fun questionnaireJson(qn: JsonObject, me: Account?) = qn.deepCopy().apply {
        val choices = getAsJsonArray("questionnaireChoices").map { it.asJsonObject }
        val total = choices.sumBy { it.int("votes") ?: 0 }
        add("questionnaireChoices", arr(*choices.map { c ->
            val rate = if (total == 0) 0f else (c.int("votes") ?: 0).toFloat() / total
            c.deepCopy().apply { remove("votes"); addProperty("questionnaireId", qn.str("id")); addProperty("createdAt", qn.str("createdAt")); addProperty("updatedAt", qn.str("updatedAt")); addProperty("chosenRate", rate); addProperty("chosenPercentage", rate * 100) }
        }.toTypedArray()))
        addProperty("chosenChoiceId", me?.choices?.get(qn.str("id")))
    }

    private fun projectChannel(pj: JsonObject, channelId: String, me: Account): JsonObject {
        val c = channel(channelId)
        return obj("id" to channelId, "code" to c.str("code"), "imageUrl" to c.str("imageUrl"), "title" to c.str("title"),
                "followerCount" to c.int("followerCount"), "isFollowing" to me.follows.containsKey(channelId),
                "totalPoint" to (pj.getAsJsonObject("entryPoints").int(channelId) ?: 0),
                "userDisplayName" to c.getAsJsonObject("user").str("displayName"), "userId" to c.str("userId"))
    }

    private fun supporterRanking(pj: JsonObject, account: Account) =
            obj("point" to (supporters[pj.str("id")]?.get(account.id) ?: 0), "user" to publicUser(account))

    private fun bonusJson(pj: JsonObject, b: JsonObject, me: Account) = b.deepCopy().apply {
        remove("programIds")
        add("programs", arr(*b.strings("programIds").map { programJson(program(it), me) }.toTypedArray()))
        addProperty("owned", (supporters[pj.str("id")]?.get(me.id) ?: 0) >= b.int("goalPoint")!!)
        addProperty("fixedUserCount", supporters[pj.str("id")]?.values?.count { it >= b.int("goalPoint")!! } ?: 0)
        add("requiredProject", obj("id" to pj.str("id"), "startAt" to pj.str("startAt"), "endAt" to pj.str("endAt"), "title" to pj.str("title"), "goalPoint" to pj.int("goalPoint")))
    }

    private fun projectJson(pj: JsonObject, me: Account) = pj.deepCopy().apply {
        listOf("eventId", "hostChannelId", "entryChannelIds", "entryPoints").forEach { remove(it) }
        add("bonuses", arr(*pj.list("bonuses").map { bonusJson(pj, it, me) }.toTypedArray()))
        add("hostProjectChannel", projectChannel(pj, pj.str("hostChannelId")!!, me))
        add("entryProjectChannels", arr(*pj.strings("entryChannelIds").map { projectChannel(pj, it, me) }.toTypedArray()))
        pj.str("eventId")?.let { add("event", eventJson(event(it))) }
        add("supporterRanking", arr(*(supporters[pj.str("id")!!] ?: emptyMap<String, Int>()).entries.sortedByDescending { it.value }
                .map { supporterRanking(pj, accounts[it.key]!!) }.toTypedArray()))
    }

    private fun cheer(pj: JsonObject, body: JsonObject, me: Account): JsonObject {
        val items = body.list("cheerItems").map { it to find(cheerItems, it.str("id")!!, "cheer item") }
        val point = body.int("point") ?: items.sumBy { (c, item) -> (c.int("amount") ?: 1) * item.int("point")!! }
        if (point <= 0) throw HttpError(400, "nothing to cheer with")
        val spent = body.int("coin")?.takeIf { it > 0 }?.let { c ->
            try { coins?.invoke(me.id, c, pj.str("title") ?: pj.str("id")!!) } catch (e: IllegalStateException) { throw HttpError(400, e.message ?: "not enough coins") }
        }.orEmpty()
        val owned = pj.list("bonuses").filter { (supporters[pj.str("id")]?.get(me.id) ?: 0) >= it.int("goalPoint")!! }.map { it.str("id") }
        val points = supporters.getOrPut(pj.str("id")!!) { LinkedHashMap() }
        points[me.id] = (points[me.id] ?: 0) + point
        pj.count("totalPoint", point)
        pj.getAsJsonObject("entryPoints").count(pj.str("hostChannelId")!!, point)
        cheerHistories.add(obj("projectId" to pj.str("id"), "cheeredAt" to time(Instant.now()), "point" to point, "user" to publicUser(me),
                "cheeredItems" to arr(*items.map { (c, item) -> obj("amount" to (c.int("amount") ?: 1), "item" to item) }.toTypedArray())))
        val bonuses = pj.list("bonuses").filter { points[me.id]!! >= it.int("goalPoint")!! && it.str("id") !in owned }
        return obj("totalPoint" to pj.int("totalPoint"), "supporterRanking" to supporterRanking(pj, me), "usedPaidCoin" to (body.int("coin") ?: 0),
                "receiveBonusIds" to arr(*bonuses.map { prim(it.str("id")) }.toTypedArray()),
                "bonuses" to arr(*bonuses.map { bonusJson(pj, it, me) }.toTypedArray())).apply {
            listOf("usedFreeCoin", "usedLimitedCoin", "paidBalance", "freeBalance", "limitedBalance").forEach { addProperty(it, 0) }
            spent.forEach { (k, v) -> addProperty(k, v) }
        }
    }

    private fun eventRankings(ev: JsonObject): List<JsonObject> {
        val entries = projects.filter { it.str("eventId") == ev.str("id") }.flatMap { pj ->
            pj.getAsJsonObject("entryPoints").entrySet().map { it.key to it.value.asInt } }
                .groupBy({ it.first }, { it.second }).map { it.key to it.value.sum() }.sortedByDescending { it.second }
        return entries.mapIndexed { i, (channelId, point) ->
            val c = channel(channelId)
            obj("channelId" to channelId, "channelTitle" to c.str("title"), "channelImageUrl" to c.str("imageUrl"), "channelPermalink" to c.str("permalink"),
                    "rank" to i + 1, "totalPoint" to point, "nextRankPoint" to if (i == 0) 0 else entries[i - 1].second - point + 1)
        }
    }

    /**
     * The provider's user id and name for a social token. Ameba's are asked of the sign-in server (graph/me, as
     * the API asks the provider); a Twitter token starts with its user's id ("id-secret"); Facebook's and Google's
     * servers can't be had here, so their token stands for the account.
     */
    private fun socialProfile(type: String, token: String): Pair<String, String> {
        if (type == "twitter") return token.substringBefore('-') to "twitter user"
        if (type != "ameba") return token to "$type user"
        val url = java.util.ResourceBundle.getBundle("solvoria").getString("OAUTH_SERVER_URL").trim() + "graph/me"
        val conn = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        conn.setRequestProperty("Authorization", "Bearer $token")
        if (conn.responseCode != 200) throw HttpError(401, "the provider refused the social token")
        val me = JsonParser().parse(conn.inputStream.reader().readText()).asJsonObject
        return me.str("id")!! to (me.str("name") ?: me.str("id")!!)
    }

    private fun publicUser(account: Account) = obj("id" to account.id, "displayName" to account.user.str("displayName"))

    private fun socialUser(account: Account, status: String) = obj("connectStatus" to status, "displayName" to account.user.str("displayName"),
            "user" to account.user, "socialProfile" to obj("name" to account.user.str("displayName"), "socialType" to account.user.str("socialType")),
            "mergeData" to obj("followings" to arr(*account.follows.values.map { followingJson(it, account) }.toTypedArray())))

    private fun status() = seed.getAsJsonObject("status").deepCopy().apply {
        messages.mapNotNull { it.str("createdAt") }.max()?.let { addProperty("lastAdminNotificationAt", Instant.parse(it).toEpochMilli()) }
    }

    private fun complete(q: String, lim: Int) = (tags.map { it.str("name")!! } + programs.map { it.str("title")!! } + channels.map { it.str("title")!! })
            .distinct().filter { q.isNotEmpty() && it.startsWith(q, ignoreCase = true) }.take(lim)

    /** The images the seed names: a plain 16:9 placeholder, one solid colour per name. */
    private fun image(name: String): ByteArray = ByteArrayOutputStream().also { out ->
        val image = BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(name.hashCode() and 0xffffff); fillRect(0, 0, 32, 18); dispose() }
        ImageIO.write(image, "png", out)
    }.toByteArray()

    /**
     * An archive lists its whole air time (an hour if the seed gives none) in 10 s segments and ends; a live
     * stream is a window of the last six 2 s segments, moving on with the clock. Segment n is [segment] (n × its seconds).
     */
    private fun segmentSeconds(pr: JsonObject) = if (pr.str("status") == "archive") 10 else 2

    private fun playlist(pr: JsonObject): Res {
        val archive = pr.str("status") == "archive"
        val seconds = segmentSeconds(pr)
        val first = if (archive) 0L else System.currentTimeMillis() / 1000 / seconds
        val count = if (archive) ((pr.int("airTime") ?: 3600) + seconds - 1) / seconds else 6
        val segments = (first until first + count).joinToString("") { "#EXTINF:$seconds.0,\n${pr.str("id")}/$it.ts\n" }
        return Res(200, "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$seconds\n#EXT-X-MEDIA-SEQUENCE:$first\n" + segments +
                (if (archive) "#EXT-X-ENDLIST\n" else ""), "application/vnd.apple.mpegurl")
    }

    // --- filters and orders ---

    private fun programs(r: Req, me: Account): List<JsonObject> {
        val ignore = r.q("ignoreStatus")?.split(',') ?: emptyList()
        var list = programs.filter {
            (r.q("channelId") == null || it.str("channelId") == r.q("channelId")) &&
                    (r.q("status") == null || it.str("status") in r.q("status")!!.split(',')) && it.str("status") !in ignore &&
                    (r.q("categoryId") == null || channel(it.str("channelId")!!).str("categoryId") == r.q("categoryId")) &&
                    (r.q("pickup") != "true" || it.bool("pickup")) &&
                    (r.q("ignoreArchiveNotPublished") != "true" || it.str("status") != "archive" || it.bool("isArchivePublished"))
        }
        r.q("orderBy")?.let { list = list.orderBy(it, r.q("isAsc") == "false") }
        return list.map { programJson(it, me) }
    }

    private fun search(list: List<JsonObject>, r: Req): List<JsonObject> = list.filter {
        // The recommend call's "search" is an on/off switch, not a text.
        val q = r.q("q") ?: r.q("search")?.takeUnless { it == "on" || it == "off" }
        (q == null || listOf("title", "description").any { k -> it.str(k)?.contains(q, ignoreCase = true) == true }) &&
                (r.q("tag") == null || r.q("tag")!! in it.strings("tags")) &&
                (r.q("categoryId") == null || (it.str("categoryId") ?: channel(it.str("channelId") ?: "").str("categoryId")) == r.q("categoryId"))
    }

    private fun searchPrograms(r: Req, status: String) = search(programs, r).filter { it.str("status") == status }

    private fun sort(list: List<JsonObject>, r: Req): List<JsonObject> {
        return list.orderBy(r.q("sortField") ?: return list, r.q("sortOrder") == "desc")
    }

    private fun rankings(categoryId: String?, excludeUnpublished: Boolean, period: String? = null) = programs
            .filter { categoryId == null || channel(it.str("channelId")!!).str("categoryId") == categoryId }
            .filter { !excludeUnpublished || it.str("status") != "archive" || it.bool("isArchivePublished") }
            .sortedByDescending { views(it, period) }

    /** A program's views in a ranking period (daily, weekly, monthly: periodViews), or all its views without one. */
    private fun views(pr: JsonObject, period: String?): Int =
            if (period == null) pr.int("viewCount") ?: 0 else pr.getAsJsonObject("periodViews")?.int(period) ?: 0

    private fun countPeriodViews(pr: JsonObject, n: Int) {
        val periods = pr.getAsJsonObject("periodViews") ?: JsonObject().also { pr.add("periodViews", it) }
        PERIODS.forEach { periods.count(it, n) }
    }

    private fun feed() = listOf("onair", "upcoming", "archive").flatMap { s -> programs.filter { it.str("status") == s } }

    // --- answers ---

    private fun ok(data: JsonElement, count: Int? = null, next: String? = null, sticky: String? = null) =
            Res(200, gson.toJson(obj("data" to data, "meta" to obj("count" to count, "nextMarker" to next, "stickyId" to sticky))))

    private fun okList(list: List<JsonObject>) = ok(arr(*list.toTypedArray()), list.size)

    private fun page(list: List<JsonObject>, count: Int?, offset: Int?, sticky: String? = null): Res {
        val from = offset ?: 0
        val slice = list.drop(from).take(count ?: list.size)
        return ok(arr(*slice.toTypedArray()), list.size, (from + slice.size).takeIf { it < list.size }?.toString(), sticky)
    }

    /** Marker paging: the marker is the index of the next item, as the previous page's nextMarker gave it. */
    private fun markerPage(list: List<JsonObject>, count: Int?, marker: String?) = page(list, count, marker?.toInt())

    companion object {
        /** The hosts of NetworkModule's HTTP Retrofits. */
        /** Second path segments that are names, not ids. */
        private val LITERALS = setOf("me", "feed", "recommend", "contact", "show", "play", "tops", "pickup", "verify", "android", "channels", "programs", "projects")

        val HOSTS = listOf("web.example", "promo.example", "cdn.example", "lookup.example", "info.example", "metrics.example")

        /**
         * One MPEG-TS segment starting [seconds] into its stream, as ExoPlayer's HLS extractors read it: a program
         * table, a program map with one ID3 stream (a metadata track: nothing to decode) and a packet of that
         * stream stamped with the start (HLS lines up each segment by its first time stamp), then null packets; so a
         * stream loads, prepares and plays on its clock. The packet is empty, or with [part] an ID3 tag of one TXXX
         * frame: [part] as its description and the segment's time in milliseconds as its value.
         */
        private fun segment(seconds: Long, part: String? = null): ByteArray {
            fun packet(pid: Int, start: Boolean, payload: IntArray): ByteArray {
                val out = ByteArray(188) { 0xFF.toByte() }
                out[0] = 0x47; out[1] = ((if (start) 0x40 else 0) or (pid shr 8)).toByte(); out[2] = pid.toByte(); out[3] = 0x10
                payload.forEachIndexed { i, b -> out[4 + i] = b.toByte() }
                return out
            }
            // pointer field, the section, then its CRC-32/MPEG-2 (the extractor checks it)
            fun section(vararg bytes: Int): IntArray {
                var crc = -1
                bytes.forEach { b -> crc = crc xor (b shl 24); repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 } }
                return intArrayOf(0) + bytes + IntArray(4) { (crc ushr (24 - 8 * it)) and 0xFF }
            }
            // PAT: program 1's map on PID 0x1000; PMT: program 1, no PCR PID, an ID3 stream (type 0x15) on PID 0x100
            val pat = packet(0, true, section(0x00, 0xB0, 13, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00))
            val pmt = packet(0x1000, true, section(0x02, 0xB0, 18, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xFF, 0xFF, 0xF0, 0x00,
                    0x15, 0xE1, 0x00, 0xF0, 0x00))
            // With a part: an ID3v2.4 tag of one TXXX frame (UTF-8: the part, a zero, the time); sizes are synchsafe (7 bits a byte)
            fun sized(head: String, flags: Int, body: ByteArray) =
                    head.toByteArray() + ByteArray(4) { (body.size shr (21 - 7 * it) and 0x7F).toByte() } + ByteArray(flags) + body
            val tag = part?.let { sized("ID3\u0004\u0000\u0000", 0, sized("TXXX", 2, "\u0003$it\u0000${seconds * 1000}".toByteArray())) }
                    ?.map { it.toInt() and 0xFF }?.toIntArray() ?: IntArray(0)
            // PES (private stream 1, data aligned: a tag starts it) with a 90 kHz PTS only, then the tag if any
            val pts = seconds * 90_000 % (1L shl 33)
            val pes = packet(0x100, true, intArrayOf(0x00, 0x00, 0x01, 0xBD, 0x00, 8 + tag.size, 0x84, 0x80, 5,
                    (0x21 or ((pts shr 29) and 0x0E).toInt()), ((pts shr 22) and 0xFF).toInt(), (((pts shr 14) and 0xFE) or 1).toInt(),
                    ((pts shr 7) and 0xFF).toInt(), (((pts shl 1) and 0xFE) or 1).toInt()) + tag)
            return pat + pmt + pes + (1..4).map { packet(0x1FFF, false, IntArray(0)) }.reduce { a, b -> a + b }
        }
        /** The channel orders the app names (orderBy) and the field each sorts on, most first. */
        private val CHANNEL_ORDERS = mapOf("popular" to "followerCount")
        /** The ranking periods (rankingType) a view counts in. */
        private val PERIODS = listOf("daily", "weekly", "monthly")

        private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")
        private fun time(i: Instant) = i.truncatedTo(ChronoUnit.SECONDS).toString()
        private fun JsonObject.str(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.asString
        private fun JsonObject.int(k: String): Int? = get(k)?.takeIf { !it.isJsonNull }?.asInt
        private fun JsonObject.bool(k: String): Boolean = get(k)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
        private fun JsonObject.list(k: String): List<JsonObject> = getAsJsonArray(k)?.map { it.asJsonObject } ?: emptyList()
        private fun JsonObject.strings(k: String): List<String> = getAsJsonArray(k)?.map { it.asString } ?: emptyList()
        /** Orders by a field: numbers by value, anything else by its text. */
        private fun List<JsonObject>.orderBy(k: String, desc: Boolean): List<JsonObject> {
            val key = { o: JsonObject -> o.get(k)?.takeIf { it.isJsonPrimitive } }
            val sorted = sortedWith(compareBy({ key(it)?.asJsonPrimitive?.takeIf { p -> p.isNumber }?.asDouble }, { key(it)?.asString }))
            return if (desc) sorted.reversed() else sorted
        }
        private fun JsonObject.count(k: String, by: Int) = addProperty(k, (int(k) ?: 0) + by)
        private fun prim(v: Any?): JsonElement = Gson().toJsonTree(v)
        private fun arr(vararg items: JsonElement) = JsonArray().apply { items.forEach { add(it) } }
        private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else prim(v)) } }

        /** Starts the server, prints its base URL and serves until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer()
            println(server.start(args.firstOrNull()?.toInt() ?: 0))
        }
    }
}
