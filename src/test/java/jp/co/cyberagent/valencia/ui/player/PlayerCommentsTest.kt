package jp.co.cyberagent.valencia.ui.player

import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import io.socket.client.IO
import io.socket.client.Socket
import jp.co.cyberagent.valencia.AppStartTest
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.util.ClickThrottle
import jp.co.cyberagent.valencia.ui.player.view.FollowAppealView
import jp.co.cyberagent.valencia.ui.player.view.PlayerQuestionnaireView2
import jp.co.cyberagent.valencia.ui.player.view.ProjectAnnounceView
import jp.co.cyberagent.valencia.ui.player.view.TopicCommentView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import rpcserver.CommentServer
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The player's comment jobs through the app, from the launcher and a program link: the live comment list
 * with another user in the room, reporting live comments, a questionnaire from Plasma, topic
 * comments, and the project announcement and the follow appeal, against the API, comment and
 * Plasma stand-ins.
 */
class PlayerCommentsTest : WholeAppTest() {

    /** Another user of the API stand-in on a Socket.IO client of its own, in [room]. */
    private class OtherUser(room: String) : Closeable {
        private val token: String
        private val socket: Socket = IO.socket(System.getProperty(CommentServer.ROOMS))

        init {
            val api = StandIns.api.baseUrl + "/api/v1/"
            val user = JSONObject(call(api + "users", "application/json", "{}")).getJSONObject("data")
            token = JSONObject(call(api + "oauth/token", "application/x-www-form-urlencoded",
                    "grant_type=password&username=" + enc(user.getString("username")) + "&password=" + enc(user.getString("password"))))
                    .getString("access_token")
            val joined = CountDownLatch(1)
            socket.on(Socket.EVENT_CONNECT) { socket.emit("joinRoom", room) }.on("joinedRoom") { joined.countDown() }
            socket.connect()
            assertTrue(joined.await(10, TimeUnit.SECONDS))
        }

        fun post(text: String) {
            socket.emit("sendMessage", JSONObject().put("accessToken", token)
                    .put("data", JSONObject().put("comment", text).put("millisecond", 0).put("isSigned", true)))
        }

        override fun close() {
            socket.off()
            socket.disconnect()
        }

        private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

        /** A client-credential (Basic) POST, as the launcher's sign-in makes it. */
        private fun call(url: String, type: String, body: String): String {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Authorization", "Basic b3RoZXI6b3RoZXI=")
            connection.setRequestProperty("Content-Type", type)
            connection.outputStream.use { it.write(body.toByteArray()) }
            return connection.inputStream.use { it.reader().readText() }
        }
    }

    private fun open(link: String): MainActivity {
        StandIns.signIn()
        return Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch(link)).setup().get()
    }

    private fun all(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** The shown view of type [T] on [main]'s screen whose texts hold [text]. */
    private inline fun <reified T : View> shown(main: MainActivity, text: String): T? = StandIns.await {
        all(main.window.decorView).filterIsInstance<T>().firstOrNull { it.isShown && AppStartTest.texts(it).any { t -> text in t } }
    }

    /**
     * [job] with another user in the chat program's room and the program opened from its link: that user, the screen
     * and the comment list of the player's comment page, once the app has joined the room.
     */
    private fun withAnotherUserInTheChat(job: (other: OtherUser, main: MainActivity, list: RecyclerView) -> Unit) =
            OtherUser("room-pg-chat-live").use { other ->
                val before = StandIns.comments.members("room-pg-chat-live")
                val main = open("https://livestream.example/chat/pg-chat-live")
                assertTrue(StandIns.await { StandIns.comments.members("room-pg-chat-live").takeIf { it > before } } != null)
                job(other, main, StandIns.await { main.findViewById<ViewGroup>(R.id.commentView)?.findViewById<RecyclerView>(R.id.recyclerView) }!!)
            }

    /** The row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View? = StandIns.await {
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { AppStartTest.texts(it).any { t -> text in t } }
    }

    /** With another user in the room, that user's two comments and then mine show in the comment list. */
    @Test
    fun anotherUsersCommentsAndMineShowInTheList() {
        withAnotherUserInTheChat { other, main, list ->
            other.post("hello from the floor")
            other.post("second song please")
            assertTrue(row(list, "hello from the floor") != null && row(list, "second song please") != null)

            main.findViewById<TextView>(R.id.commentPreviewText)!!.performClick()
            val input = StandIns.await { main.findViewById<EditText>(R.id.commentEditText) }!!
            input.setText("my own")
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
            assertTrue(row(list, "my own") != null)
            // Newest on top: mine, then the other user's in the order they came.
            assertEquals(listOf("my own", "second song please", "hello from the floor"),
                    (0 until 3).map { AppStartTest.texts(list.getChildAt(it)).first { t -> t in setOf("my own", "second song please", "hello from the floor") } })
        }
    }

    /** A player left before its room has loaded joins no room. */
    @Test
    fun aPlayerLeftBeforeItsRoomLoadsJoinsNoRoom() {
        StandIns.signIn()
        val component = FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication())
        val program = component.provideProgramRepository().getProgram("pg-chat-live").blockingGet()
        val before = StandIns.comments.members("room-pg-chat-live")
        component.provideCommentSocket().apply { start(program); stop() }
        assertNull(StandIns.await(5_000) { StandIns.comments.members("room-pg-chat-live").takeIf { it > before } })
    }

    /** A long press on another user's live comment reports it with the chosen reason; the API stand-in takes both reports. */
    @Test
    fun liveCommentsOfAnotherUserAreReported() {
        withAnotherUserInTheChat { other, main, list ->
            val reasons = main.resources.getStringArray(R.array.player_comment_report_reasons)
            listOf("buy cheap coins here" to 0, "your address is ..." to 2).forEach { (text, reason) ->
                other.post(text)
                // A user's taps are apart: the app takes no second tap within its click throttle.
                StandIns.await { Unit.takeIf { !ClickThrottle.isBlocked() } }
                row(list, text)!!.performLongClick()
                val dialog = StandIns.await { (main.supportFragmentManager.findFragmentByTag("dialog_tag_report_comment") as DialogFragment?)?.dialog?.takeIf { it.isShowing } }!!
                val reasonList = dialog.findViewById<ListView>(R.id.singleChoiceListView)!!
                reasonList.performItemClick(reasonList, reason, reason.toLong())
                dialog.findViewById<TextView>(R.id.positiveButton)!!.performClick()
                val id = StandIns.comments.comments("room-pg-chat-live").last { it["comment"] == text }["id"]
                val report = StandIns.await { StandIns.api.reports().lastOrNull { it.get("commentId").asString == id } }
                assertEquals(reasons[reason], report!!.get("reason").asString)
                assertTrue(StandIns.await { ShadowToast.getTextOfLatestToast()?.takeIf { "Reported" in it && text.take(5) in it } } != null)
                StandIns.await { Unit.takeIf { main.supportFragmentManager.findFragmentByTag("dialog_tag_report_comment") == null } }
            }
        }
    }

    /**
     * A questionnaire Plasma started before the player opened shows its question and choices; the answer is recorded,
     * and the results show. The next one, started while those results show, takes an answer too.
     */
    @Test
    fun questionnairesFromPlasmaAreAnsweredAndTheirResultsShow() {
        val started = StandIns.api.startQuestionnaire("pg-chat-live", "Who talks next?", "The guest", "The host", "A caller")
        val id = JSONObject(started).getString("id")
        StandIns.plasma.publish("program:pg-chat-live:questionnaire:start", started)
        val main = open("https://livestream.example/chat/pg-chat-live")
        val view = shown<PlayerQuestionnaireView2>(main, "Who talks next?")!!
        val choices = view.findViewById<RecyclerView>(R.id.questionnaireChoiceList)!!
        assertEquals(listOf("The guest", "The host", "A caller"), StandIns.await {
            (0 until choices.childCount).map { AppStartTest.texts(choices.getChildAt(it)).first() }.takeIf { it.size == 3 }
        })
        fun rates(id: String) = StandIns.await { JSONObject(StandIns.api.questionnaireResult("pg-chat-live", id)).getJSONArray("questionnaireChoices")
                .let { c -> (0 until c.length()).map { c.getJSONObject(it).getDouble("chosenRate") } }.takeIf { it.sum() > 0 } }
        row(choices, "The host")!!.performClick()
        assertEquals(listOf(0.0, 1.0, 0.0), rates(id))

        // The channel shows the results: each choice with its share of the votes.
        StandIns.plasma.publish("program:pg-chat-live:questionnaire:start_displaying_result", StandIns.api.questionnaireResult("pg-chat-live", id))
        assertTrue(row(choices, "100.0%") != null && AppStartTest.texts(row(choices, "The host")!!).contains("100.0%"))
        assertTrue(AppStartTest.texts(row(choices, "The guest")!!).contains("0.0%"))

        val next = StandIns.api.startQuestionnaire("pg-chat-live", "Which song next?", "The ballad", "The anthem")
        StandIns.plasma.publish("program:pg-chat-live:questionnaire:start", next)
        StandIns.await { Unit.takeIf { !ClickThrottle.isBlocked() } }
        row(choices, "The anthem")!!.performClick()
        assertEquals(listOf(0.0, 1.0), rates(JSONObject(next).getString("id")))
    }

    /** The program's topic shows over the player once its controls have hidden themselves, and a topic Plasma publishes replaces it. */
    @Test
    fun theProgramsTopicShowsThenOnePublishedByPlasma() {
        val main = open("https://livestream.example/band/pg-band-live")
        val topic = shown<TopicCommentView>(main, "Requests open now")!!
        StandIns.plasma.publish("program:pg-band-live:topic_comment:show",
                """{"id":"tc-live","programId":"pg-band-live","comment":"Vote for the encore","startAt":"2026-12-15T00:05:00Z"}""")
        assertTrue(StandIns.await { AppStartTest.texts(topic).takeIf { "Vote for the encore" in it } } != null)
    }

    /** The upcoming program of a channel I don't follow shows the follow appeal; its follow button follows the channel. */
    @Test
    fun theUpcomingProgramOfAnUnfollowedChannelAppealsToFollowIt() {
        val main = open("https://livestream.example/band/pg-band-next")
        val appeal = StandIns.await { all(main.window.decorView).filterIsInstance<FollowAppealView>().firstOrNull { it.isShown } }!!
        // Other tests of this JVM may follow the channel too: this user does not, until the appeal's button.
        val me = FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication()).provideAccountStreams().currentUser().blockingFirst().getOrNull()!!.id
        assertFalse(me in StandIns.api.followers("101"))
        assertTrue(AppStartTest.texts(appeal.findViewById(R.id.followAppealLayout)!!).containsAll(listOf("Follow the channel to get notified.", "Follow")))
        appeal.findViewById<View>(R.id.followAppealLayout)!!.performClick()
        assertTrue(StandIns.await { true.takeIf { me in StandIns.api.followers("101") } } != null)
        assertTrue(StandIns.await { appeal.findViewById<View>(R.id.followedLayout)!!.takeIf { it.isShown } } != null)
    }

    /** The program's announced project shows, and a Plasma announce_project:replace changes it to another project. */
    @Test
    fun theAnnouncedProjectIsReplacedByPlasma() {
        val main = open("https://livestream.example/chat/pg-chat-live")
        val announce = shown<ProjectAnnounceView>(main, "Talk Show Tour")!!
        assertTrue(StandIns.await { true.takeIf { AppStartTest.texts(announce).containsAll(listOf("3,100", "38.7%")) } } != null)
        StandIns.plasma.publish("program:pg-chat-live:announce_project:replace", """{"programId":"pg-chat-live","announceProjectId":"201"}""")
        try {
            assertTrue(StandIns.await { AppStartTest.texts(announce).takeIf { "Band to the Stage" in it && "Talk Show Tour" !in it } } != null)
        } finally {
            StandIns.plasma.publish("program:pg-chat-live:announce_project:replace", """{"programId":"pg-chat-live","announceProjectId":"202"}""")
        }
    }
}
