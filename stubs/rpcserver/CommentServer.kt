// Stand-in for the live comment Socket.IO server (the rooms API's room url, namespace /socket): rooms and their comments in memory, each posted comment sent to the room's members.
package rpcserver

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIONamespace
import com.corundumstudio.socketio.SocketIOServer
import com.corundumstudio.socketio.listener.DataListener
import com.corundumstudio.socketio.listener.DisconnectListener
import com.fasterxml.jackson.databind.node.NullNode
import java.net.ServerSocket
import java.util.UUID

/**
 * Events as the app's CommentSocket speaks them: "joinRoom" (room id) is answered "joinedRoom" (after
 * "leftRoom" for the room left); "sendMessage" ({accessToken, data: {comment, millisecond, isSigned}})
 * sends "receivedMessage" ({data: {id, comment, displayName, millisecond, type, userId}}) to everyone in
 * the sender's room, with the display name only when signed. A post outside a room, with a token the
 * API stand-in doesn't know ([TokenUsers]) or with an empty comment is answered "commentError"
 * ({event, message}) and goes nowhere.
 */
class CommentServer(private val users: TokenUsers = TokenUsers()) {

    private val rooms = HashMap<String, MutableList<Map<String, Any?>>>()
    private val members = HashMap<UUID, String>()
    private var server: SocketIOServer? = null
    var url = ""
        private set

    /** Starts on 127.0.0.1 (port 0: a free port) and returns its URL; rooms are at [url]/socket. */
    fun start(port: Int = 0): String {
        val bound = if (port != 0) port else ServerSocket(0).use { it.localPort }
        // One worker thread, so a client's events are handled in the order it sent them: netty-socketio answers a
        // polling POST before it handles the POST's events, and the client's next POST (a comment) could otherwise
        // be handled before its "joinRoom" on another thread and be refused.
        val io = SocketIOServer(Configuration().apply { hostname = "127.0.0.1"; this.port = bound; workerThreads = 1 })
        val namespace = io.addNamespace(NAMESPACE)
        namespace.addEventListener("joinRoom", String::class.java, DataListener<String> { client, room, _ -> join(client, room) })
        namespace.addEventListener("sendMessage", Map::class.java, DataListener<Map<*, *>> { client, body, _ -> post(namespace, client, body) })
        namespace.addDisconnectListener(DisconnectListener { client -> synchronized(this) { members.remove(client.sessionId) } })
        io.start()
        server = io
        url = "http://127.0.0.1:$bound"
        return url
    }

    /** Sets the room url the API stand-in's rooms answer (see ApiServer's rooms). */
    fun pointApp() {
        System.setProperty(ROOMS, url + NAMESPACE)
    }

    fun stop() {
        server?.stop()
        if (System.getProperty(ROOMS) == url + NAMESPACE) System.clearProperty(ROOMS)
    }

    /** The comments posted in a room, oldest first. */
    @Synchronized
    fun comments(room: String): List<Map<String, Any?>> = rooms[room].orEmpty().toList()

    /** The comment of this id that a room was sent, or null. */
    @Synchronized
    fun comment(id: String): Map<String, Any?>? = rooms.values.asSequence().flatten().firstOrNull { it["id"] == id }

    /** How many clients are in a room. */
    @Synchronized
    fun members(room: String): Int = members.values.count { it == room }

    @Synchronized
    private fun join(client: SocketIOClient, room: String?) {
        if (room.isNullOrEmpty()) return error(client, "joinRoom", "room id required")
        members.put(client.sessionId, room)?.let { old ->
            client.leaveRoom(old)
            client.sendEvent("leftRoom", old)
        }
        client.joinRoom(room)
        rooms.getOrPut(room) { ArrayList() }
        client.sendEvent("joinedRoom", room)
    }

    private fun post(namespace: SocketIONamespace, client: SocketIOClient, body: Map<*, *>) {
        val room = synchronized(this) { members[client.sessionId] } ?: return error(client, "sendMessage", "join a room first")
        val user = users.user(body["accessToken"] as? String) ?: return error(client, "sendMessage", "invalid access token")
        val data = body["data"] as? Map<*, *>
        val text = (data?.get("comment") as? String)?.trim()
        if (text.isNullOrEmpty()) return error(client, "sendMessage", "empty comment")
        val comment = mapOf("id" to UUID.randomUUID().toString(), "comment" to text,
                // a JSON null, not a missing key: the app reads the key and maps "null" to no name
                "displayName" to ((if (data["isSigned"] == true) user.displayName else null) ?: NullNode.instance),
                "millisecond" to ((data["millisecond"] as? Number)?.toLong() ?: 0L), "type" to "normal", "userId" to user.id)
        synchronized(this) { rooms.getOrPut(room) { ArrayList() }.add(comment) }
        namespace.getRoomOperations(room).sendEvent("receivedMessage", mapOf("data" to comment))
    }

    private fun error(client: SocketIOClient, event: String, message: String) =
            client.sendEvent("commentError", mapOf("event" to event, "message" to message))

    companion object {
        const val NAMESPACE = "/socket"
        const val ROOMS = "valencia.server.comment"

        @JvmStatic
        fun main(args: Array<String>) {
            val server = CommentServer()
            println(server.start(args.firstOrNull()?.toInt() ?: 0))
        }
    }
}
