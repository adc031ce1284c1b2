// Stand-in for the Plasma gRPC stream service (rpc.example:50051, plasma.stream.StreamService/StreamPlasma): keyed live values in memory, streamed to every caller that asked for their keys.
package rpcserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.grpc.MethodDescriptor
import io.grpc.Server
import io.grpc.ServerServiceDefinition
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder
import io.grpc.stub.ServerCallStreamObserver
import io.grpc.stub.ServerCalls
import io.grpc.stub.StreamObserver
import java.io.File
import java.net.InetSocketAddress

/**
 * A call sends the keys it wants (PlasmaRequest: repeated PlasmaKey{1: key}); the server answers
 * each key's current value at once and then every new value (PlasmaResponse{1: key, 2: data}) until
 * the call ends. The programs of the API seed start with their status, pause flags and stats under
 * the keys the app's clients ask for (program:<id>:onair, :archive, :is_pause, :is_live_free_trial,
 * :is_low_latency_forbidden, :stats); [setStatus], [setStats] and [publish] change them.
 */
class PlasmaServer(seedFile: File = File(System.getProperty("valencia.api.seed") ?: "stubs/apiserver/api-seed.json")) {

    private val values = HashMap<String, String>()
    private val watchers = HashMap<String, MutableSet<StreamObserver<ByteArray>>>()
    private val programs = LinkedHashMap<String, JsonObject>()
    private var server: Server? = null
    var address = ""
        private set

    init {
        val seed = JsonParser().parse(seedFile.readText()).asJsonObject
        val defaults = seed.getAsJsonObject("defaults").getAsJsonObject("programs")
        seed.getAsJsonArray("programs").map { it.asJsonObject }.forEach { program ->
            val state = JsonObject()
            listOf("id", "status", "isPause", "isLiveFreeTrial", "isLowLatencyForbidden", "viewCount").forEach { k ->
                (program.get(k) ?: defaults.get(k))?.let { state.add(k, it) }
            }
            state.addProperty("commentCount", 0)
            programs[program.get("id").asString] = state
            publishProgram(state, true)
        }
    }

    /** Starts on 127.0.0.1 (port 0: any free port) and returns host:port. */
    fun start(port: Int = 0): String {
        val service = ServerServiceDefinition.builder(SERVICE)
                .addMethod(STREAM, ServerCalls.asyncBidiStreamingCall<ByteArray, ByteArray> { out -> watch(out) })
                .build()
        val started = NettyServerBuilder.forAddress(InetSocketAddress("127.0.0.1", port)).addService(service).build().start()
        server = started
        address = "127.0.0.1:${started.port}"
        return address
    }

    /** Points the app's Plasma host at this server (the setting NetworkModule reads). */
    fun pointApp() {
        System.setProperty(HOST, address)
    }

    fun stop() {
        server?.shutdownNow()
        if (System.getProperty(HOST) == address) System.clearProperty(HOST)
    }

    /** Sets a key's value and sends it to every call watching the key. */
    @Synchronized
    fun publish(key: String, data: String) {
        values[key] = data
        watchers[key]?.toList()?.forEach { send(it, key, data) }
    }

    /** A program's status changes (upcoming, onair, archive): the key of the new status gets the program. */
    @Synchronized
    fun setStatus(programId: String, status: String) {
        val program = programs[programId] ?: throw IllegalArgumentException("no program $programId")
        program.addProperty("status", status)
        publishProgram(program, true)
    }

    @Synchronized
    fun setStats(programId: String, viewCount: Int, commentCount: Int) {
        val program = programs[programId] ?: throw IllegalArgumentException("no program $programId")
        program.addProperty("viewCount", viewCount)
        program.addProperty("commentCount", commentCount)
        publishProgram(program, false)
    }

    private fun publishProgram(program: JsonObject, statusChanged: Boolean) {
        val id = program.get("id").asString
        val status = program.get("status").asString
        if (statusChanged && (status == "onair" || status == "archive")) publish("program:$id:$status", program.toString())
        FLAGS.forEach { (key, field) -> if (values["program:$id:$key"] != program.get(field).toString()) publish("program:$id:$key", program.get(field).toString()) }
        publish("program:$id:stats", JsonObject().apply { add("viewCount", program.get("viewCount")); add("commentCount", program.get("commentCount")) }.toString())
    }

    private fun watch(out: StreamObserver<ByteArray>): StreamObserver<ByteArray> {
        (out as ServerCallStreamObserver<ByteArray>).setOnCancelHandler { forget(out) }
        return object : StreamObserver<ByteArray> {
            override fun onNext(request: ByteArray) = synchronized(this@PlasmaServer) {
                Fields(request).msgs(1).map { it.str(1) }.forEach { key ->
                    watchers.getOrPut(key) { LinkedHashSet() }.add(out)
                    values[key]?.let { send(out, key, it) }
                }
            }

            override fun onError(t: Throwable) = forget(out)

            override fun onCompleted() {
                forget(out)
                synchronized(this@PlasmaServer) { out.onCompleted() }
            }
        }
    }

    @Synchronized
    private fun forget(out: StreamObserver<ByteArray>) = watchers.values.forEach { it.remove(out) }

    private fun send(out: StreamObserver<ByteArray>, key: String, data: String) {
        try {
            out.onNext(Msg().str(1, key).str(2, data).bytes())
        } catch (e: RuntimeException) {
            watchers.values.forEach { it.remove(out) }
        }
    }

    companion object {
        const val HOST = "valencia.server.rpc.example"
        const val SERVICE = "plasma.stream.StreamService"
        val STREAM = Raw.method(SERVICE, "StreamPlasma", MethodDescriptor.MethodType.BIDI_STREAMING)
        /** Flag keys and the program field each one carries. */
        private val FLAGS = listOf("is_pause" to "isPause", "is_live_free_trial" to "isLiveFreeTrial", "is_low_latency_forbidden" to "isLowLatencyForbidden")

        @JvmStatic
        fun main(args: Array<String>) {
            val server = PlasmaServer()
            println(server.start(args.firstOrNull()?.toInt() ?: 0))
        }
    }
}
