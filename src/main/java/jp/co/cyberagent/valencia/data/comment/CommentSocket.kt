/*
 * Keeps one Socket.IO connection to a program's comment room and turns its events into a stream of
 * Comment values. start loads the Room and connects to its URL. Once the socket reports connect,
 * it emits joinRoom and records the room and program id, which sendComment and reconnection reuse.
 * Sending while disconnected stores the text, reconnects, and sends the text when the server
 * answers joinedRoom. A disconnect event schedules a reconnect to the recorded room; stop detaches
 * listeners first, which ends that cycle.
 */
package jp.co.cyberagent.valencia.data.comment

import android.app.Application
import timber.log.Timber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import io.socket.engineio.client.Transport
import java.net.URISyntaxException
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.mapper.RoomRepository
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.CommentError
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.RequireLoginError
import jp.co.cyberagent.valencia.data.model.Room
import jp.co.cyberagent.valencia.data.prefs.getWithUserName
import jp.co.cyberagent.valencia.util.extensions.addTo
import org.json.JSONException
import org.json.JSONObject

class CommentSocket(
        private val app: Application,
        private val tokenHolder: AccessTokenHolder,
        private val roomsRepository: RoomRepository
) {
    /**
     * Serialized in init so that onNext calls arriving from socket callbacks on other threads
     * reach subscribers one at a time.
     */
    private val comments: FlowableProcessor<Comment>
    private var socket: Socket? = null
    /**
     * Set only after joinRoom is emitted and cleared by stop; sendComment and reconnect read it to
     * know where to reconnect.
     */
    private var currentRoom: Room? = null
    private var currentProgramId: String? = null
    /**
     * Holds one unsent comment while reconnecting; a second call before joinedRoom replaces it,
     * and sendPendingMessage clears both fields.
     */
    private var pendingMessage: String? = null
    private var pendingMillis: Long = 0
    private val disposables = CompositeDisposable()
    /**
     * Sent as isSigned with each request and updated from the preference stream subscribed in
     * start.
     */
    private var isSigned = true
    /**
     * Returned to callers who sent while disconnected; it never completes and emits the text when
     * the pending message is sent.
     */
    private var pendingMessageProcessor: PublishProcessor<String> = PublishProcessor.create()

    init {
        comments = PublishProcessor.create<Comment>().toSerialized()
    }

    fun getComments(): FlowableProcessor<Comment> {
        return comments
    }

    fun start(program: Program) {
        // Both subscriptions go into disposables so stop cancels them; connectRoom runs on the
        // main thread here.
        roomsRepository.loadRoom(program.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Room> { room -> connectRoom(room, program.id) }, Consumer<Throwable> {
                    Timber.d("Error.")
                })
                .addTo(disposables)

        app.getWithUserName()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { name ->
                    isSigned = name
                }
                .addTo(disposables)
    }

    fun stop() {
        disposables.clear()
        currentRoom = null
        currentProgramId = null
        // Listeners are removed before disconnecting so the disconnect handler does not call
        // reconnect; clearing currentRoom also voids any reconnect already posted.
        socket?.off()
        socket?.disconnect()
        socket = null
    }


    /**
     * Example: if the socket is down and connect never fired, currentRoom is null and the result
     * fails with IllegalStateException; if the room is known, the text is stored, a reconnect
     * starts and pendingMessageProcessor is returned.
     */
    fun sendComment(comment: String, millisecond: Long): Flowable<String> {
        if (!isConnected()) {
            Timber.d("try reconnect to room : %s , programId : %s", currentRoom, currentProgramId)
            if (currentRoom == null) {
                return Flowable.error(IllegalStateException("currentRoom is null."))
            }
            if (currentProgramId == null) {
                return Flowable.error(IllegalStateException("currentProgramId is null."))
            }

            pendingMessage = comment
            pendingMillis = millisecond

            connectRoom(currentRoom!!, currentProgramId!!)
            return pendingMessageProcessor
        }

        // A missing token fails with RequireLoginError and nothing is emitted.
        val accessToken = tokenHolder.accessToken?.accessToken
                ?: return Flowable.error(RequireLoginError("Comment requires login.", ""))

        emitEvent("sendMessage",
                JsonHelper.buildRequest(accessToken, comment, millisecond, isSigned))
        // The text is echoed at once, without waiting for any server reply.
        return Flowable.just(comment)
    }


    private fun connectRoom(room: Room, programId: String) {
        // Same URL on a live socket: only rejoin, keeping the existing connection and its
        // listeners.
        if (room.url == currentRoom?.url && isConnected()) {
            emitEvent("joinRoom", room.id)
            currentRoom = room
            currentProgramId = programId
            return
        }

        // The old socket's listeners are detached before disconnecting so its disconnect event
        // does not trigger a reconnect to the previous room.
        socket?.off()
        socket?.disconnect()
        socket = try {
            IO.socket(room.url)
        } catch (e: URISyntaxException) {
            Timber.e(e, " connect error.")
            return
        }

        socket?.let {
            val emitter = registerListeners(it)
            // The room and program id are recorded only once this socket connects, so the same-URL
            // shortcut above matches only a room that has connected.
            emitter.on("connect", Emitter.Listener { args ->
                val data = JsonHelper.firstArg(args)
                emitEvent("joinRoom", room.id)
                currentRoom = room
                currentProgramId = programId
                Timber.d("connect %s", data)
            })
            // Each transport the manager opens gets a requestHeaders hook that adds an Origin
            // header to its requests; a header object that is not a map is logged and left
            // unchanged.
            it.io().on("transport") { args ->
                val transport = JsonHelper.firstArg(args)
                (transport as? Transport)?.on("requestHeaders") { args2 ->
                    val requestHeaders: MutableMap<String, List<String>>
                    try {
                        requestHeaders = JsonHelper.firstArg(args2) as MutableMap<String, List<String>>
                    } catch (e: Exception) {
                        Timber.e(e, "Class cast exception.")
                        return@on
                    }

                    val addHeaders = mutableMapOf("Origin" to arrayListOf("https://app.example"))
                    requestHeaders.putAll(addHeaders)
                }
            }
        }

        socket?.connect()
    }

    private fun dispatchComment(comment: Comment) {
        comments.onNext(comment)
    }

    /**
     * Runs on each joinedRoom. With a token, it sends the stored text and pushes it to
     * pendingMessageProcessor; without one, nothing is sent. The slot is cleared either way, so a
     * later joinedRoom does not resend it.
     */
    private fun sendPendingMessage() {
        if (pendingMessage != null) {
            val accessToken = tokenHolder.accessToken?.accessToken
            if (accessToken != null) {
                emitEvent("sendMessage",
                        JsonHelper.buildRequest(accessToken, pendingMessage!!, pendingMillis, isSigned))
                pendingMessageProcessor.onNext(pendingMessage)
            }
        }
        pendingMessage = null
        pendingMillis = 0L
    }

    private fun reconnect() {
        // Called from the disconnect listener. The work is posted to the main thread, where start
        // also calls connectRoom, and it checks currentRoom when it runs, so a stop in between
        // cancels it.
        AndroidSchedulers.mainThread().scheduleDirect {
            if (currentRoom != null && currentProgramId != null) {
                Timber.d("disconnected but try reconnect to room : %s , programId : %s", currentRoom, currentProgramId)
                connectRoom(currentRoom!!, currentProgramId!!)
            }
        }
    }

    private fun emitEvent(event: String, message: Any) {
        // Request bodies carry the access token, so they are not logged.
        Timber.d("event : %s, message : %s", event, if (message is JSONObject) "[redacted]" else message)
        socket?.emit(event, message)
    }

    /**
     * False until a socket has been created.
     */
    private fun isConnected() = socket?.connected() ?: false

    private fun registerListeners(socket: Socket): Emitter {
        // Chains every listener on one socket: disconnect leads to reconnect, joinedRoom flushes
        // the pending comment, receivedMessage feeds comments and commentError goes to
        // handleCommentError, while the rest only log.
        return socket.on("connect_error") { args ->
            val data = JsonHelper.firstArg(args)
            Timber.d("connect_error %s", data)
        }.on("error") { args ->
            val data = JsonHelper.firstArg(args)
            Timber.d("error %s", data)
        }.on("disconnect", Emitter.Listener { args ->
            val data = JsonHelper.firstArg(args)
            Timber.d("disconnect %s", data)
            reconnect()
        }).on("joinedRoom", Emitter.Listener { args ->
            val data = JsonHelper.firstArg(args)
            Timber.d("joinedRoom %s", data)
            sendPendingMessage()
        }).on("leftRoom") { args ->
            val data = JsonHelper.firstArg(args)
            Timber.d("leftRoom %s", data)
        }.on("receivedMessage", Emitter.Listener { args ->
            val data = JsonHelper.firstArg(args)
            // Non-object payloads and payloads that fail to parse are only logged.
            if (data is JSONObject) {
                val comment = JsonHelper.parseComment(data)
                if (comment != null) {
                    dispatchComment(comment)
                }
            }
            Timber.d("receivedMessage %s", data)
        }).on("commentError", Emitter.Listener { args ->
            val data = JsonHelper.firstArg(args)
            if (data is JSONObject) {
                val commentError = JsonHelper.parseCommentError(data)
                if (commentError != null) {
                    handleCommentError(commentError)
                }
            }
            Timber.d("commentError %s", data)
        })
    }

    private fun handleCommentError(commentError: CommentError) {
        // Comment errors are currently ignored.
    }

    companion object JsonHelper {
        @JvmStatic
        private fun parseComment(json: JSONObject) : Comment? {
            return try {
                // The fields sit under data, and a data value that is not an object yields null. A
                // missing key throws JSONException, which also yields null, and a displayName of
                // the text "null" becomes a null name.
                val comment = json["data"] as? JSONObject ?: return null
                (Comment(comment.getString("comment"),
                        comment.getString("displayName").let { if (it != "null") it else null },
                        comment.getString("id"),
                        comment.getLong("millisecond"),
                        comment.getString("type"),
                        comment.getString("userId")))
            } catch (e: JSONException) {
                null
            }
        }

        @JvmStatic
        private fun parseCommentError(json: JSONObject) : CommentError? {
            // Both event and message are required; if either is missing, the result is null.
            return try {
                (CommentError(json.getString("event"),
                        json.getString("message")))
            } catch (e: JSONException) {
                null
            }
        }

        @JvmStatic
        private fun buildRequest(accessToken: String,
                                 message: String,
                                 millisecond: Long,
                                 isSigned: Boolean) : JSONObject {
            // Example: token t, message hi, 1500 ms and signed give
            // {"accessToken":"t","data":{"comment":"hi","millisecond":1500,"isSigned":true}}.
            val data = JSONObject()
            with(data) {
                put("comment", message)
                put("millisecond", millisecond)
                put("isSigned", isSigned)
            }
            val json = JSONObject()
            with(json) {
                put("accessToken", accessToken)
                put("data", data)
            }
            return json
        }

        // Listener arguments are passed in as a single array element; unwraps its first entry.
        @JvmStatic
        private fun firstArg(vararg args: Any?): Any? = when {
            // Example: listeners pass their array without spreading, so for an event carrying {x}
            // args is [[{x}]] and the result is {x}; an empty inner array gives null.
            args.isEmpty() -> null
            args[0] is String -> args[0]
            args[0] is Array<*> -> if ((args[0] as Array<*>).isNotEmpty()) (args[0] as Array<*>)[0] else null
            else -> args[0]
        }
    }
}
